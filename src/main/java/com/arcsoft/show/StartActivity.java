/*
 * Runs the app's animated start screen and the background work launched from it. onCreate builds
 * the panning background, the dropping logo and the fading buttons, wires each button to its
 * screen, and schedules repeating alarms for four services. The same pass sets up two sound clips
 * that take turns with a random pause between them, and asks the server for a pushed product.
 * Results come back through MyHandler, the registered receivers and onRequest, and all of them run
 * on the main thread. These paths share mPrefs, mPOPAd, the two players and the handler, which is
 * what ties showUpdateDialog, the ad display and the music loop together.
 */
package com.arcsoft.show;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.show.photopicker.PhotoPickerActivity;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.PushProductInfo;
import com.arcsoft.show.server.data.PushProductParam;
import com.arcsoft.show.server.data.PushProductRes;
import com.arcsoft.show.server.data.UserInfo;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

/**
 * Implements RPCClient.OnRequestListener so that the push-product request sent from
 * SetHttpRequestForPushProduct reports back to onRequest on this instance.
 */
public class StartActivity extends BaseActivity implements RPCClient.OnRequestListener {
	private static final String TAG = "StartActivity";
	
	/**
	 * Alarm timings in milliseconds: each pair is the delay before the first trigger, counted from
	 * elapsedRealtime at scheduling time, and the repeat interval. For example, the analytics
	 * service first runs 60,000 ms after launch and then every 7,200,000 ms (2 h).
	 */
	public static final long ALARM_FIRST_MILLIS_FOR_MESSAGE = 5  * 1000;
	public static final long ALARM_INTERVAL_MILLIS_FOR_MESSAGE = 24 * 60 * 60 * 1000;

	public static final long ALARM_FIRST_MILLIS_FOR_CHECK_UPDATE = 2  * 1000;
	public static final long ALARM_INTERVAL_MILLIS_FOR_CHECK_UPDATE = 24 * 60 * 60 * 1000;

	public static final long ALARM_FIRST_MILLIS_FOR_ANALYTICS = 60 * 1000;
	public static final long ALARM_INTERVAL_MILLIS_FOR_ANALYTICS = 2 * 60 * 60 * 1000;
	
	public static final long ALARM_FIRST_MILLIS_FOR_PROD_AD = 1000;
	public static final long ALARM_INTERVAL_MILLIS_FOR_PROD_AD = 24 * 60 * 60 * 1000;
		
	/**
	 * Broadcast actions handled by mBroadcastReceiver; delivery also requires the sender to hold
	 * RECEIVER_PERMISSION, which initReceiver passes when registering.
	 */
	public static final String RECEIVER_MESSAGE_ACTION        = "com.arcsoft.show.message.receiver";
	public static final String RECEIVER_PRODUCTAD_ACTION      = "com.arcsoft.show.productad.receiver";
	public static final String RECEIVER_PERMISSION            = "com.arcsoft.show.permission.RECEIVER";

	/**
	 * Delay before onCreate's second update-dialog check, which lands after the update alarm's
	 * first trigger at 2,000 ms.
	 */
	public static final long DISPLAY_UPDATE_MESSAGE_FOR_THE_FIRST_TIME = 8 * 1000;
	public static final String SHARED_KEY_LAST_READ_MSG_DB_ID     = "last_msg_db_id";
	public static final String SHARED_KEY_NOT_READ_MSG            = "not_read_msg";
	
	/**
	 * Preference keys read by isHasUpdateMessage and showUpdateDialog; the update data counts as
	 * complete only when version, URL, a positive count and a '&'-separated list are all present
	 * and the list splits into exactly that count.
	 */
	public static final String SHARED_KEY_UPDATE_NEW_VERSION      = "update_new_version";
	public static final String SHARED_KEY_UPDATE_APK_URL          = "update_apk_url";
	public static final String SHARED_KEY_UPDATE_FUN_CONT         = "update_fun_cont";
	public static final String SHARED_KEY_UPDATE_FUN_LIST         = "update_fun_list";
	public static final String SHARED_KEY_CHECK_UPDATE_SHOW_DIALOG_TIME = "check_update_time";
	
	
	public static final String SHARED_KEY_PUSH_RPODUCT_MD5         = "push_md5";
	public static final String SHARED_KEY_PUSH_RPODUCT_TITLE       = "push_title";
	public static final String SHARED_KEY_PUSH_RPODUCT_DESC        = "push_desc";
	public static final String SHARED_KEY_PUSH_RPODUCT_URL         = "push_url";
	
	/**
	 * Factors by which the background image is made wider than the screen, chosen per density; the
	 * extra width is the distance the background pans. At hdpi on a 480 px wide screen, 480 *
	 * 1.2083334 gives 580 px, so the image slides 100 px.
	 */
	public static final float BG_WIDTH_EXTEND_PERCENT_MDPI  = 1.3125f;
	public static final float BG_WIDTH_EXTEND_PERCENT_HDPI  = 1.2083334f;
	public static final float BG_WIDTH_EXTEND_PERCENT_XDPI  = 1.1388888f;
	public static final float BG_WIDTH_EXTEND_PERCENT_OTHER  = 1.1388888f;
	
	/**
	 * Handler message codes; the music code carries in arg1 which player just finished.
	 */
	private static final int UI_HANDLE_MESSAGE_START_ANIMATION = 0x1000;
	private static final int UI_HANDLE_MESSAGE_CHECK_UPDATE_FOR_FIRST_TIME = 0x2000;
	private static final int UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC = 0x3000;
	
	/**
	 * ANIM_LOGO_DURATION is shared by the logo drop and the button fade-in; ANIM_BG_RUN_DURATION
	 * is one pass of the background in either direction.
	 */
	private static final long ANIM_LOGO_DURATION = 1000;
	private static final long ANIM_BG_RUN_DURATION = 15000;
	
	private static final int UI_HANDLE_MESSAGE_SHOW_PRODAD = 0x4000;
	
	/**
	 * Holds the activity only through a WeakReference, so delayed messages in the queue (8 s for
	 * the update check, 3–6 s for music) do not keep a finished activity alive; messages that
	 * arrive after it has been collected are dropped.
	 */
	private static class MyHandler extends Handler
    {
		private WeakReference<StartActivity> mActivity;

		public MyHandler(StartActivity activity) 
		{
			mActivity = new WeakReference<StartActivity>(activity);
		}
	
