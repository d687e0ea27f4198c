/*
 * Holds the three values an email registration sends, on top of what CommonParam carries; each has
 * only a setter, so none can be read back here.
 */
package com.arcsoft.show.server.data;

/**
 * Request to register an email account; turned into JSON.
 */
public class RegisterParam extends CommonParam
{
    private String email;
    private String password;
    private String username;

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
