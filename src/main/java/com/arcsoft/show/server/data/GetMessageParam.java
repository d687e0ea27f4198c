package com.arcsoft.show.server.data;

/**
 * Request for the device's messages; turned into JSON.
 */
public class GetMessageParam extends CommonParam
{
    private String devicetoken;
    /**
     * isAll is sent as JSON text, not as a boolean.
     */
    private String isAll;

    public void setDevicetoken(String devicetoken)
    {
        this.devicetoken = devicetoken;
    }

    public void setIsAll(String isAll)
    {
        this.isAll = isAll;
    }
}
