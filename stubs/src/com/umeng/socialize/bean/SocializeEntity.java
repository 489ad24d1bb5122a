/*
 * Stand-in for the Umeng social SDK's share record, handed to SnsPostListener.onComplete; the
 * app reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
