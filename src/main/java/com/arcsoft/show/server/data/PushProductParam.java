/*
 * Request parameters for the product push call: gmid, version, language and app key as plain
 * Strings, the same set ProductAdParam carries.
 */
package com.arcsoft.show.server.data;

/**
 * 存放推送产品信息时发送的参数，服务器端
 * 采集该类的实例并转化为json字符串
 * */
public class PushProductParam extends CommonParam {

	private String gmid;
	private String version;
	private String lan;
	private String appkey;
	
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return this.version;
	}
	
	public void setGmid(String gmid) {
		this.gmid = gmid;
	}
	public String getGmid() {
		return this.gmid;
	}
	
	public void setLan(String lan) {
		this.lan = lan;
	}
	public String getLan() {
		return this.lan;
	}
	
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getAppkey() {
		return appkey;
	}
	
	/**
	 * Does nothing; the values stay exactly as set.
	 */
	public void URLEncode() {
		//无需编码
	}	
}
