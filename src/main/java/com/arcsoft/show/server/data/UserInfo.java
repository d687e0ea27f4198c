/*
 * Mutable holder of a user's ID, access token and profile details as public fields; reset returns
 * it to an empty state so it can be reused.
 */
package com.arcsoft.show.server.data;

public class UserInfo
{
    public int mUserID;
    public String mAccessToken;
    public String mEmail;
    public String mUserName;
    public String mVerify;
    
    public String mSex;
    public String mCountry;
    public String mState;
    public String mCity;
    public String mRegion;
    public String mAddress;
    public String mZipcode;
    public String mMoblie;
    public String mQQ;
    public String mBirthday;
    
    public String mProfileImageUrl;
    public String mSnsAccount;

    public void reset()
    {
        mUserID = 0;
        mAccessToken = null;
        mEmail = null;
        mUserName = null;
        mVerify = null;

        mSex = null;
        mCountry = null;
        mState = null;
        mCity = null;
        mRegion = null;
        mAddress = null;
        mZipcode = null;
        mMoblie = null;
        mQQ = null;
        mBirthday = null;
        
        mProfileImageUrl = null;
        // mSnsAccount resets to "0" rather than null, and mUserID to 0, so code testing for a
        // cleared user must compare against these values.
        mSnsAccount = "0";
    }
}
