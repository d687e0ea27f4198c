package com.arcsoft.show.server.data;

/**
 * Request to sign in with a Sina account; turned into JSON.
 */
public class SinaLoginParam extends CommonParam
{
    private String uid;
    private String sns_access_token;

    /**
     * Sina names the account by uid where QQ uses openid; both stay null until set.
     */
    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setSNSAccessToekn(String sns_access_token)
    {
        this.sns_access_token = sns_access_token;
    }
}
