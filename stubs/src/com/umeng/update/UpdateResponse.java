/*
 * Stand-in for Umeng's update description (see UmengUpdateAgent, which never has one).
 */
package com.umeng.update;

public class UpdateResponse {
}
