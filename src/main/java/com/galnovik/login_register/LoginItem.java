/*
 * Plain holder for the account fields of one login reply, filled by LoginItems when status is 1.
 */
package com.galnovik.login_register;

public class LoginItem
{
 public String userid;
 public String usertype;
 public String username;
 public String tockus;

 public String address;
 public String mphone;
 public String thpone;
 public String contact;
 public String licencepic;

}
