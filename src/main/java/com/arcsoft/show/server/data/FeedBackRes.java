package com.arcsoft.show.server.data;

/**
 * 发送用户反馈信息返回信息类，用于服务器端
 * */
public class FeedBackRes extends CommonRes{
}
