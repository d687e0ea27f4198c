/*
 * Keeps app settings and the signed-in user's profile in a private SharedPreferences file named
 * "setting", shared through a single lazily created instance. init must run first: it stores the
 * Context and calls getUserInfo, and getUserInfo is the only place mPreferences is assigned, so
 * every other preference method depends on it. User data goes from a UserInfo into preferences
 * through storeUserInfo, and comes back into one cached UserInfo through getUserInfo; isLogin and
 * getUserId read that cached object. The remaining methods read and write individual flags and
 * numbers, and each write commits at once.
 */
package com.arcsoft.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.arcsoft.show.server.data.UserInfo;

public class Config
{
	/**
	 * Zero is also the default when no user ID is stored, so a missing key and a signed-out state
	 * look the same to isLogin.
	 */
	public static final int INVALID_ID = 0;		// define invalid user ID
	
	/**
	 * Created on the first getInstance call and kept for the process; the public constructor still
	 * allows other instances, each with its own state.
	 */
	private static Config sInstance;
	
	private static final String PREFERENCE_FILE = "setting";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_USER_NAME = "first_name";
	private static final String KEY_SNS_ACCOUNT = "sns_account";
	private static final String KEY_VERIFY = "verify";
	private static final String KEY_SEX = "sex"; 
	private static final String KEY_COUNTRY = "country"; 
	private static final String KEY_STATE = "sate"; 
	private static final String KEY_CITY = "city"; 
	private static final String KEY_REGION = "region"; 
	private static final String KEY_ADDRESS = "address"; 
	private static final String KEY_ZIPCODE = "zipcode"; 
	private static final String KEY_MOBILE = "mobile"; 
	private static final String KEY_QQ = "qq"; 
	private static final String KEY_BIRTHDAY = "birthday"; 
	private static final String KEY_PROFILE_IMAGE = "profile_image_url";
	private static final String KEY_GMID = "gmid";
	
	private static final String KEY_IS_FIRST_CAMERA = "first_camera";
	private static final String KEY_IS_FIRST_MEIZHUANG = "first_mz";
	private static final String KEY_IS_SHOW_ADJUST_FACE_SAMPLE = "is_show_adjust_face_sample";
	private static final String KEY_LAST_VERSION = "last_version";
	private static final String KEY_IS_FIRST_UNDO = "is_first_undo";
	private static final String KEY_PREVIEW_FIX = "preview_fix";
	private static final String KEY_CAPTURE_FIX = "capture_fix";
	
	private Context mContext;
	/**
	 * Profile object handed out by getUserInfo; each load refills the same object instead of
	 * replacing it, so any holder of the reference sees later reloads.
	 */
	private UserInfo mUserInfo;
	
	/**
	 * Null until init or getUserInfo has run; the flag and number accessors below dereference it
	 * directly.
	 */
	private SharedPreferences mPreferences;
	/**
	 * Copies of the last values loaded or stored; storeUserInfo updates them without touching
	 * mUserInfo.
	 */
	private int mUserID;
	private String mAccessToken;
	private String mEmail;
	private String mUserName;
	private String mVerify;
	private String mSex;
	private String mCountry;
	private String mState;
	private String mCity;
	private String mRegion;
	private String mAddress;
	private String mZipcode;
	private String mMobile;
	private String mQQ;
	private String mBirthday;
	private String mProfileImageUrl;
	private String mSnsAccount;
	
	/**
	 * Kept in memory only and never written to preferences, so it is false on every new instance.
	 */
	private boolean mAutoSave;
	
	public Config()
	{
		;
	}
	
	public static Config getInstance()
	{
		if (sInstance == null)
			sInstance = new Config();
		
		return sInstance;
	}
	
	public void init(Context context)
	{
		// Must be set before getUserInfo, because getUserInfo opens the preferences file through
		// this context.
		mContext = context;
		// user information
		mUserInfo = getUserInfo();
	}
	
