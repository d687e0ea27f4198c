/*
 * Base response holding a sign string and a result code kept as text, with getResCode turning that
 * text into an int.
 */
package com.arcsoft.show.server.data;

/**
 * 返回信息公共的类，字段为String，空表示字段为空
 * */
public class CommonRes {

    private String sign;//服务器端返回用于验证的信息
    /**
     * Defaults to "200", so getResCode gives 200 until a setter changes it.
     */
    private String app_res_code = "200";
    
    public CommonRes() {

    }
    
    public String getApp_res_code() {
        return app_res_code;
    }
    
    public void setApp_res_code(String app_res_code) {
        this.app_res_code = app_res_code;
    }
    
    public String getSign() {
        return sign;
    }
    
    public void setSign(String sign) {
        this.sign = sign;
    }
    
    /**
     * Returns 0 when the code is null or not a plain integer, e.g. " 200" or "abc", since a parse
     * failure is only logged.
     */
    public int getResCode() {
        int code = 0;
        if (this.app_res_code != null) {
            try {
                code = Integer.parseInt(this.app_res_code);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return code;
    }
    
    //对返回响应参数（非空字段）进行解码
    public void URLDecode() {

    }
}
