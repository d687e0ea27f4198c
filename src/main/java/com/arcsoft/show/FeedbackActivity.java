/*
 * Feedback form whose Send button is enabled only while the content field has text. Send hides the
 * keyboard, checks the network, shows a cancelable progress dialog and submits a FeedBackParam
 * through RPCClient. mRequestId ties the request to its callback and to cancellation. A matching
 * success shows a tip and closes the screen.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.FeedBackParam;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;

public class FeedbackActivity extends BaseActivity implements RPCClient.OnRequestListener
{
	private static final String TAG = "FeedbackActivity";
	
	/**
	 * Id for the managed dialog calls showDialog, dismissDialog and removeDialog.
	 */
	private static final int DIALOG_LOADING = -100;
	
	private EditText mEmail;
	private EditText mContent;
	private Button btnSend;
	
	private Handler mHandler;
	/**
	 * Id of the outstanding request, set to -1 once it completes or is cancelled; onRequest
	 * ignores callbacks carrying any other id.
	 */
	private int mRequestId;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        mHandler = new Handler();
        
        
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getString(R.string.feedback));
        title.setTextColor(getResources().getColor(R.color.text_main));
        
        TextView btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		initViews();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    private void initViews()
    {
    	btnSend = (Button)findViewById(R.id.feedback_send);
		// Starts disabled because the content field starts empty.
		btnSend.setEnabled(false);
		btnSend.setTextColor(getResources().getColor(R.color.text_disable));
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);// 取得软键盘控制
		        try{
		        	if(imm!=null){
		        		if(mEmail!=null){
		        			// The keyboard is hidden for both fields before sending; failures are
		        			// only logged.
		        			imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
		        		}
		        		if(mContent!=null){
		        			imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
		        		}
		        		
		        	}
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
		        
		        // With no network an error is shown and nothing is sent or shown as progress.
		        if(!Utils.isNetworkConnect(FeedbackActivity.this))
		        {
		        	Utils.showError(FeedbackActivity.this, ErrorCode.NETWORK_ERROR);
		        }
		        else
		        {
		        	showDialog(DIALOG_LOADING);
		        	onFeedback();
		        }
			}
		});
		
		mEmail = (EditText)findViewById(R.id.feedback_email);
		
		mContent = (EditText)findViewById(R.id.feedback_content);
		mContent.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Any character enables Send, whitespace included; trimming happens only when the
				// request is built.
				if(s.length() > 0)
				{
					btnSend.setEnabled(true);
					btnSend.setTextColor(getResources().getColor(R.color.text_main));
				}
				else
				{
					btnSend.setEnabled(false);
					btnSend.setTextColor(getResources().getColor(R.color.text_disable));
				}
			}
		});
    }
    
    private void onFeedback() {
    	FeedBackParam param = new FeedBackParam();
    	param.setContents(mContent.getText().toString().trim());
    	param.setEmail(mEmail.getText().toString().trim());
    	// The retailer code field carries this device's UUID.
    	param.setRetailercode(new DeviceUUIDFactory(getApplicationContext()).GetDeviceUUID().toString());
    	param.setVersion(getVersion());
    	param.setSubject(getString(R.string.feedback_title));
    	
    	mRequestId = RPCClient.getInstance().feedBack(param, FeedbackActivity.this);
	}

    private String getVersion() {
    	// Used as the version if the package lookup fails.
    	String versionName = "0.0.0";
    	PackageManager manager = getPackageManager();
    	
    	try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return versionName;		
	}
    
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case DIALOG_LOADING:
			{
				ProgressDialog pd = new ProgressDialog(this);
				dialog = pd;
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage(getString(R.string.sharing));
				pd.setIndeterminate(true);
				pd.setCancelable(true);
				pd.setCanceledOnTouchOutside(false);
				// Cancelling the dialog also cancels the RPC request and clears mRequestId.
				pd.setOnCancelListener(new DialogInterface.OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						try
						{
							dismissDialog(DIALOG_LOADING);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						cancel();
					}
				});
				break;
			}
			default:
			{
				dialog = super.onCreateDialog(id);
				break;
			}
		}

		return dialog;
	}
	
	private void cancel()
	{
		RPCClient.getInstance().cancel(mRequestId);
		mRequestId = -1;
	}
	
	/**
	 * The dialog is removed for every callback, before any filtering. A result of 0 returns at
	 * once. Other results for the matching feedback request only close the dialog, except 200.
	 */
	@Override
	public void onRequest(int result, int requestCode, int requestId, Object obj)
	{
		removeDialog(DIALOG_LOADING);
		if (result == 0)
			return;

		if (mRequestId == requestId)
		{
			mRequestId = -1;
			if (requestCode == RequestCode.FEEDBACK)
			{
				if (result == 200)
				{
					FlurryAgent.logEvent("Feedback_Success_V2.0");
					// Posted through mHandler, which onCreate created on the main thread, so the
					// tip and finish run there.
					mHandler.post(new Runnable()
					{
						public void run()
						{
							Utils.showTipInfo(getApplicationContext(), getString(R.string.feedback_success));
							finish();
						}
					});
				}
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		PointsManager.startPointsCheck(this);
	}
	
}