		@Override 
		public void handleMessage(Message msg) 
		{
			// Null once the activity has been garbage-collected; then the message is ignored.
			StartActivity activity = mActivity.get();
			if (activity != null) 
			{
				switch (msg.what) 
				{
				case UI_HANDLE_MESSAGE_START_ANIMATION:
					activity.ivLogo.startAnimation(activity.animLogo);
					break;
				case UI_HANDLE_MESSAGE_CHECK_UPDATE_FOR_FIRST_TIME:
					activity.showUpdateDialog();
					break;
				case UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC:
					activity.startRandomBGMusic(msg.arg1);
					break;			
				// obj is the PopPushItem built by mBroadcastReceiver from the product-ad broadcast
				// extras.
				case UI_HANDLE_MESSAGE_SHOW_PRODAD:
					{
						PopPushItem item = (PopPushItem) msg.obj;
						activity.showProdAdPOP(item);
					}
					break;	
				default:
					break;
				}
			}
		}
    }
	
	/**
	 * Plain holder for one product ad as received in a broadcast. startdate and expiredate stay as
	 * strings; only expiredate is parsed, in showProdAdPOP, with the pattern yyyy-MM-dd.
	 */
	private static class PopPushItem
	{
		private String id;
		private String title;
		private String startdate;
		private String expiredate;
		private String url;
		private String linkurl;
		
		public PopPushItem()
		{
			
		}

		public String getId() {
			return id;
		}

		public void setId(String idIn) {
			this.id = idIn;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String titleIn) {
			this.title = titleIn;
		}

		public String getStartdate() {
			return startdate;
		}

		public void setStartdate(String startdateIn) {
			this.startdate = startdateIn;
		}

		public String getExpiredate() {
			return expiredate;
		}

		public void setExpiredate(String expiredateIn) {
			this.expiredate = expiredateIn;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String urlIn) {
			this.url = urlIn;
		}

		public void setLinkurl(String string) {
			this.linkurl = string;
			
		}

		public String getLinkurl() {
			return linkurl;
		}	
		
	}
	
	/**
	 * Created with the field initialiser, so it is bound to the main thread's looper; every UI
	 * step triggered by a receiver or a completion callback goes through it.
	 */
	private MyHandler mUIHandler = new MyHandler(this);
	/**
	 * Product-ad broadcasts are turned into a PopPushItem and posted to the handler rather than
	 * handled here, so the ad logic always runs inside the handler's message dispatch.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if (action.equals(RECEIVER_MESSAGE_ACTION)) 
			{
			
			}
			else if(action.equals(RECEIVER_PRODUCTAD_ACTION))
			{
				// Each extra may be missing and come back null; showProdAdPOP checks only the id
				// before using the others.
				String strId = intent.getStringExtra("id");
				String strTitle = intent.getStringExtra("title");
				String strStartDate = intent.getStringExtra("startdate");
				String strExpireDate = intent.getStringExtra("expiredate");
				String strUrl = intent.getStringExtra("url");
				String strLinkUrl = intent.getStringExtra("linkurl");
				
				Log.i(TAG, "[Receiver] - ProdAd : " + 
						   "id = " + strId + ", " + 
						   "title = " + strTitle + ", " +
						   "startdate = " + strStartDate + ", " + 
						   "expiredate = " + strExpireDate + ", " + 
						   "url = " + strUrl + ", " + 
				           "linkurl = " + strLinkUrl);
				
				PopPushItem popAd = new PopPushItem();
				popAd.setId(strId);
				popAd.setTitle(strTitle);
				popAd.setStartdate(strStartDate);
				popAd.setExpiredate(strExpireDate);
				popAd.setUrl(strUrl);
				popAd.setLinkurl(strLinkUrl);
				
				// Message.obtain reuses a pooled Message; the handler hands its obj to
				// showProdAdPOP.
				Message msg = Message.obtain();
				msg.what = UI_HANDLE_MESSAGE_SHOW_PRODAD;
				msg.obj = popAd;
				mUIHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * View fields are filled in setStartPageAnimation, except ivMainAd, which onCreate looks up
	 * itself.
	 */
	private LinearLayout llBackgroundWrapper;
	private ImageView ivBackground;
	/**
	 * Two opposite pans whose end listeners start each other, so the background keeps sliding back
	 * and forth.
	 */
	private TranslateAnimation animBgTransRight;
	private TranslateAnimation animBgTransLeft;
	private ImageView ivLogo;
	private ImageButton ibtnSelfSnap;
	private ImageButton ibtnPhotoMakeup;
	private ImageButton ibtnSettings;
	private ImageButton ibtnFeedback;
	private ImageView ivNew;
	private ImageView ivMainAd;
	
	/**
	 * Request codes for screens this activity launches; onActivityResult ignores results for the
	 * first three.
	 */
	private static final int INTENT_REQUEST_CODE_SIGNIN = 0x10;
	private static final int INTENT_REQUEST_CODE_INFO = 0x20;
	private static final int INTENT_REQUEST_CODE_SETTING = 0x30;
	private static final int REQUEST_CAPTURE_PHOTO = 102;
	private static final int REQUEST_FACE_BEAUTIFY = 103;
	/**
	 * Moves the logo from its layout position to its final height and, when it ends, reveals the
	 * four buttons.
	 */
	private TranslateAnimation animLogo;
	/**
	 * Built the first time an update dialog is needed and reused after that, so repeated checks
	 * show one dialog rather than stacking new ones.
	 */
	private AlertDialog alertDialog = null;

	private SharedPreferences mPrefs;
	
	/**
	 * Registered only on API 9 and above, where DownloadManager exists; uninitReceiver applies the
	 * same check.
	 */
	private DownloadReceiver mDownloadReceiver;
	
	/**
	 * player1 and player2 each hold one bee clip; they never loop, and startRandomBGMusic
	 * alternates between them.
	 */
	private MediaPlayer player1;
	private MediaPlayer player2;
	
	/**
	 * The most recent product ad; the ad click handler and downloadAdBitmap read it, and
	 * showProdAdPOP replaces it.
	 */
	private PopPushItem mPOPAd;
	
