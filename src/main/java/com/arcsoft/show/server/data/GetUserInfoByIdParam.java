package com.arcsoft.show.server.data;

/**
 * Request for a user's profile; turned into JSON.
 */
public class GetUserInfoByIdParam extends CommonParam
{
    /**
     * userid is a JSON number here, while replies carry it as text.
     */
    private int userid;
    private String access_token;

    public void setUserid(int userid)
    {
        this.userid = userid;
    }

    public void setAccessToken(String access_token)
    {
        this.access_token = access_token;
    }
}
