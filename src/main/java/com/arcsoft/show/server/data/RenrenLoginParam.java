package com.arcsoft.show.server.data;

/**
 * Request to sign in with a Renren account; turned into JSON.
 */
public class RenrenLoginParam extends CommonParam
{
    private String sns_access_token;

    /**
     * Only the token is sent, with no account id, unlike the QQ and Sina requests.
     */
    public void setSNSAccessToekn(String sns_access_token)
    {
        this.sns_access_token = sns_access_token;
    }
}
