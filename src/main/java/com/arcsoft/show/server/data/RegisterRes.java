package com.arcsoft.show.server.data;

/**
 * Reply to a registration; filled from JSON.
 */
public class RegisterRes extends CommonRes
{
    private String userid;
    private String access_token;

    /**
     * Both getters return null unless the reply's JSON filled the field.
     */
    public String getUserid()
    {
        return userid;
    }

    public String getAccess_token()
    {
        return access_token;
    }
}
