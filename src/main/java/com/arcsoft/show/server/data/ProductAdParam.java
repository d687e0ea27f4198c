/*
 * Request parameters for the ad query: app key, gmid, version and language, each a String with a
 * plain getter and setter.
 */
package com.arcsoft.show.server.data;

/**
 * 存放推送广告和获取广告信息时，发送的参数信息及请求应答信息，服务器端
 * 采集该类的实例并转化为json字符串
 * */
public class ProductAdParam extends CommonParam {
    
    private String appkey;
    private String gmid;
    private String version;
    /**
     * Holds the value passed to setLan; nothing here checks its format.
     */
    private String lan;
    
    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
    
    public String getAppkey() {
        return appkey;
    }
    
    public void setGmid(String gmid) {
        this.gmid = gmid;
    }
    
    public String getGmid() {
        return gmid;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setLan(String lan) {
        this.lan = lan;
    }
    
    public String getLan() {
        return lan;
    }
    
    /**
     * Does nothing, leaving the four values exactly as set.
     */
    public void URLEncode() {
        // 无需编码
    }
}
