/*
 * Carries what a network sign-in returns: account id, token, nickname, sex and picture link. There
 * are getters only, so nothing in this class sets the values.
 */
package com.arcsoft.show.server.data;

/**
 * Reply to a sign-in through a network account; filled from JSON.
 */
public class SnsLoginRes extends CommonRes
{
    private String userid;
    private String access_token;
    private String nickname;
    private String sex;
    private String profile_image_url;

    public String getUserid()
    {
        return userid;
    }

    public String getAccess_token()
    {
        return access_token;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getSex()
    {
        return sex;
    }

    /**
     * Returns the profile_image_url field under a shorter name.
     */
    public String getProfileImage()
    {
        return profile_image_url;
    }
}
