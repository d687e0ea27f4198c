/*
 * Request parameters for an update check: app version, device identity, maker, region, hardware
 * type, resolution, language and app key, kept as plain strings with paired getters and setters on
 * top of the fields in CommonParam.
 */
package com.arcsoft.show.server.data;

public class UpdateParam extends CommonParam
{
    //应用版本
    private String version;
    //硬件唯一标识符
    private String gmid;
    //生产厂商
    private String oem;
    //地区
    private String area;
    //硬件类型
    private String device;
    //设备分辨率
    private String resolution;
    //语言
    private String lan;
    //应用APPKEy
    private String appkey;
    
    /**
     * Values are stored as given, with no trimming or checks, so null or empty strings pass
     * straight through.
     */
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getVersion()
    {
        return version;
    }
    public void setGmid(String gmid)
    {
        this.gmid = gmid;
    }
    
    public String getGmid()
    {
        return gmid;
    }
    
    public void setOem(String oem)
    {
        this.oem = oem;
    }
    
    public String getOem()
    {
        return oem;
    }
    
    public void setArea(String area)
    {
        this.area = area;
    }
    
    public String getArea()
    {
        return area;
    }
    
    public void setDevice(String device)
    {
        this.device = device;
    }
    
    public String getDevice()
    {
        return device;
    }
    
    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }
    
    public String getResolution()
    {
        return resolution;
    }
    
    public void setLan(String lan)
    {
        this.lan = lan;
    }
    
    public String getLan()
    {
        return lan;
    }
    
    /**
     * These getters return the stored string unchanged; none of them decodes, unlike the URL
     * getters in UpdateRes.
     */
    public void setAppkey(String appkey)
    {
        this.appkey = appkey;
    }
    
    public String getAppkey()
    {
        return appkey;
    }

    public void URLEncode()
    {
        
    }

}