	/**
	 * Order matters: setStartPageAnimation must run before the Launch*Activity methods because it
	 * looks up the buttons they attach listeners to. mPrefs is assigned later in this method,
	 * which works because every use of it runs only after onCreate returns: animation end, the
	 * delayed update message, onStart and handler messages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
				
		// Starts the logo and background animations right away; the buttons stay hidden until the
		// logo animation ends.
		setStartPageAnimation();
		// Registers the receivers here and unregisters them in onDestroy, so both live for the
		// whole lifetime of the activity.
		initReceiver();

		// Reads the FromNotif flag from the launch extras; it stays false when the intent has no
		// extras.
		boolean bFromNotification = false;
		if(getIntent() != null)
		{
			Bundle bundle = getIntent().getExtras();
			if(bundle != null)
			{
				bFromNotification = bundle.getBoolean("FromNotif");
			}
		}
		if (bFromNotification) 
		{
			Intent intent = getIntent();
			if (intent != null) 
			{
				ArrayList<String> msg = intent
						.getStringArrayListExtra("NewMessage");
				if ((msg != null) && (msg.size() > 0)) 
				{
				}

			}
		}
		
		// Each call schedules a repeating alarm; calling it again on a later launch replaces the
		// earlier alarm that used the same PendingIntent instead of adding a second one.
		LaunchAlarmClockForMessage();
		LaunchAlarmClockForCheckUpdate();
		LaunchAlarmClockForAnalytics();
		LaunchAlarmClockForProdAd();
		
		// Settings and feedback null-check their button before attaching a listener; the self-snap
		// and makeup methods use theirs directly.
		LaunchSettingActivity();
		LaunchFeedbackActivity();
		LaunchSelfsnapActivity();
		LaunchPhotoMakeupActivity();
		
		// The application-context default preferences, so they are the same store the services and
		// other screens read.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// Stores the screen size as "width*height", for example "480*800", plus the density in
		// dpi, each with its own synchronous commit.
		mPrefs.edit().putString("resolution", displaysMetrics.widthPixels+"*"+displaysMetrics.heightPixels).commit();
		mPrefs.edit().putInt("dpi", displaysMetrics.densityDpi).commit();
		
		// MediaPlayer.create returns an already prepared player. Playback is started only by the
		// prepared listeners below, after startRandomBGMusic calls prepare again.
		player1 = MediaPlayer.create(this, R.raw.main_bg_bee_1);
		player1.setLooping(false);
		// The only place player1 is started; it fires once startRandomBGMusic has prepared it.
		player1.setOnPreparedListener(new OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp) 
			{
				player1.start();	
			}
			
		});
		// When clip 1 ends, schedules the next clip after a random pause and passes 1 in arg1 so
		// that startRandomBGMusic picks player 2.
		player1.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{		
				// nextInt(4) gives 0 to 3, so the pause is 3 to 6 seconds; for example, 2 + 3 = 5
				// gives a 5,000 ms delay.
				int nDelayTime = new Random(System.currentTimeMillis()).nextInt(4) + 3;
				Message msg = new Message();
				msg.what = UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC;
				msg.arg1 = 1;
				Log.i(TAG, "Player 1 completion send a new message delayed time = " + nDelayTime * 1000);
				// Removes any pending music message first, so at most one next-clip request is
				// ever queued.
				mUIHandler.removeMessages(UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC);
				mUIHandler.sendMessageDelayed(msg, nDelayTime * 1000);
			}		
		});
		
		// Mirrors player1; on completion it passes arg1 = 2, which sends the next turn back to
		// player 1.
		player2 = MediaPlayer.create(this, R.raw.main_bg_bee_2);
		player2.setLooping(false);
		player2.setOnPreparedListener(new OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp) 
			{
				player2.start();	
			}
			
		});
		player2.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{		
				int nDelayTime = new Random(System.currentTimeMillis()).nextInt(4) + 3;
				Message msg = new Message();
				msg.what = UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC;
				msg.arg1 = 2;
				Log.i(TAG, "Player 2 completion send a new message delayed time = " + nDelayTime * 1000);
				mUIHandler.removeMessages(UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC);
				mUIHandler.sendMessageDelayed(msg, nDelayTime * 1000);
			}		
		});
		
		// Hidden until showProdAdPOP or ImageAsynTask has an ad bitmap to show.
		ivMainAd = (ImageView)findViewById(R.id.ivAd);
		ivMainAd.setVisibility(View.INVISIBLE);
		ivMainAd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Opens the ad link only when an ad with both an id and a link URL has arrived; a
				// tap before that does nothing.
				if ((mPOPAd != null) && (mPOPAd.getId() != null) && (mPOPAd.getLinkurl() != null)) 
				{	
					FlurryAgent.logEvent("Activity_V2.0");
					StartActivity.this.startActivity(new Intent(
							StartActivity.this,
							WebActivity.class).putExtra("URL",
							mPOPAd.getLinkurl()).putExtra("TITLE",
							mPOPAd.getTitle()));
				}
			}			
		});
		
		//set http request for push
		SetHttpRequestForPushProduct();
	}
	
	/**
	 * Builds the background view in code, not in the layout, because its width depends on the
	 * screen width and density.
	 */
	private void setStartPageAnimation()
	{
		llBackgroundWrapper = (LinearLayout)findViewById(R.id.llStartBackground);
		ivLogo = (ImageView)findViewById(R.id.ivLogo);
        ibtnSelfSnap = (ImageButton)findViewById(R.id.ibtnSelfsnap);
        ibtnPhotoMakeup = (ImageButton)findViewById(R.id.ibtnPhotoMakeup);
        ibtnSettings = (ImageButton)findViewById(R.id.ibtnSetting);
        ibtnFeedback = (ImageButton)findViewById(R.id.ibtnFeedback);
        ivNew = (ImageView)findViewById(R.id.ivStartNew);
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // Densities other than exactly mdpi, hdpi or xhdpi fall back to the OTHER factor.
        float scale = BG_WIDTH_EXTEND_PERCENT_OTHER;
        if(displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
        {
        	scale = BG_WIDTH_EXTEND_PERCENT_MDPI;
        }
        else if(displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
        {
        	scale = BG_WIDTH_EXTEND_PERCENT_HDPI;
        }
        else if(displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
        {
        	scale = BG_WIDTH_EXTEND_PERCENT_XDPI;
        }
         
        // The cast truncates: on a 720 px xhdpi screen, 720 * 1.1388888 is just under 820, so the
        // width becomes 819 px and the pan distance 99 px.
        int nImageViewActualWidth = (int) (displayMetrics.widthPixels * scale);

        // CENTER_CROP fills the wider-than-screen view without distortion; MATCH_PARENT height
        // keeps it full height.
        ivBackground = new ImageView(this);
        ivBackground.setLayoutParams(new LayoutParams(nImageViewActualWidth, LayoutParams.MATCH_PARENT));
        ivBackground.setImageResource(R.drawable.home_bg);
        ivBackground.setScaleType(ScaleType.CENTER_CROP);
        // Index 0 places the background behind the wrapper's other children.
        llBackgroundWrapper.addView(ivBackground, 0);
                
        // Slides from x = 0 to x = -(image width - screen width), so the image's right edge ends
        // up at the right edge of the screen; fillAfter holds that end position until the return
        // pan starts.
        animBgTransRight = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -1 * (nImageViewActualWidth - displayMetrics.widthPixels), Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animBgTransRight.setInterpolator(new AccelerateInterpolator(0.5f));
        animBgTransRight.setDuration(ANIM_BG_RUN_DURATION);
        animBgTransRight.setFillAfter(true);
        // Refers to animBgTransLeft, which is created below; the reference is read only when the
        // animation ends, by which point the field has been assigned.
        animBgTransRight.setAnimationListener(new AnimationListener()
        {
        	@Override
        	public void onAnimationStart(Animation animation)
        	{
        		
        	}
        	@Override
        	public void onAnimationRepeat(Animation animation)
        	{
        		
        	}
        	@Override
        	public void onAnimationEnd(Animation animation)
        	{
        		ivBackground.startAnimation(animBgTransLeft);
        	}
        });
               
        // The reverse pan, from the shifted position back to 0; its end listener restarts the
        // rightward pan, so the loop has no end.
        animBgTransLeft = new TranslateAnimation(Animation.ABSOLUTE,  -1 * (nImageViewActualWidth - displayMetrics.widthPixels), Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animBgTransLeft.setDuration(ANIM_BG_RUN_DURATION);
        animBgTransLeft.setFillAfter(true);
        animBgTransLeft.setInterpolator(new AccelerateInterpolator(0.5f));
        animBgTransLeft.setAnimationListener(new AnimationListener()
        {
        	@Override
        	public void onAnimationStart(Animation animation)
        	{
        		
        	}
        	@Override
        	public void onAnimationRepeat(Animation animation)
        	{
        		
        	}
        	@Override
        	public void onAnimationEnd(Animation animation)
        	{
        		ivBackground.startAnimation(animBgTransRight);
        	}
        });
        
        // One fade shared by all four buttons, fading alpha from 0.1 to 1 over the logo duration.
        AlphaAnimation animButton = new AlphaAnimation(0.1f, 1.0f);
        animButton.setDuration(ANIM_LOGO_DURATION);
        animButton.setFillAfter(true);
        animButton.setAnimationListener(new AnimationListener()
        {
           @Override
           public void onAnimationStart(Animation animation)
           {
           	
           }
           @Override
           public void onAnimationRepeat(Animation animation)
           {
           	
           }
           @Override
           public void onAnimationEnd(Animation animation)
        	{
           		// Shows the "new" marker once the buttons have appeared, if complete update data
           		// is stored. By this time onCreate has assigned mPrefs.
           		if(isHasUpdateMessage())
           		{
           			ivNew.setVisibility(View.VISIBLE);
           		}
        	}       	
        });
        
        // The logo's target Y: the dimension resource minus half the screen height (integer
        // division). With a 1,000 px dimension on an 800 px tall screen, the offset is 1,000 - 400
        // = 600 px.
        float fLogoOffsetY = getResources().getDimension(R.dimen.mzx_start_logo_margin_top) - displayMetrics.heightPixels / 2;
        // Only the ending Y is absolute; the other values are zero relative to the view, so the
        // logo moves straight down or up by fLogoOffsetY.
        animLogo = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,  Animation.ABSOLUTE, fLogoOffsetY);
        animLogo.setDuration(ANIM_LOGO_DURATION);
        animLogo.setFillAfter(true);
        animLogo.setAnimationListener(new AnimationListener()
        {
        	@Override
        	public void onAnimationStart(Animation animation)
        	{
        		
        	}
        	@Override
        	public void onAnimationRepeat(Animation animation)
        	{
        		
        	}
        	@Override
        	public void onAnimationEnd(Animation animation)
        	{
        		// The buttons are made visible at the same moment their fade starts, so they never
        		// flash at full opacity before fading in.
        		ibtnSelfSnap.setVisibility(View.VISIBLE);
        		ibtnPhotoMakeup.setVisibility(View.VISIBLE);
        		ibtnSelfSnap.startAnimation(animButton);
        		ibtnPhotoMakeup.startAnimation(animButton);
        		
        		ibtnSettings.setVisibility(View.VISIBLE);
        		ibtnFeedback.setVisibility(View.VISIBLE);
        		ibtnSettings.startAnimation(animButton);
        		ibtnFeedback.startAnimation(animButton);
        	}
        });
        
        // Both animations start together; the logo takes 1 s and the background keeps panning.
        ivLogo.startAnimation(animLogo);
        ivBackground.startAnimation(animBgTransRight);
	}
	
	/**
	 * Undoes what onCreate set up: receivers, both players and pending music messages.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Must balance initReceiver; unregistering a receiver that was never registered throws.
		uninitReceiver();
		if(player1 != null)
		{
			player1.stop();
			player1.release();
		}
		
		if(player2 != null)
		{
			player2.stop();
			player2.release();
		}
		// Removes queued music messages so the handler cannot call stop or prepare on players that
		// are already released.
		mUIHandler.removeMessages(UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the sign-in, info and settings screens need no action here.
		if ((requestCode != INTENT_REQUEST_CODE_SIGNIN) && (requestCode != INTENT_REQUEST_CODE_INFO) && (requestCode != INTENT_REQUEST_CODE_SETTING))
		{
			// The camera-fix screen runs only before the first camera launch. Whatever its result,
			// the first-camera flag is cleared and the camera opens with the current config
			// values, the same extras LaunchSelfsnapActivity passes.
			if (requestCode == Common.REQUEST_CAMERA_FIX) {
				Config.getInstance().setFirstCamera(false);
				Intent it = new Intent(this, ArcCamera.class);
				it.putExtra("need_auto_save", Config.getInstance().isAutoSave());
				it.putExtra("preview_fix", Config.getInstance().getPreviewFix());
				it.putExtra("capture_fix", Config.getInstance().getCaptureFix());
				startActivity(it);
			}
			// A photo result from REQUEST_CAPTURE_PHOTO supplies the file name through the
			// "filename" extra, and the photo is then handed to FaceBeautifyActivity.
			if (resultCode == RESULT_OK)
			{
				boolean isFromGallery = false;
				String filename = null;
				boolean isSample = false;
				int sampleId = -1;

				if (requestCode == REQUEST_CAPTURE_PHOTO)
				{
					filename = data.getStringExtra("filename");
					isFromGallery = false;
				}

				if (isSample)
				{
					Common.clearStylesCache();
					Intent intent = new Intent(StartActivity.this, MainActivity.class);
					intent.putExtra("is_sample", true);
					intent.putExtra("sample_id", sampleId);
					startActivity(intent);
				} else
				{
					// Started for a result under REQUEST_FACE_BEAUTIFY; that code falls into this
					// branch again when it returns.
					Intent intent = new Intent(StartActivity.this, FaceBeautifyActivity.class);
					intent.putExtra("filename", filename);
					intent.putExtra("is_from_gallery", isFromGallery);
					startActivityForResult(intent, REQUEST_FACE_BEAUTIFY);
				}
			}
		}
	}
	
	private void LaunchSettingActivity()
	{
		if (ibtnSettings != null)
		{
			ibtnSettings.setOnClickListener(new OnClickListener()
			{			
				@Override
				public void onClick(View v)
				{
					FlurryAgent.logEvent("Setting_V2.0");
					
					Intent intent = new Intent(StartActivity.this, SettingActivity.class);
					// Started for a result so that returning from settings reaches
					// onActivityResult, which ignores this code.
					StartActivity.this.startActivityForResult(intent, INTENT_REQUEST_CODE_SETTING);
					return;
				}
			});
		}	
	}
	
	/**
	 * Opens feedback with no result expected.
	 */
	private void LaunchFeedbackActivity()
	{
		if (ibtnFeedback != null)
		{
			ibtnFeedback.setOnClickListener(new OnClickListener()
			{			
				@Override
				public void onClick(View v)
				{
					FlurryAgent.logEvent("Feedback_V2.0");
					
					Intent intent = new Intent(StartActivity.this, FeedbackActivity.class);
					StartActivity.this.startActivity(intent);
					return;
				}
			});
		}
	}
	
	/**
	 * A missing SD card only shows a tip; the camera still opens afterwards.
	 */
	private void LaunchSelfsnapActivity()
	{
		ibtnSelfSnap.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FlurryAgent.logEvent("Camera_V2.0");
				if (!Utils.isSDCardAvailable()) {
					Utils.showTipInfo(StartActivity.this, getString(R.string.err_no_sdcard));
				}
				// The calibration screen CameraFixActivity runs only when no camera has been
				// opened yet and the device has a front camera; otherwise ArcCamera opens directly
				// with the saved preview and capture settings.
				if (Config.getInstance().isFirstCamera() && Utils.hasFrontCamera()) {
					Intent intent = new Intent(StartActivity.this, CameraFixActivity.class);
					startActivityForResult(intent, Common.REQUEST_CAMERA_FIX);
				} else {
					Intent it = new Intent(StartActivity.this, ArcCamera.class);
					it.putExtra("need_auto_save", Config.getInstance().isAutoSave());
					it.putExtra("preview_fix", Config.getInstance().getPreviewFix());
					it.putExtra("capture_fix", Config.getInstance().getCaptureFix());
					StartActivity.this.startActivity(it);
				}
			}
		});
	}
	
