package com.arcsoft.show.server.data;

/**
 * Request to mail a password reset to an account's email; turned into JSON.
 */
public class ClientForgetPasswordParam extends CommonParam
{
    /**
     * Gson uses the field name as the JSON key, so renaming it changes the request.
     */
    private String email;

    public void setEmail(String email)
    {
        this.email = email;
    }
}
