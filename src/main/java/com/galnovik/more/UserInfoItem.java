package com.galnovik.more;

/**
 * Plain holder for one user's profile fields, all kept as the strings the server sent.
 */
public class UserInfoItem
{
	public String userid;// 用户id
	public String username;// 用户名
	public String mphone;// 手机号码
	public String company;// 公司名称
	public String address;// 地址
	public String qq;// qq号
	public String tphone;// 电话号码
	public String registertime;// 注册时间
	public String contact;// 联系人
}
