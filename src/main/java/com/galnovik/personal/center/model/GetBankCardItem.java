/*
 * Holds one bank card's name, number and info text as public strings.
 */
package com.galnovik.personal.center.model;

public class GetBankCardItem {
	 public String cardInfo;
	 public String cardName;
	 public String cardNumber;
}
