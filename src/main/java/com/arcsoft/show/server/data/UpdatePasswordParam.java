/*
 * Holds the user id and token that identify the session, plus the old and new password; the id is
 * an int here, unlike the String userid in the replies.
 */
package com.arcsoft.show.server.data;

/**
 * Request to change the password; turned into JSON.
 */
public class UpdatePasswordParam extends CommonParam
{
    private int userid;
    private String access_token;
    private String oldpwd;
    private String newpwd;

    public void setUserid(int userid)
    {
        this.userid = userid;
    }

    public void setAccessToken(String access_token)
    {
        this.access_token = access_token;
    }

    public void setOldpwd(String oldpwd)
    {
        this.oldpwd = oldpwd;
    }

    public void setNewpwd(String newpwd)
    {
        this.newpwd = newpwd;
    }
}
