/*
 * Gathers the session's user id and token together with the profile fields to save, each given
 * through its own setter. Only setters exist, so the class never reads the values itself. Fields
 * left unset stay null, or 0 for the int userid, so a caller must set every field the request
 * needs.
 */
package com.arcsoft.show.server.data;

/**
 * Request to save a user's profile; turned into JSON.
 */
public class UpdateUserProfileParam extends CommonParam
{
    private int userid;
    private String access_token;
    private String username;
    private String sex;
    private String country;
    private String state;
    private String city;
    private String region;
    private String address;
    private String zipcode;
    private String mobile;
    private String birthday;
    private String qq;

    public void setUserid(int userid)
    {
        this.userid = userid;
    }

    public void setAccessToken(String access_token)
    {
        this.access_token = access_token;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setZipcode(String zipcode)
    {
        this.zipcode = zipcode;
    }

    /**
     * Fills the mobile field, although the method's name differs from the field's; callers must
     * use the name as written.
     */
    public void setMoblie(String mobile)
    {
        this.mobile = mobile;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public void setQQ(String qq)
    {
        this.qq = qq;
    }
}
