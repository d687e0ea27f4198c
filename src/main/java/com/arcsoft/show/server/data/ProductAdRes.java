/*
 * Ad response holding three lists of promotion items, one each for low, mid and high, on top of
 * the code and sign from CommonRes. URLDecode walks all three lists and asks each non-null item to
 * decode its title, url and linkurl in place. The three item classes are separate types with
 * identical fields and decoding, so a list built for one tier cannot be passed to another tier's
 * setter, and an edit to one of them does not reach the other two.
 */
package com.arcsoft.show.server.data;

import com.arcsoft.show.server.RPCClient;

import java.util.List;

/**
 * 存放服务器端对推广产品和获取广告返回信息类，服务器端 服务器端从处理后，返回的json对象转化为该类实例
 * */
public class ProductAdRes extends CommonRes {

    /**
     * Accessor names differ from field names: POP_Push_Low is read and written through
     * getListPOPPushLow and setListPOPPushLow, and likewise for Mid and High.
     */
    private List<PopPushItemLow> POP_Push_Low;
    private List<PopPushItemMid> POP_Push_Mid;
    private List<PopPushItemHigh> POP_Push_High;

    /**
     * Stores the caller's list itself; later changes to that list show up here and are decoded by
     * the next URLDecode.
     */
    public void setListPOPPushLow(List<PopPushItemLow> listPOPPush) {
        this.POP_Push_Low = listPOPPush;
    }

    public List<PopPushItemLow> getListPOPPushLow() {
        return POP_Push_Low;
    }

    public void setListPOPPushMid(List<PopPushItemMid> listPOPPush) {
        this.POP_Push_Mid = listPOPPush;
    }

    public List<PopPushItemMid> getListPOPPushMid() {
        return POP_Push_Mid;
    }

    public void setListPOPPushHigh(List<PopPushItemHigh> listPOPPush) {
        this.POP_Push_High = listPOPPush;
    }

    public List<PopPushItemHigh> getListPOPPushHigh() {
        return POP_Push_High;
    }

    // 对返回响应参数（非空字段）进行解码
    @Override
    public void URLDecode() {
        // Each list is checked on its own, so a null Low list does not stop Mid and High from
        // being decoded; null items inside a list are skipped.
        if (this.POP_Push_Low != null) {
            for (PopPushItemLow item : POP_Push_Low) {
                if (item != null) {
                    item.URLDecode();
                }
            }
        }
        if (this.POP_Push_Mid != null) {
            for (PopPushItemMid item : POP_Push_Mid) {
                if (item != null) {
                    item.URLDecode();
                }
            }
        }
        if (this.POP_Push_High != null) {
            for (PopPushItemHigh item : POP_Push_High) {
                if (item != null) {
                    item.URLDecode();
                }
            }
        }
    }

    /**
     * Low-tier item; only title, url and linkurl are decoded, while id and the two dates keep
     * their received text.
     */
    public static class PopPushItemLow {
        
        private String id;
        private String title;
        /**
         * Start and expiry dates stay strings; nothing here parses or compares them.
         */
        private String startdate;
        private String expiredate;
        /**
         * url and linkurl are separate fields, each decoded on its own.
         */
        private String url;
        private String linkurl;
        
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getExpiredate() {
            return expiredate;
        }

        public void setExpiredate(String expiredate) {
            this.expiredate = expiredate;
        }
        
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getLinkurl() {
            return this.linkurl;
        }

        /**
         * Each field is replaced by RPCClient.URLDecode's result, so a second call decodes again.
         */
        public void URLDecode() {
            this.title = RPCClient.URLDecode(this.title);
            this.url = RPCClient.URLDecode(this.url);
            this.linkurl = RPCClient.URLDecode(this.linkurl);
        }
    }
    
    /**
     * Mid-tier item with the same six fields and decoding as PopPushItemLow, but a distinct type.
     */
    public static class PopPushItemMid {
        
        private String id;
        private String title;
        private String startdate;
        private String expiredate;
        private String url;
        private String linkurl;
        
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getExpiredate() {
            return expiredate;
        }

        public void setExpiredate(String expiredate) {
            this.expiredate = expiredate;
        }
        
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getLinkurl() {
            return linkurl;
        }

        /**
         * Same three fields as the low tier; id, startdate and expiredate are not touched.
         */
        public void URLDecode() {
            this.title = RPCClient.URLDecode(this.title);
            this.url = RPCClient.URLDecode(this.url);
            this.linkurl = RPCClient.URLDecode(this.linkurl);
        }
    }
    
    /**
     * High-tier item, again with the same fields as the other two tiers; a list of it only fits
     * setListPOPPushHigh.
     */
    public static class PopPushItemHigh {
        
        private String id;
        private String title;
        private String startdate;
        private String expiredate;
        private String url;
        private String linkurl;
        
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getExpiredate() {
            return expiredate;
        }

        public void setExpiredate(String expiredate) {
            this.expiredate = expiredate;
        }
        
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getLinkurl() {
            return linkurl;
        }

        /**
         * Decodes title, url and linkurl in that order, replacing each with the decoder's result.
         */
        public void URLDecode() {
            this.title = RPCClient.URLDecode(this.title);
            this.url = RPCClient.URLDecode(this.url);
            this.linkurl = RPCClient.URLDecode(this.linkurl);
        }
    }
}