	/**
	 * Like self-snap, this shows the no-SD-card tip and then opens the photo picker anyway.
	 */
	private void LaunchPhotoMakeupActivity()
	{
		ibtnPhotoMakeup.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FlurryAgent.logEvent("Makeup_V2.0");
				if (!Utils.isSDCardAvailable()) {
					Utils.showTipInfo(StartActivity.this, getString(R.string.err_no_sdcard));
				}
				Intent intent = new Intent(StartActivity.this, PhotoPickerActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * ELAPSED_REALTIME alarms follow time since boot and do not wake a sleeping device; the first
	 * run is 5 s after this call and repeats every 24 h.
	 */
	private void LaunchAlarmClockForMessage()
	{
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, MessageService.class);
		
		UserInfo info = Config.getInstance().getUserInfo();
		// User credentials are attached only when a user with a positive id and a token is stored;
		// otherwise the service gets a plain intent.
		if ((info != null) && (info.mUserID > 0) && (info.mAccessToken != null))
		{
			intent.putExtra("MsgParamsUserID", info.mUserID);
			intent.putExtra("MsgParamsUserToken", info.mAccessToken);
		}
		
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so the service
		// gets the current credentials, or keeps the old ones if none are added now.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + ALARM_FIRST_MILLIS_FOR_MESSAGE, ALARM_INTERVAL_MILLIS_FOR_MESSAGE, pendingIntent );
	}
	
	/**
	 * Schedules the update service and, separately, a one-off UI check 8 s later that can show the
	 * update dialog.
	 */
	private void LaunchAlarmClockForCheckUpdate()
	{
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

		Intent intent = new Intent(this, UpdateService.class);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this service before creating a
		// new one.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + ALARM_FIRST_MILLIS_FOR_CHECK_UPDATE, ALARM_INTERVAL_MILLIS_FOR_CHECK_UPDATE, pendingIntent );
		
		// Removes any pending first-time check so that only one is ever queued.
		mUIHandler.removeMessages(UI_HANDLE_MESSAGE_CHECK_UPDATE_FOR_FIRST_TIME);
		mUIHandler.sendEmptyMessageDelayed(UI_HANDLE_MESSAGE_CHECK_UPDATE_FOR_FIRST_TIME, DISPLAY_UPDATE_MESSAGE_FOR_THE_FIRST_TIME);
	}
	
	/**
	 * Analytics runs first at 60 s and then every 2 h.
	 */
	private void LaunchAlarmClockForAnalytics()
	{
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

		Intent intent = new Intent(this, AnalyticsService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + ALARM_FIRST_MILLIS_FOR_ANALYTICS, ALARM_INTERVAL_MILLIS_FOR_ANALYTICS, pendingIntent );
	}
	
	/**
	 * The product-ad service runs first at 1 s and then daily; product-ad broadcasts reach
	 * mBroadcastReceiver while this activity is registered.
	 */
	private void LaunchAlarmClockForProdAd()
	{
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

		Intent intent = new Intent(this, ProductAdService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + ALARM_FIRST_MILLIS_FOR_PROD_AD, ALARM_INTERVAL_MILLIS_FOR_PROD_AD, pendingIntent );
	}
	
	/**
	 * Must run before any broadcast is expected; uninitReceiver in onDestroy undoes it.
	 */
	private void initReceiver() 
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RECEIVER_MESSAGE_ACTION);
		intentFilter.addAction(RECEIVER_PRODUCTAD_ACTION);
		// Passing RECEIVER_PERMISSION means only senders holding that permission can reach
		// mBroadcastReceiver; a null scheduler delivers on the main thread.
		registerReceiver(mBroadcastReceiver, intentFilter, RECEIVER_PERMISSION, null);
		
