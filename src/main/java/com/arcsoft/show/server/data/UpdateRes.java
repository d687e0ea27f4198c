/*
 * Update check response describing the offered version, package sizes, download and detail URLs,
 * feature list, release date, checksum and an is-latest flag. The two URL getters decode on every
 * read while the stored values stay as set; URLDecode instead decodes the feature items in place.
 */
package com.arcsoft.show.server.data;

import com.arcsoft.show.server.RPCClient;

import java.util.List;

public class UpdateRes extends CommonRes
{
    //版本号
    private String version;
    //安装包大小
    private String size;
    //安装大小,安装占用大小
    private String installsize;
    //升级包URL
    private String updateurl;
    //功能简介列表
    private List<FunListItem> Lists;
    //升级版本详细介绍
    private String detailurl;
    //发布日期
    private String releasedate;
    //校验码
    private String md5;
    //当前版本是否为最新版本
    private String isnew;
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setSize(String size)
    {
        this.size = size;
    }
    
    public String getSize()
    {
        return size;
    }
    
    public void setInstallsize(String installsize)
    {
        this.installsize = installsize;
    }
    
    public String getInstallsize()
    {
        return installsize;
    }
    
    public void setUpdateurl(String updateurl)
    {
        this.updateurl = updateurl;
    }
    
    /**
     * Decoding runs on each call without changing the stored field, so updateurl keeps whatever
     * form setUpdateurl received.
     */
    public String getUpdateurl()
    {
        return RPCClient.URLDecode(updateurl);
    }
    
    public void setDetailurl(String detailurl)
    {
        this.detailurl = detailurl;
    }
    
    /**
     * As with getUpdateurl, detailurl is decoded per read and not by URLDecode.
     */
    public String getDetailurl()
    {
        return RPCClient.URLDecode(detailurl);
    }
    
    public void setReleasedate(String releasedate)
    {
        this.releasedate = releasedate;
    }
    
    public String getReleasedate()
    {
        return releasedate;
    }
    
    public void setMd5(String md5)
    {
        this.md5 = md5;
    }
    
    public String getMd5()
    {
        return md5;
    }
    
    public void setLists(List<FunListItem> lists)
    {
        Lists = lists;
    }
    
    public List<FunListItem> getLists()
    {
        return Lists;
    }
    
    public void setIsnew(String isnew)
    {
        this.isnew = isnew;
    }
    
    public String getIsnew()
    {
        return isnew;
    }

    /**
     * Only the feature list is decoded here; a null list or null items are skipped, and the URL
     * fields are left to their getters.
     */
    @Override
    public void URLDecode()
    {
        if(Lists != null)
        {
            for(FunListItem item: Lists)
            {
                if(item != null)
                {
                    item.URLDecode();
                }
            }
        }
    }
    
    /**
     * One feature description line of the update; the no-argument constructor leaves fun null for
     * setFun to fill.
     */
    public static class FunListItem
    {
        private String fun;
        
        public FunListItem()
        {
            
        }
        
        public FunListItem(String fun)
        {
            this.fun = fun;
        }

        public String getFun()
        {
            return fun;
        }

        public void setFun(String fun)
        {
            this.fun = fun;
        }
        
        /**
         * Overwrites fun with its decoded value, so a second call decodes the already decoded text
         * again.
         */
        public void URLDecode()
        {
            fun = RPCClient.URLDecode(fun);
        }
    }
}