	/**
	 * Base URL of the app's server, from the server_url setting; it ends with '/'.
	 */
	public String getServerUrl()
	{
		return mContext.getString(R.string.server_url);
	}
	
	public void uninit()
	{
		
	}
	
	/**
	 * Always writes the user ID, but writes each string field only when it is non-null, so a null
	 * keeps the value stored earlier; region is the only field that is removed when null. Example:
	 * storing a user whose email is null, after one that had an email, leaves the old email on
	 * disk. The cached mUserInfo is not refreshed here.
	 */
	public void storeUserInfo(UserInfo userInfo)
	{
		SharedPreferences.Editor editor = mPreferences.edit();
		
		mUserID = userInfo.mUserID;
		editor.putInt(KEY_USER_ID, mUserID);
		mAccessToken = userInfo.mAccessToken;
		if (null != mAccessToken)
		{
			editor.putString(KEY_ACCESS_TOKEN, mAccessToken);
		}
		mEmail = userInfo.mEmail;
		if (null != mEmail)
		{
			editor.putString(KEY_EMAIL, mEmail);
		}
		mUserName = userInfo.mUserName;
		if (null != mUserName)
		{
			editor.putString(KEY_USER_NAME, mUserName);
		}
		mVerify = userInfo.mVerify;
		if (null != mVerify)
		{
			editor.putString(KEY_VERIFY, mVerify);
		}
		mSex = userInfo.mSex;
		if (null != mSex)
		{
			editor.putString(KEY_SEX, mSex);
		}
		mCountry = userInfo.mCountry;
		if (null != mCountry)
		{
			editor.putString(KEY_COUNTRY, mCountry);
		}
		mState = userInfo.mState;
		if (null != mState)
		{
			editor.putString(KEY_STATE, mState);
		}
		mCity = userInfo.mCity;
		if (null != mCity)
		{
			editor.putString(KEY_CITY, mCity);
		}
		mRegion = userInfo.mRegion;
		if (null != mRegion)
		{
			editor.putString(KEY_REGION, mRegion);
		}
		else
		{
			editor.remove(KEY_REGION);
		}
		mAddress = userInfo.mAddress;
		if (null != mAddress)
		{
			editor.putString(KEY_ADDRESS, mAddress);
		}
		mZipcode = userInfo.mZipcode;
		if (null != mZipcode)
		{
			editor.putString(KEY_ZIPCODE, mZipcode);
		}
		mMobile = userInfo.mMoblie;
		if (null != mMobile)
		{
			editor.putString(KEY_MOBILE, mMobile);
		}
		mQQ = userInfo.mQQ;
		if (null != mQQ)
		{
			editor.putString(KEY_QQ, mQQ);
		}
		mBirthday = userInfo.mBirthday;
		if (null != mBirthday)
		{
			editor.putString(KEY_BIRTHDAY, mBirthday);
		}
		mProfileImageUrl = userInfo.mProfileImageUrl;
		if (null != mProfileImageUrl)
		{
			editor.putString(KEY_PROFILE_IMAGE, mProfileImageUrl);
		}
		mSnsAccount = userInfo.mSnsAccount;
		if (null != mSnsAccount)
		{
			editor.putString(KEY_SNS_ACCOUNT, mSnsAccount);
		}
		// Every put goes into one commit, so the stored profile changes in a single write.
		editor.commit();
	}
	
	// remove user information
	public void removeUserInfo()
	{
		// Clears only the profile keys; GMID, last version and the first-time flags survive a
		// logout.
		SharedPreferences.Editor editor = mPreferences.edit();		
		editor.remove(KEY_USER_ID);
		editor.remove(KEY_ACCESS_TOKEN);
		editor.remove(KEY_EMAIL);
		editor.remove(KEY_USER_NAME);
		editor.remove(KEY_VERIFY);
		editor.remove(KEY_SEX);
		editor.remove(KEY_COUNTRY);
		editor.remove(KEY_STATE);
		editor.remove(KEY_CITY);
		editor.remove(KEY_REGION);
		editor.remove(KEY_ADDRESS);
		editor.remove(KEY_ZIPCODE);
		editor.remove(KEY_MOBILE);
		editor.remove(KEY_QQ);
		editor.remove(KEY_BIRTHDAY);
		editor.remove(KEY_PROFILE_IMAGE);
		editor.remove(KEY_SNS_ACCOUNT);
		editor.commit();
		// reset the cached user information object
		mUserInfo.reset();
	}
		
