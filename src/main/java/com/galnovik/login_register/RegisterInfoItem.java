/*
 * Plain holder of three public string fields, with no logic.
 */
package com.galnovik.login_register;

public class RegisterInfoItem 
{
public String username;
public String userid;
public String tradinCgertificate;

}