		if (Build.VERSION.SDK_INT >= 9)
		{
		    mDownloadReceiver = new DownloadReceiver();
	       	registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	}
	
	private void uninitReceiver() 
	{
		unregisterReceiver(mBroadcastReceiver);
		if (Build.VERSION.SDK_INT >= 9)
		{
			unregisterReceiver(mDownloadReceiver);
		}
	}
	
	/**
	 * Reads the NewMessage list from a re-delivered intent; the intent stored by the activity is
	 * not replaced here.
	 */
	@Override
	protected void onNewIntent(Intent intent) 
	{
		if (intent != null) 
		{
			ArrayList<String> msg = intent
					.getStringArrayListExtra("NewMessage");
			if ((msg != null) && (msg.size() > 0)) 
			{
			}
		}

		super.onNewIntent(intent);
	}
	
	/**
	 * Runs on every return to the foreground; showUpdateDialog's 24-hour timestamp keeps the
	 * dialog from showing on each visit.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		// PointsManager.startPointsCheck is called here and again in onResume, so a normal start
		// calls it twice.
		showUpdateDialog();
		PointsManager.startPointsCheck(this);
	}
	
	/**
	 * Same completeness test as showUpdateDialog, without the time limit; it controls only the
	 * "new" marker.
	 */
	private boolean isHasUpdateMessage()
	{
		boolean hasUpdate = false;
		String strVersion = mPrefs.getString(SHARED_KEY_UPDATE_NEW_VERSION, null);
		String strURL = mPrefs.getString(SHARED_KEY_UPDATE_APK_URL, null);
		int nFunCont = mPrefs.getInt(SHARED_KEY_UPDATE_FUN_CONT, 0);
		String strFunList = mPrefs.getString(SHARED_KEY_UPDATE_FUN_LIST, null);
		if (strVersion != null && strURL != null && nFunCont > 0 && strFunList != null)
		{
			// String.split drops trailing empty parts, so "a&b&" gives 2 items; with a stored
			// count of 3, this data is treated as having no update.
			String[] strFuns = strFunList.split("&");	
			if (nFunCont == strFuns.length)
			{
				hasUpdate = true;
			}
		}
		return hasUpdate;
	}
	
