package com.arcsoft.show.server.data;

/**
 * 客户端找回密码返回信息类，服务器端返回请求结果的json对象
 * */
public class ClientForgetPasswordRes extends CommonRes {
}
