package com.arcsoft.show.server;

/**
 * Identifiers for each kind of server request. Values must stay unique.
 */
public class RequestCode {
    
    // PIP register account
    public static final int REGISTER_ACCOUNT = 1;
    
    // PIP login
    public static final int LOGIN = 2;
    
    // sina login
    public static final int SINA_LOGIN = 3;
    
    /**
     * Third-party logins.
     */
    public static final int QQ_LOGIN = 4;
    public static final int RENREN_LOGIN = 5;
    
    
    // update user profile
    public static final int UPDATE_USER_PROFILE = 10;
    
    // get user info by user id
    public static final int GET_USER_INFO_BY_ID = 11;
    
    // update password
    public static final int UPDATE_PASSWORD = 12;
    
    /**
     * Client request for a forgotten password.
     */
    public static final int CLIENT_FORGET_PASSWORD = 13;
    
    
    // 发送行为，经常等信息，服务器端统计后续用
    public static final int SEND_ANALYTICS = 101;
    
    // 获取该应用程序的信息，广告，消息等
    public static final int GET_MESSAGE = 100;
    
    // 获取该应用程序的升级信息
    public static final int CHECK_UPDATE = 102;
    
    // 获取广告信息
    public static final int PRODUCT_AD = 103;
    
    // 推送产品信息（更多好用信息）到GMid
    public static final int PUSH_PRODUCT = 104;
    
    //发送用户反馈信息到服务器
    public static final int FEEDBACK = 200;
    
}
