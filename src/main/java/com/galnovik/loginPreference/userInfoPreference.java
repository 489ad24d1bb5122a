/*
 * Stores login and profile fields in the private "smsinfo" preferences file and reads them back.
 * One editor, opened in the constructor, serves every write method, and each write ends with a
 * synchronous commit. The read methods open the file again through the stored context on each
 * call. Login state and the remember flag are separate boolean keys that read as false when
 * absent. getUserInfo rebuilds one model from the string keys, with an empty string for any key
 * never written.
 */
package com.galnovik.loginPreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录相关信息.
 */
public class userInfoPreference {

    public Context context;

    /**
     * Created once in the constructor and shared by every write method; the puts made in one
     * method are committed together at the end of that method.
     */
    private SharedPreferences.Editor sharedPreferences; // 当前需保存信息
    /**
     * Write-side model: the value each of its setters returns is what gets stored, so the saved
     * strings depend on those setters.
     */
    private userinfoModel loginModel;

    /**
     * Preferences file name used by both the editor and every read, so writes and reads see the
     * same data.
     */
    public final static String SMS_INFO = "smsinfo";

    public final static String ISREMMBERPW = "isremmberpw";

    /**
     * 用户信息.
     */

    public final static String USERNAME = "username";

    public final static String PASSWORD = "password";

    public final static String PHONENUMBER = "phonenumber";

    public final static String HOMEPHONENUMBER = "homephonenumber";

    public final static String QQNUMBER = "qqnumber";

    public final static String CONTACTS = "contacts";

    public final static String ADDRESS = "address"; // 地址

    public final static String USERREIGSTERTIME = "reigistertime";

    /**
     * Boolean key written by loadingInsertInfo, forced to false by outloginfo and read by
     * readInfo.
     */
    public final static String USERLOGINSTATE = "userloginstate";


    /**
     * 构造函数
     */
    public userInfoPreference(Context context) {

        this.context = context;
        loginModel = new userinfoModel();
        // Editing the same file the read methods open, so their next read sees committed values.
        sharedPreferences = context.getSharedPreferences(SMS_INFO,
                Context.MODE_PRIVATE).edit();
    }

    /**
     * 存用户信息.
     */
    public void insertInfo(String username, String password, String phoneNumber,
                           String homephonenumber, String qqnumber,
                           String contacts, String address, String registertime) {

        sharedPreferences
                .putString(USERNAME, loginModel.setUserName(username));
        sharedPreferences
                .putString(PASSWORD, loginModel.setPassWord(password));
        sharedPreferences.putString(PHONENUMBER,
                loginModel.setPhoneNumber(phoneNumber));
        sharedPreferences.putString(HOMEPHONENUMBER,
                loginModel.setHomephoneNumber(homephonenumber));
        sharedPreferences.putString(QQNUMBER, loginModel.setQqNumber(qqnumber));
        sharedPreferences.putString(CONTACTS, loginModel.setContacts(contacts));
        sharedPreferences.putString(ADDRESS, loginModel.setAddress(address));

        sharedPreferences.putString(USERREIGSTERTIME,
                loginModel.setRegistertime(registertime));
        // commit writes synchronously on the calling thread, so the values are stored before
        // insertInfo returns.
        sharedPreferences.commit();

    }

    /**
     * 点击过登录之后的存登录相关的信息
     */

    public void loadingInsertInfo(String username, String password,
                                  boolean loginstate) {

        // Only the name, password and login state are replaced; profile keys from an earlier
        // insertInfo stay as they were.
        sharedPreferences.putString(USERNAME,
                loginModel.setUserName(username));
        sharedPreferences.putString(PASSWORD,
                loginModel.setPassWord(password));
        sharedPreferences.putBoolean(USERLOGINSTATE, loginstate);
        sharedPreferences.commit();
    }

    /**
     * 是否记住信息.
     *
     * @param value
     */
    public void remmberUserinfo(boolean value) {

        sharedPreferences.putBoolean(ISREMMBERPW, value);
        sharedPreferences.commit();

    }

    /**
     * 是否记住信息.
     */
    public boolean getIsremmberinfo() {
        SharedPreferences perfence = context.getSharedPreferences(SMS_INFO,
                Context.MODE_PRIVATE);
        // Reads false if the flag was never written, for example on first run.
        boolean isremberinfo = perfence.getBoolean(ISREMMBERPW, false);
        return isremberinfo;

    }

    /**
     * 读登录状态.
     */
    public boolean readInfo() {
        SharedPreferences perfence = context.getSharedPreferences(SMS_INFO,
                Context.MODE_PRIVATE);
        boolean isloginstate = perfence.getBoolean(USERLOGINSTATE, false);
        return isloginstate;
    }

    /**
     * 获取用户信息.
     */
    public List<userinfoModel> getUserInfo() {
        List<userinfoModel> list = new ArrayList<userinfoModel>();

        SharedPreferences perfence = context.getSharedPreferences(SMS_INFO,
                Context.MODE_PRIVATE);
        // A fresh model, separate from loginModel, so reading never changes the write-side model.
        userinfoModel model = new userinfoModel();

        String userName_imf = perfence.getString(USERNAME, "");
        String password = perfence.getString(PASSWORD, "");
        String phonenumber = perfence.getString(PHONENUMBER, "");

        String homephonenumber = perfence.getString(HOMEPHONENUMBER, "");
        String qqnumber = perfence.getString(QQNUMBER, "");
        String contacts = perfence.getString(CONTACTS, "");
        String address = perfence.getString(ADDRESS, "");

        String registertime = perfence.getString(USERREIGSTERTIME, "");

        model.setUserName(userName_imf);
        model.setPassWord(password);
        model.setPhoneNumber(phonenumber);
        model.setHomephoneNumber(homephonenumber);
        model.setQqNumber(qqnumber);
        model.setContacts(contacts);
        model.setAddress(address);

        model.setRegistertime(registertime);
        // The list always holds exactly one model; if nothing was saved, every field of it is an
        // empty string.
        list.add(model);

        return list;

    }

    /**
     * 退出登录的时候重置loginstate的值.
     */
    public void outloginfo() {

        // Only the login state is reset; name, password and profile keys remain, so getUserInfo
        // still returns them after logout.
        sharedPreferences.putBoolean(USERLOGINSTATE, false);
        sharedPreferences.commit();
    }

}