	/**
	 * Shows the update dialog at most once per 24 h and only when complete update data is stored.
	 * Runs from onStart and from the delayed first-time message.
	 */
	private void showUpdateDialog()
	{	
		// -1 means the dialog has never been shown, so the difference always exceeds the interval
		// and the data is checked.
		long lLastCheckUpdateTime = mPrefs.getLong(SHARED_KEY_CHECK_UPDATE_SHOW_DIALOG_TIME, -1);
		long lCurrentCheckUpdateTime = System.currentTimeMillis();
		
		// Within 24 h of the last dialog nothing is shown. For example, last 1,000,000 and now
		// 50,000,000 give 49,000,000, which is below 86,400,000, so the call returns.
		if (lCurrentCheckUpdateTime - lLastCheckUpdateTime < ALARM_INTERVAL_MILLIS_FOR_CHECK_UPDATE)
		{
			// A stored time in the future, for instance after the clock was set back, is reset to
			// now, so the 24-hour wait counts from the current clock.
			if(lCurrentCheckUpdateTime < lLastCheckUpdateTime)
			{
				mPrefs.edit().putLong(SHARED_KEY_CHECK_UPDATE_SHOW_DIALOG_TIME, lCurrentCheckUpdateTime).commit();
			}
		}
		else
		{
			// strURL is final because the OK button's listener captures it for the download.
			String strVersion = mPrefs.getString(SHARED_KEY_UPDATE_NEW_VERSION, null);
			final String strURL = mPrefs.getString(SHARED_KEY_UPDATE_APK_URL, null);
			int nFunCont = mPrefs.getInt(SHARED_KEY_UPDATE_FUN_CONT, 0);
			String strFunList = mPrefs.getString(SHARED_KEY_UPDATE_FUN_LIST, null);
			if (strVersion != null && strURL != null && nFunCont > 0 && strFunList != null)
			{			
				String[] strFuns = strFunList.split("&");
				
				// The list must split into exactly the stored count of items; otherwise nothing is
				// shown and the timestamp is not touched.
				if (nFunCont == strFuns.length)
				{	
					if (ivNew != null)
					{
						ivNew.setVisibility(View.VISIBLE);
					}
					// The message text is built only the first time. Later calls reuse the dialog
					// as it was built and re-show it only if it has been dismissed.
					if (alertDialog == null)
			        {
			        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        	builder.setTitle(getResources().getString(R.string.update_title));
			        	// Produces text such as "v2.1\n1.Faster\n2.Stickers", with no newline
			        	// after the last item.
			        	String strMessage = "v" + strVersion + "\n";
			        	for (int i = 0; i < strFuns.length; i++)
			        	{
			        		strMessage += (String.valueOf(i + 1) + ".");
			        		strMessage += strFuns[i];
			        		if(i != strFuns.length - 1)
			        		{
			        			strMessage += "\n";
			        		}
			        	}
			        	builder.setMessage(strMessage);
			        	builder.setPositiveButton(R.string.update_btn_ok,
			        	        new DialogInterface.OnClickListener() {
			        	            @Override
			        	            public void onClick(DialogInterface dialog, int which) {
			        	            	FlurryAgent.logEvent("UpdateNow_V2.0");
			        	            	DownloadUtils.download(StartActivity.this, strURL);
			        	            }
			        	        });
			        	builder.setNegativeButton(R.string.update_btn_cancel,
			        	    new DialogInterface.OnClickListener() {
			        	    	@Override
			        	    	public void onClick(DialogInterface dialog, int which) {
			        	    	}
			        	});
			        	// create() followed by show() displays the dialog at once; the Cancel
			        	// listener does nothing, so the button just closes it.
			        	alertDialog = builder.create();
			        	alertDialog.show();
			        }
			        else if (!alertDialog.isShowing())
			        {
			        	alertDialog.show();
			        }
					// The timestamp is written only after the dialog has been shown, which is what
					// starts the next 24-hour wait.
					mPrefs.edit().putLong(SHARED_KEY_CHECK_UPDATE_SHOW_DIALOG_TIME, lCurrentCheckUpdateTime).commit();
				}	
			}
		}
	}
	