	public void setUserInfo(UserInfo userInfo)
	{
		// The reload after storing keeps the cached object from getUserInfo in step with what was
		// just written.
		storeUserInfo(userInfo);
		getUserInfo();
	}
	
	/**
	 * Reopens the preferences and reads every profile key, using INVALID_ID or null for missing
	 * ones, then copies the values into the cached object, creating that object on first use.
	 */
	public UserInfo getUserInfo()
	{
		mPreferences = mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		mUserID = mPreferences.getInt(KEY_USER_ID, INVALID_ID);
		mAccessToken = mPreferences.getString(KEY_ACCESS_TOKEN, null);
		mEmail = mPreferences.getString(KEY_EMAIL, null);
		mUserName = mPreferences.getString(KEY_USER_NAME, null);
		mVerify = mPreferences.getString(KEY_VERIFY, null);
		mSex = mPreferences.getString(KEY_SEX, null);
		mCountry = mPreferences.getString(KEY_COUNTRY, null);
		mState = mPreferences.getString(KEY_STATE, null);
		mCity = mPreferences.getString(KEY_CITY, null);
		mRegion = mPreferences.getString(KEY_REGION, null);
		mAddress = mPreferences.getString(KEY_ADDRESS, null);
		mZipcode = mPreferences.getString(KEY_ZIPCODE, null);
		mMobile = mPreferences.getString(KEY_MOBILE, null);
		mQQ = mPreferences.getString(KEY_QQ, null);
		mBirthday = mPreferences.getString(KEY_BIRTHDAY, null);
		mProfileImageUrl = mPreferences.getString(KEY_PROFILE_IMAGE, null);
		mSnsAccount = mPreferences.getString(KEY_SNS_ACCOUNT, null);
		
		if (mUserInfo == null)
		{
			mUserInfo = new UserInfo();
		}
		
		mUserInfo.mUserID = mUserID;
		mUserInfo.mAccessToken = mAccessToken;
		mUserInfo.mEmail = mEmail;
		mUserInfo.mUserName = mUserName;
		mUserInfo.mSex = mSex;
		mUserInfo.mCountry = mCountry;
		mUserInfo.mState = mState;
		mUserInfo.mCity = mCity;
		mUserInfo.mRegion = mRegion;
		mUserInfo.mAddress = mAddress;
		mUserInfo.mZipcode = mZipcode;
		mUserInfo.mMoblie = mMobile;
		mUserInfo.mQQ = mQQ;
		mUserInfo.mBirthday = mBirthday;
		mUserInfo.mProfileImageUrl = mProfileImageUrl;
		mUserInfo.mSnsAccount = mSnsAccount;
		
		return mUserInfo;
	}
	
	// judge whether the user is log in
	public boolean isLogin()
	{
		// Reads the cached object, so an unsaved setUserId call already counts as signed in.
		return (mUserInfo != null && mUserInfo.mUserID != INVALID_ID);
	}
	
	public void setUserId(int userId)
	{
		// Changes only the cached object; the next getUserInfo overwrites the ID with the stored
		// one.
		if (mUserInfo == null)
		{
			mUserInfo = new UserInfo();
		}
		
		mUserInfo.mUserID = userId;
	}
	
	public int getUserId()
	{
		// Returns INVALID_ID when no user object has been created.
		return (mUserInfo == null) ? INVALID_ID : mUserInfo.mUserID;
	}
	
