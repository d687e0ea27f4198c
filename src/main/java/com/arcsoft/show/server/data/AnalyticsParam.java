/*
 * Mutable holder for an analytics request: user, software and system details, a list of open and
 * close time pairs, and an app key. Each setter stores the given reference, so the nested objects
 * and the list are shared with the caller rather than copied. The nested types follow the same
 * pattern, each with an empty constructor and one that sets every field. URLEncode leaves the
 * fields as they are.
 */
package com.arcsoft.show.server.data;

import java.util.List;

/**
 * 存放发送各种行为信息时用到的参数，服务器端
 * 采集该类的实例并转化为json字符串
 * */
public class AnalyticsParam extends CommonParam {
    
    /**
     * Each nested object starts null and stays null until its setter is called; nothing here fills
     * in defaults.
     */
    private UserInfo user_info;
    private SoftwareInfo software_info;
    private SystemInfo system_info;
    /**
     * Kept in the caller's list order, one RecordTime per open and close pair.
     */
    private List<RecordTime> launch_info;
    private String appkey;
    
    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }
    
    public UserInfo getUser_info() {
        return user_info;
    }
    
    public void setSoftware_info(SoftwareInfo software_info) {
        this.software_info = software_info;
    }
    
    public SoftwareInfo getSoftware_info() {
        return software_info;
    }
    
    public void setSystem_info(SystemInfo system_info) {
        this.system_info = system_info;
    }
    
    public SystemInfo getSystem_info() {
        return system_info;
    }
    
    /**
     * Stores the list itself, so entries added to it after this call are also seen through
     * getLaunch_info.
     */
    public void setLaunch_info(List<RecordTime> launch_info) {
        this.launch_info = launch_info;
    }
    
    public List<RecordTime> getLaunch_info() {
        return this.launch_info;
    }
    
    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
    
    public String getAppkey() {
        return appkey;
    }
    
    /**
     * Does nothing; the values are kept exactly as set, with no escaping.
     */
    public void URLEncode() {
        //无需编码
    }
    
    /**
     * 用户信息
     * */
    public static class UserInfo {
        
        private String devicetoken;
        private String userid;
        
        /**
         * Leaves both fields null.
         */
        public UserInfo() {}
        
        /**
         * Arguments go in field order, devicetoken first; both are Strings, so swapping them still
         * compiles.
         */
        public UserInfo(String devicetoken, String userid) {
            this.devicetoken = devicetoken;
            this.userid = userid;
        }
        
        public void setDevicetoken(String devicetoken) {
            this.devicetoken = devicetoken;
        }
        
        public String getDevicetoken() {
            return devicetoken;
        }
        
        public void setUserid(String userid) {
            this.userid = userid;
        }
        
        public String getUserid() {
            return this.userid;
        }
    }
    
    /**
     * 软件信息
     * */
    public static class SoftwareInfo {
        private String gmid;
        private String version;
        
        /**
         * Leaves both fields null.
         */
        public SoftwareInfo() {}
        
        /**
         * Both Strings in the order gmid, version; a swapped call compiles without warning.
         */
        public SoftwareInfo(String gmid,String version) {
            this.gmid = gmid;
            this.version = version;
        }
        
        public void setGmid(String gmid) {
            this.gmid = gmid;
        }
        
        public String getGmid() {
            return this.gmid;
        }
        
        public void setVersion(String version) {
            this.version = version;
        }
        
        public String getVersion() {
            return this.version;
        }
    }
    
    /**
     * 系统信息
     * */
    public static class SystemInfo {
        private String os;
        private String cpu;
        private String language;
        private String resolution;
        private String mac_address;
        
        public SystemInfo(){}
        
        /**
         * Five String arguments in the order os, cpu, language, resolution, mac_address; a call
         * that mixes them up still compiles, so the order is the only guard.
         */
        public SystemInfo(String os, String cpu, String language,String resolution,String mac_address) {
            this.os = os;
            this.cpu = cpu;
            this.language = language;
            this.resolution = resolution;
            this.mac_address = mac_address;
        }
        
        public void setOs(String os) {
            this.os = os;
        }
        
        public String getOs() {
            return this.os;
        }
        
        public void setCpu(String cpu) {
            this.cpu = cpu;
        }
        
        public String getCpu() {
            return this.cpu;
        }
        
        public void setLanguage(String language) {
            this.language = language;
        }
        
        public String getLanguage() {
            return this.language;
        }
        
        public void setResolution(String resolution) {
            this.resolution = resolution;
        }
        
        public String getResolution() {
            return this.resolution;
        }
        
        public void setMac_address(String mac_address) {
            this.mac_address = mac_address;
        }
        
        public String getMac_address() {
            return this.mac_address;
        }
    }
    
    /**
     * Open and close times of one launch, kept as strings with no parsing and no check that close
     * follows open.
     */
    public static class RecordTime {
        private String open_launched_time;
        private String close_launched_time;
        
        /**
         * Both times start null.
         */
        public RecordTime() {}
        
        /**
         * Order is open time, then close time.
         */
        public RecordTime(String open_launched_time, String close_launched_time) {
            this.open_launched_time = open_launched_time;
            this.close_launched_time = close_launched_time;
        }
        
        public void setOpen_launched_time(String open_launched_time) {
            this.open_launched_time = open_launched_time;
        }
        
        public String getOpen_launched_time() {
            return this.open_launched_time;
        }
        
        public void setClose_launched_time(String close_launched_time) {
            this.close_launched_time = close_launched_time;
        }
        
        public String getClose_launched_time() {
            return this.close_launched_time;
        }
    }
}
