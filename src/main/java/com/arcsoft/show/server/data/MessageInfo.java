/*
 * Holds one server message as six strings, with URLDecode rewriting three of them in place through
 * RPCClient.URLDecode.
 */
package com.arcsoft.show.server.data;

import com.arcsoft.show.server.RPCClient;

public class MessageInfo{
	
	private String MsgID;
	private String Msg;
	private String Url;
	private String ExpiredDate;
	/**
	 * Kept as text, not a boolean.
	 */
	private String IsPrivate;
	private String UserName;
	
	public String getMsgID(){
		return this.MsgID;
	}
	public void setMsgID(String msgId){
		this.MsgID = msgId;
	}//end setMsgID
	
	/**
	 * getMs and setMs read and write the Msg field.
	 */
	public String getMs(){
		return this.Msg;
	}
	public void setMs(String msg){
		this.Msg = msg;
	}//end setMs
	
	public String getUrl(){
		return this.Url;
	}
	public void setUrl(String url){
		this.Url = url;
	}//end setUrl
	
	public String getExpiredDate(){
		return this.ExpiredDate;
	}
	public void setExpiredDate(String expiredDate){
		this.ExpiredDate = expiredDate;
	}//end setExpiredDate
	
	public String getIsPrivate(){
		return this.IsPrivate;
	}
	public void setIsPrivate(String isPrivate){
		this.IsPrivate = isPrivate;
	}//end setIsPrivate
	
	public String getUserName(){
		return this.UserName;
	}
	public void setUserName(String userName){
		this.UserName = userName;
	}//end setUserName
	
	//对非空字段进行解码
	public void URLDecode(){
		// MsgID, ExpiredDate and IsPrivate are left as received; calling URLDecode again runs the
		// three fields through the decoder a second time.
		this.Msg   = RPCClient.URLDecode(this.Msg);
		this.Url   = RPCClient.URLDecode(this.Url);
		this.UserName   = RPCClient.URLDecode(this.UserName);
	}//end URLDecode
	
	
}