	// judge whether the app is first launched 
	public boolean isFirstLaunch()
	{
		boolean ret = false;
		PackageInfo packageInfo;
		try
		{
			packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// If the package lookup fails, the launch is reported as not first and nothing is
			// stored.
			return ret;
		}
		
		// A missing key reads as 0, so a fresh install counts as a first launch. Example: stored 0
		// and versionCode 5 give true and store 5; the next call compares 5 with 5 and gives
		// false. Any change of versionCode, including a lower one, returns true again.
		int lastVersion = mPreferences.getInt(KEY_LAST_VERSION, 0);
		if (packageInfo.versionCode != lastVersion)
		{
			ret = true;
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putInt(KEY_LAST_VERSION, packageInfo.versionCode);
			edit.commit();
		}
		return ret;
	}
	
	// judge whether is the first time to enter camera view
	public boolean isFirstCamera()
	{
		// Reads true until a false value has been stored; the meizhuang, undo and
		// adjust-face-sample flags follow the same default.
		return mPreferences.getBoolean(KEY_IS_FIRST_CAMERA, true);
	}
	
	public void setFirstCamera(boolean first)
	{
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putBoolean(KEY_IS_FIRST_CAMERA, first);
		edit.commit();
	}
	
	// judge whether is the first time to enter meizhuang view
	public boolean isFirstMeiZhuang()
	{
		return mPreferences.getBoolean(KEY_IS_FIRST_MEIZHUANG, true);
	}
	
	public void setFirstMeiZhuang(boolean first)
	{
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putBoolean(KEY_IS_FIRST_MEIZHUANG, first);
		edit.commit();
	}
	
	public void setAutoSave(boolean autoSave)
	{
		// Not persisted, unlike the neighbouring setters, so the value is lost with this instance.
		mAutoSave = autoSave;
	}
	
	public boolean isAutoSave()
	{
		return mAutoSave;
	}
	
	public boolean isShowAdjustFaceSample()
	{
		return mPreferences.getBoolean(KEY_IS_SHOW_ADJUST_FACE_SAMPLE, true);
	}
	
	public void setShowAdjustFaceSample(boolean enable)
	{
		SharedPreferences.Editor editor = mPreferences.edit();	
		editor.putBoolean(KEY_IS_SHOW_ADJUST_FACE_SAMPLE, enable);
		editor.commit();
	}
	
	public boolean isFirstUndo()
	{
		return mPreferences.getBoolean(KEY_IS_FIRST_UNDO, true);
	}
	
	public void setFirstUndo(boolean first)
	{
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putBoolean(KEY_IS_FIRST_UNDO, first);
		edit.commit();
	}
	
	public void setPreviewFix(int fix)
	{
		SharedPreferences.Editor editor = mPreferences.edit();	
		editor.putInt(KEY_PREVIEW_FIX, fix);
		editor.commit();
	}
	
	public int getPreviewFix()
	{
		// Reads 0 until setPreviewFix stores a value.
		return mPreferences.getInt(KEY_PREVIEW_FIX, 0);
	}
	
	public void setCaptureFix(int fix)
	{
		SharedPreferences.Editor editor = mPreferences.edit();	
		editor.putInt(KEY_CAPTURE_FIX, fix);
		editor.commit();
	}
	
	public int getCaptureFix()
	{
		// Reads 0 until setCaptureFix stores a value.
		return mPreferences.getInt(KEY_CAPTURE_FIX, 0);
	}
	
	public void setGmid(String gmid)
	{
		SharedPreferences.Editor editor = mPreferences.edit();	
		// A null gmid passed here is handed to putString as it is, and is not checked first.
		editor.putString(KEY_GMID, gmid);
		editor.commit();
	}
	
	public String getGmid()
	{
		// Null until setGmid stores a value; removeUserInfo leaves it in place.
		return mPreferences.getString(KEY_GMID, null);
	}
}
