package com.arcsoft.show.server.data;

import com.arcsoft.show.server.RPCClient;

/**
 * One pushed product: its md5 tells a new push from one already shown; the text fields arrive
 * URL-encoded until URLDecode is called.
 */
public class PushProductInfo
{
    private String md5;
    private String title;
    private String appdesc;
    private String appdownloadurl;

    public String getMd5()
    {
        return md5;
    }

    public String getTitle()
    {
        return title;
    }

    public String getAppdesc()
    {
        return appdesc;
    }

    public String getAppdownloadurl()
    {
        return appdownloadurl;
    }

    /**
     * Decodes the three text fields in place and leaves md5 as received; call it only once, since
     * decoding twice alters text with '%' or '+'.
     */
    public void URLDecode()
    {
        title = RPCClient.URLDecode(title);
        appdesc = RPCClient.URLDecode(appdesc);
        appdownloadurl = RPCClient.URLDecode(appdownloadurl);
    }
}
