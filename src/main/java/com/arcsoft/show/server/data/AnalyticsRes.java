package com.arcsoft.show.server.data;

/**
 * 发送各种行为信息返回信息类，用于服务器端，统计具体行为信息
 * */
public class AnalyticsRes extends CommonRes {
}
