/*
 * Gson fills these fields from a sign-in reply by name, so the underscore in access_token matches
 * the reply's key. Absent keys leave their field null.
 */
package com.arcsoft.show.server.data;

/**
 * Reply to an email sign-in; filled from JSON.
 */
public class LoginRes extends CommonRes
{
    private String userid;
    private String access_token;
    private String username;
    private String verify;

    public String getUserid()
    {
        return userid;
    }

    public String getAccess_token()
    {
        return access_token;
    }

    public String getUsername()
    {
        return username;
    }

    public String getVerify()
    {
        return verify;
    }
}
