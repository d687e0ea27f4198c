/*
 * Message list response with its own code field; getResCode reads that field instead of the
 * inherited app_res_code, and URLDecode passes each message through MessageInfo.URLDecode.
 */
package com.arcsoft.show.server.data;

import java.util.List;

public class GetMessageRes extends CommonRes{
	
	private String code = "200";// 表示返回该次请求的结果
	private List<MessageInfo> Lists;

	public String getCode(){
		return this.code;
	}
	public void setCode(String code){
		this.code = code;
	}

    public List<MessageInfo> getLists(){
		return this.Lists;
	}
	public void setLists(List<MessageInfo> list){
		this.Lists = list;
	}//end setLists
	
	//对返回响应参数（非空字段）进行解码
	public void URLDecode(){
		// A null list and null entries are skipped.
		if(this.Lists != null){
			for ( int i = 0; i < this.Lists.size(); i++ ){
				MessageInfo message = this.Lists.get(i);
				if(message != null){
					message.URLDecode();
				}
			}
		}
	}//end URLDecode
	
	/**
	 * Same rules as the base: 0 for null or non-numeric text, 200 by default.
	 */
	public int getResCode() {
		int res = 0;
		if (this.code != null) {
			try {
				res = Integer.parseInt(this.code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}
}
