package com.arcsoft.show.server.data;

/**
 * Request to sign in with a QQ account; turned into JSON.
 */
public class QQLoginParam extends CommonParam
{
    /**
     * Both fields stay null until set; the request carries whatever the setters last put here.
     */
    private String openid;
    private String sns_access_token;

    public void setOpenid(String openid)
    {
        this.openid = openid;
    }

    public void setSNSAccessToekn(String sns_access_token)
    {
        this.sns_access_token = sns_access_token;
    }
}
