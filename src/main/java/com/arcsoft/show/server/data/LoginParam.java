package com.arcsoft.show.server.data;

/**
 * Request to sign in with email and password; turned into JSON.
 */
public class LoginParam extends CommonParam
{
    private String email;
    private String password;
    /**
     * verify is sent only when set, since Gson leaves null fields out of the JSON.
     */
    private String verify;

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setVerify(String verify)
    {
        this.verify = verify;
    }
}