	/**
	 * Back-press confirmation: a second back within waitTime ms of the toast closes the activity.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;
	/**
	 * Key repeats are ignored for back, so holding the key does not count as a second press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			long currentTime = System.currentTimeMillis();
			// touchTime starts at 0, so the first press always shows the toast. For example,
			// presses at t and t + 1,500 ms finish the activity; at t + 2,500 ms the toast shows
			// again.
			if ((currentTime - touchTime) >= waitTime) 
			{
				Toast.makeText(this, R.string.start_page_back_confirm, Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} 
			else 
			{
				this.finish();
			}
			bHandled = true;
		}
		else
		{
			bHandled = super.onKeyDown(keyCode, event);
		}
		return bHandled;
	}
	
	/**
	 * Restarts the music loop at once each time the activity resumes; onPause stops it.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// An empty message has arg1 = 0, which startRandomBGMusic maps to 1, so player 2 plays
		// first on resume.
		mUIHandler.sendEmptyMessage(UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC);
		PointsManager.startPointsCheck(this);
	}
	
	/**
	 * Removes pending music before stopping, so no queued message can restart a clip while the
	 * activity is paused.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		mUIHandler.removeMessages(UI_HANDLE_MESSAGE_START_RANDOM_BG_MUSIC);
		if(player1 != null)
		{
			player1.stop();
		}
		if(player2 != null)
		{
			player2.stop();
		}	
	}
	
	/**
	 * Runs from the handler: stops both clips, then prepares the other clip; its prepared listener
	 * from onCreate starts playback.
	 */
	private void startRandomBGMusic(int finishedPlayer)
	{		
		// Values outside 1 to 3, such as the 0 sent from onResume, are treated as if player 1 had
		// just finished.
		if(finishedPlayer < 1 || finishedPlayer > 3)
		{
			finishedPlayer = 1; 
		}
		
		// A stopped MediaPlayer must be prepared again before it can start, which is why prepare
		// follows.
		if(player1 != null)
		{
			player1.stop();
		}		
		if(player2 != null)
		{
			player2.stop();
		}
		
		// alternate between the two tracks: 0 prepares player 1, 1 prepares player 2
		int nextPlayer;
		// finishedPlayer 1 gives nextPlayer 1 (player2); 2 or 3 gives 0 (player1).
		if(finishedPlayer == 1)
		{
			nextPlayer = 1;
		}
		else if(finishedPlayer == 2)
		{
			nextPlayer = 0;
		}
		else
		{
			nextPlayer = 0;
		}

		// A prepare failure is only logged; that clip then does not start, and no further music
		// message is queued until a completion or a resume.
		if(nextPlayer == 0)
		{
			try
			{
				player1.prepare();
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else if(nextPlayer == 1)
		{
			try
			{
				player2.prepare();
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the push-product request from app version, gmid and language, then sends it; the
	 * answer arrives in onRequest.
	 */
	private void SetHttpRequestForPushProduct()
	{
		PushProductParam param = new PushProductParam();
		try
		{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			param.setVersion(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// gmid is set only when the raw resource could be read.
		String strGmid = getGmidFromRaw();
		if (strGmid != null)
		{
			param.setGmid(strGmid);
		}
		
		String strCurrentCountry = Locale.getDefault().getCountry();
		String strCurrentLanguage = Locale.getDefault().getLanguage();
		// Taiwan's country code overrides the language sent, whatever the device language is.
		if (strCurrentCountry.equals("TW"))
		{
			strCurrentLanguage = "ch";
		}
		param.setLan(strCurrentLanguage);
		
		// Passes this activity as listener, so the response goes to onRequest.
		RPCClient.getInstance().pushProduct(param, this);
	}

	/**
	 * Reads the whole raw gmid resource as UTF-8 text; any exception is logged and null is
	 * returned.
	 */
	private String getGmidFromRaw()
	{
		String result = null;
		try
		{
			InputStream in = getResources().openRawResource(R.raw.gmid);
			// available() is used as the full resource length, and a single read fills the buffer.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Callback from RPCClient with a status, the request code, the request id and the response
	 * object; the work is moved to the UI thread because it may show a dialog.
	 */
	@Override
	public void onRequest(final int result, final int requestCode, final int requestId, final Object obj)
	{
		// A zero result is ignored; inside, only status 200 for PUSH_PRODUCT is acted on.
		if (result != 0)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					if (result == 200)
					{
						if (requestCode == RequestCode.PUSH_PRODUCT)
						{
							synchronized(this)
							{	
								// URLDecode is called on the response before any field is read.
								PushProductRes msgResult = (PushProductRes)obj;
								msgResult.URLDecode();
								
								// An empty product list ends the handling; only the first product
								// is used.
								if (msgResult.getList().isEmpty())
								{
									return;
								}
								PushProductInfo info = msgResult.getList().get(0);
								final String md5 = info.getMd5();
								final String title = info.getTitle();
								final String desc = info.getAppdesc();
								final String downloadURL = info.getAppdownloadurl();	
								
								final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StartActivity.this.getApplicationContext());
								String lastMD5 = sp.getString(SHARED_KEY_PUSH_RPODUCT_MD5, null);
								
								// The MD5 acts as the product's identity: a product is offered
								// once, and the same MD5 on later launches is skipped. A null MD5
								// is never offered.
								if ((md5 != null) && (!md5.equals(lastMD5)))
								{
									// The MD5 is saved before the field check, so a product
									// missing title, description or URL is also marked as seen and
									// never shown.
									sp.edit().putString(SHARED_KEY_PUSH_RPODUCT_MD5, md5).commit();

									// OK downloads the product from its URL; Cancel only closes
									// the dialog.
									if ((title != null) && (desc != null) && (downloadURL != null))
									{
										AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
							        	builder.setTitle(title);
							        	builder.setMessage(desc);
							        	builder.setPositiveButton(R.string.update_btn_ok,
							        	        new DialogInterface.OnClickListener() 
							        	        {
							        	            @Override
							        	            public void onClick(DialogInterface dialog, int which) 
							        	            {
							        	            	DownloadUtils.download(StartActivity.this, downloadURL);
							        	            }
							        	        });
							        	builder.setNegativeButton(R.string.update_btn_cancel,
							        	    new DialogInterface.OnClickListener() 
							        	    {
							        	    	@Override
							        	    	public void onClick(DialogInterface dialog, int which) 
							        	    	{

							        	    	}
							        	});
							        	final AlertDialog dialog = builder.create();			    
							        	dialog.show();	
									}
								}
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Handles a product-ad broadcast. A new ad id resets the cached image and downloads it. A
	 * known id is shown from the cache, or downloaded again, while its expire date has not passed.
	 */
	private void showProdAdPOP(PopPushItem popAd)
	{
		mPOPAd = popAd;

		// Without an id the ad is only logged, though mPOPAd has already been replaced above.
		if (mPOPAd.getId() == null) 
		{
			Log.e(TAG, "[showProdAdPOP] - Null Ad ID");
		}
		else
		{
			// "-1" stands for no ad seen yet, so any real id counts as new.
			String strOldAdID = mPrefs.getString("ad_id", "-1") ;
			// compareTo returning 0 means the ids are equal.
			if (mPOPAd.getId().compareTo(strOldAdID) != 0)
			{
				//display new Ad
				
				//save Ad information.
				mPrefs.edit().putString("ad_id", mPOPAd.getId()).commit();
				mPrefs.edit().putString("ad_start", mPOPAd.getStartdate()).commit();
				mPrefs.edit().putString("ad_expire", mPOPAd.getExpiredate()).commit();
				
				//delete old Ad file
				File fileAd = getAdCacheFilePath();
				// The single cache file holds only one ad, so the old image is deleted before the
				// new one is downloaded; a missing file needs no deletion.
				if (fileAd == null || !fileAd.exists())
				{
					//must be download file.
				}
				else if (!fileAd.delete())
				{
					//can not delete old file.
					Log.e(TAG, "[showProdAdPOP] - Delete old cache Ad file FAILED");
					// If the old image cannot be deleted, no download starts; the new id is
					// already stored, so the next broadcast takes the known-id branch.
					return;
				}
														
				//download image and save to SD-Card Files. Then show it on the screen.
				new ImageAsynTask().execute();
			}
			else
			{
				//check Ad's start time and expire time
				//1.write the time to preferences if missing
				if (!mPrefs.contains("ad_start"))
				{
					// Start and expire dates are stored only when missing, so values already saved
					// are kept.
					mPrefs.edit().putString("ad_start", mPOPAd.getStartdate()).commit();
				}
				if (!mPrefs.contains("ad_expire"))
				{
					mPrefs.edit().putString("ad_expire", mPOPAd.getExpiredate()).commit();
				}
				
				
				
				//2.check it with current time
				long time = System.currentTimeMillis(); 
				// Parsing "yyyy-MM-dd" gives midnight at the start of that day in the default time
				// zone, so any moment later on the expire day already counts as after it.
				Date curDate = new Date(time); 
				// Uses the default locale for parsing.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date expireDate = null;
				try
				{
					expireDate = dateFormat.parse(mPOPAd.getExpiredate());
				} 
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				
				// If the date cannot be parsed, the ad is neither shown nor downloaded.
				if (expireDate != null)
				{
					// An expired ad is only logged; ivMainAd stays as it was.
					if (curDate.after(expireDate)) 
					{
						Log.w(TAG, "[showProdAdPOP] - Old Ad with ID = " + mPOPAd.getId() + " is Expired");
					}
					else
					{
						//show cached file or download it.
						File fileAd = getAdCacheFilePath();
						// Downloads again when no cached image is present, for example when
						// storage was unmounted or the file was removed.
						if (fileAd == null || !fileAd.exists())
						{
							Log.w(TAG, "[showProdAdPOP] - Cache Ad file is not exist, then try download it");
							new ImageAsynTask().execute();
						}
						else
						{
							// Decodes the cached file directly on the main thread.
							Bitmap bitmap = BitmapFactory.decodeFile(fileAd.toString());
							ivMainAd.setImageBitmap(bitmap);
							ivMainAd.setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					Log.e(TAG, "[showProdAdPOP] - Error Expire Date data");
				}
			}
		}
	}
	
	/**
	 * Runs on the background thread through ImageAsynTask. It streams the image at mPOPAd's URL
	 * into the cache file, then decodes that file; it returns null when storage is unavailable or
	 * an IOException occurs.
	 */
	private Bitmap downloadAdBitmap()
	{
		// Reads mPOPAd when the task runs, so it uses whatever ad is current at that moment.
		String imageUri = mPOPAd.getUrl();
		Bitmap bitmap = null;
    	try 
		{
    		URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			InputStream is = conn.getInputStream();
			// Without mounted external storage the response is discarded and null is returned.
			File cacheFile = getAdCacheFilePath();

			if (cacheFile != null)
			{
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
				int r = 0;
				byte[] buf = new byte[1024];
				// Copies in 1,024-byte chunks until read returns -1 at end of stream.
				while( (r=is.read(buf))>0 )
				{
					bos.write(buf, 0, r);
				}
				is.close();
				bos.close();
			
				// Decoding the saved file rather than the network stream means the shown bitmap
				// matches the cached copy used on later launches.
				bitmap= BitmapFactory.decodeFile(cacheFile.getCanonicalPath());
			}
			else
			{
				is.close();
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
    	
    	return bitmap;
	}
	
	/**
	 * Returns the single ad cache file in a .show_ad folder on external storage, creating the
	 * folder if needed; returns null when storage is not mounted or the path cannot be resolved.
	 */
	private File getAdCacheFilePath()
	{
		File cacheFile = null;
		try
		{
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
	        {   
	        	File sdCardDir = Environment.getExternalStorageDirectory();
	        	// The mkdirs result is not checked; a failure shows up later when the file is
	        	// opened for writing.
	        	File dir = new File(sdCardDir.getCanonicalPath() + File.separator +  ".show_ad");//save cache at this directory.
	        	if (!dir.exists())
	        	{
	        	         dir.mkdirs();
	        	}
	        	// The file itself need not exist; callers check exists() before reading or
	        	// deleting.
	        	cacheFile = new File(dir, ".Ad");
	        }
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return cacheFile;
	}
	
	/**
	 * Downloads the ad image off the main thread and updates ivMainAd on it.
	 */
	private class ImageAsynTask extends AsyncTask<Void, Void, Bitmap> 
	{
	    @Override
	    protected Bitmap doInBackground(Void... params) 
	    {
	        // Runs downloadAdBitmap on a worker thread.
	        return downloadAdBitmap();
	    }
	    @Override
	    protected void onPostExecute(Bitmap result) 
	    {
	        super.onPostExecute(result);
	        // A failed download leaves the ad hidden instead of showing a stale or empty image.
	        if (result != null)
	        {
	        	ivMainAd.setImageBitmap(result);
	        	ivMainAd.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	ivMainAd.setVisibility(View.INVISIBLE);		
	        }
	    }
	    @Override
	    protected void onPreExecute() 
	    {
	        super.onPreExecute();
	        // The ad is hidden while its image is downloading.
	        ivMainAd.setVisibility(View.INVISIBLE);
	    }
	}

}
