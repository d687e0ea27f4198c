/*
 * Gson fills these fields from the reply by name, and the getters only expose them. Any key
 * missing from the reply leaves its field null.
 */
package com.arcsoft.show.server.data;

/**
 * A user's profile; filled from JSON.
 */
public class GetUserInfoByIdRes extends CommonRes
{
    /**
     * Kept as text here, although GetUserInfoByIdParam sends the user id as an int.
     */
    private String userid;
    /**
     * Text fields may still be URL-encoded, so decode them with RPCClient.URLDecode before showing
     * them.
     */
    private String email;
    private String username;
    private String sex;
    private String country;
    private String state;
    private String city;
    private String address;
    private String zipcode;
    private String mobile;
    private String birthday;
    private String qq;

    public String getUserid()
    {
        return userid;
    }

    public String getEmail()
    {
        return email;
    }

    public String getUsername()
    {
        return username;
    }

    public String getSex()
    {
        return sex;
    }

    public String getCountry()
    {
        return country;
    }

    public String getState()
    {
        return state;
    }

    public String getCity()
    {
        return city;
    }

    public String getAddress()
    {
        return address;
    }

    public String getZipcode()
    {
        return zipcode;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getBirthday()
    {
        return birthday;
    }

    /**
     * Returns the field qq, whose name is the JSON key.
     */
    public String getQQ()
    {
        return qq;
    }
}
