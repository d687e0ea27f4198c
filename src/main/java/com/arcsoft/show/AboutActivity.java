/*
 * Shows the about screen with the installed version name, a marker image and two buttons: one
 * checks the server for an update, the other opens HelpActivity. The marker is shown only when the
 * stored update preferences agree with each other. The update button sends an UpdateParam through
 * the RPCClient singleton and keeps the returned id in mRequestId. onRequest accepts only the
 * reply with that id, stores its fields in the activity and calls showUpdateDialog. Cancelling the
 * loading dialog drops the pending request, so a late reply fails the id check.
 */
package com.arcsoft.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.UpdateParam;
import com.arcsoft.show.server.data.UpdateRes;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class AboutActivity extends BaseActivity implements RPCClient.OnRequestListener{
	
	private static final String TAG = "AboutActivity";
	/**
	 * Id of the pending update request; set to -1 once it is answered or cancelled, so onRequest
	 * ignores any reply whose id does not match.
	 */
	private int mRequestId;
	
	/**
	 * Set from the last successful reply; showUpdateDialog and its download button read this field
	 * and the two below.
	 */
	private String strUpdateURL = null;
	private String strVersion = null;
	private ArrayList<String> listFun = new ArrayList<String>();
	
	/**
	 * True only when the reply's isnew field equals "yes", ignoring case.
	 */
	private boolean bIsNew = false;
	/**
	 * Negative id passed to showDialog and removeDialog and built by onCreateDialog.
	 */
	private static final int DIALOG_LOADING = -100;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		final TextView title = (TextView)findViewById(R.id.title);
		title.setText(getString(R.string.about));
		title.setTextColor(getResources().getColor(R.color.text_main));
		
		final TextView back = (TextView)findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initViews();
		
		// Must run after setContentView, since it looks up ivAboutNew in the inflated layout.
		checkUpdateTag();
	}

	private void checkUpdateTag() 
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
		String strVersion = pref.getString("update_new_version", null);
		String strURL = pref.getString("update_apk_url", null);
		int nFunCont = pref.getInt("update_fun_cont", 0);
		String strFunList = pref.getString("update_fun_list", null);
		
		ImageView ivNew = (ImageView)findViewById(R.id.ivAboutNew);
		// Hidden first, so every early return below leaves the marker hidden.
		ivNew.setVisibility(View.INVISIBLE);
		
		// check empty
		if( strVersion==null || strURL==null || nFunCont<=0 || strFunList==null)
			return;
		
		// The stored count must equal the number of '&'-separated entries; for example "a&b&c"
		// gives 3 entries and needs update_fun_cont 3. String.split drops trailing empty entries,
		// so "a&b&" counts as 2.
		String[] strFuns = strFunList.split("&");
		if( nFunCont!=strFuns.length)
			return;
		
		ivNew.setVisibility(View.VISIBLE);
	}
	
	private void initViews() {
		final TextView versionView = (TextView)findViewById(R.id.about_version);
		// Fallback shown after the label if the package lookup fails.
		String version = "0.0.0";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version = getString(R.string.about_version) + " " + version;
		versionView.setText(version);
		
		Button btnUpdate = (Button)findViewById(R.id.about_update);
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("CheckUpdate_V2.0");
				// With no network, an error is shown and no loading dialog or request is started.
				if (!Utils.isNetworkConnect(AboutActivity.this)) {
					Utils.showError(AboutActivity.this, ErrorCode.NETWORK_ERROR);
				}
				else {
					// Shown before sending, so the reply handler's removeDialog can close it.
					showDialog(DIALOG_LOADING);
					UpdateParam param = new UpdateParam();
					String version = "0.0.0";
					PackageManager pm = getPackageManager();
					try {
						PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
						version = info.versionName;
						// Set only when the lookup succeeds; otherwise the request carries no
						// version from this code.
						param.setVersion(version);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					// Null when the raw resource cannot be read, in which case no gmid is set.
					String strGmid = getGmidFromRaw();
					if(strGmid != null){
						param.setGmid(strGmid);
					}
					
					String strCountry = Locale.getDefault().getCountry();
					String strLan = Locale.getDefault().getLanguage();
					Log.i(TAG, "strCountry = " + strCountry + ", strLan = " + strLan);
					// For country TW the language sent is "ch"; every other locale sends its
					// language code unchanged, for example "en".
					if(strCountry.equals("TW")) {
						strLan = "ch";
					} 
					param.setLan(strLan);
					
					// Kept so onRequest and cancel can match or drop this request.
					mRequestId = RPCClient.getInstance().checkUpdate(param, AboutActivity.this);
				}
			}
		});
		
		Button btnWelcome = (Button)findViewById(R.id.about_welcome);
		btnWelcome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AboutActivity.this, HelpActivity.class));
			}
		});
	}
	
	/**
	 * Reads the whole raw gmid resource into a buffer sized by available() and decodes it as
	 * UTF-8; any exception is logged and null is returned.
	 */
	private String getGmidFromRaw(){
		String result = null;
		try {
			InputStream in = getResources().openRawResource(R.raw.gmid);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}

	@Override
	public void onRequest( final int result,final int requestCode, int requestId, final Object obj) {
		if (result != 0 ) {
			if (mRequestId == requestId) {
				// Cleared before posting, so a second callback with the same id is dropped.
				mRequestId = -1;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// removeDialog also discards the dialog, so the next showDialog builds a
						// fresh one through onCreateDialog.
						AboutActivity.this.removeDialog(DIALOG_LOADING);
						switch (requestCode) {
						case RequestCode.CHECK_UPDATE:
							if( result == 200)
							{
								UpdateRes msgResult = (UpdateRes)obj;
								msgResult.URLDecode();
								
								// Emptied so functions from an earlier reply do not carry into
								// this one.
								listFun.clear();
								
								// save needed items to local
								strVersion = msgResult.getVersion();
								msgResult.getSize();
								msgResult.getInstallsize();
								strUpdateURL = msgResult.getUpdateurl();
								msgResult.getDetailurl();
								msgResult.getReleasedate();
								msgResult.getMd5();
								// A null list is skipped, and null items inside it are skipped.
								if( msgResult.getLists()!=null) {
									for( UpdateRes.FunListItem item:msgResult.getLists()) {
										if( item != null)
										{
											listFun.add(item.getFun());
										}
									}
								}
								
								if( msgResult.getIsnew().compareToIgnoreCase("yes")==0 )
									bIsNew = true;
								else
									bIsNew = false;
								
								showUpdateDialog();
								
							} else{
								Utils.showError(AboutActivity.this, result);
							}
							
							break;

						default:
							break;
						}
					}
				});
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_LOADING:
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setMessage(getString(R.string.loading));
				progressDialog.setIndeterminate(true);
				// Back can cancel the dialog but a touch outside cannot; cancelling runs the
				// listener below, which also drops the request.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						try {
							AboutActivity.this.dismissDialog(DIALOG_LOADING);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						AboutActivity.this.cancel();						
					}
				});
				return progressDialog;
		}
		// Ids other than DIALOG_LOADING are left to the base class.
		return super.onCreateDialog(id);
	}

	/**
	 * Asks RPCClient to drop the pending id and resets it to -1, so a reply that still arrives
	 * fails the id check in onRequest.
	 */
	private void cancel(){
		RPCClient.getInstance().cancel(mRequestId);
		mRequestId = -1;
	}
	
	private void showUpdateDialog() {
		
		// A short tip replaces the dialog when the server says the version is current or the reply
		// lacked a version, URL or functions.
		if( !bIsNew || strVersion==null || strUpdateURL==null 
				|| listFun.size() <=0)
		{
			Utils.showTipInfo(AboutActivity.this, getResources().getString(R.string.update_is_new_version));
			return;
		}
		
		String strUpdateMsg = "v" + strVersion + "\n";
		// The functions are joined with ';' and split again, so one entry containing ';' becomes
		// several numbered lines. For version "2.1" and entries ["fix a", "b;c"], the message is
		// "v2.1\n1.fix a\n2.b\n3.c".
		String strOne = TextUtils.join(";", listFun);
		String[] ss = strOne.split(";");
		if( ss!=null && ss.length!=0)
		{
			for( int i=0; i<ss.length; i++)
			{
				strUpdateMsg += String.valueOf(i+1) + ".";
				
				strUpdateMsg += ss[i];
				
				// No newline after the last item.
				if( i!=ss.length-1)
					strUpdateMsg += "\n";
			}
		}
		
		// Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle( getResources().getString(R.string.update_title) )
		.setMessage(strUpdateMsg)
		.setPositiveButton(R.string.update_btn_ok,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FlurryAgent.logEvent("UpdateNow_V2.0");
				// Starts the download from the URL stored in the last successful reply.
				DownloadUtils.download(AboutActivity.this, strUpdateURL);
			}
		})
		.setNegativeButton(R.string.update_btn_cancel,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {}	
		});
		
		builder.create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		PointsManager.startPointsCheck(this);
	}
}
