/*
 * Shows and toggles the binding of four social accounts, keyed by the tags "sina", "tencent",
 * "qzone" and "renren", through the Share instance. When a row is unbound and the network is up,
 * its bind button starts snsBind with mBindListener; when the row is bound, the button unbinds at
 * once and resets the row. The listener turns a completed tag into a message code and sends it,
 * with the account's user name, to mTextUpdateHandle, which switches the matching row to its bound
 * look. onResume rebuilds all four rows from Share, and onActivityResult and onDestroy pass
 * control on to Share.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.sns.Share;
import com.arcsoft.show.sns.ShareOauthListener;
import com.samsung.ui.PointsManager;

public class SnsSettingActivity extends BaseActivity {

    private final static String TAG = "SnsSettingActivity";
    /**
     * Message code sent by onOauthError. It shares the what values with the four title codes, so
     * it must stay distinct from 1 to 4.
     */
    private final static int CONNECT_TIME_OUT = 5;

    /**
     * Message codes for mTextUpdateHandle, one per service. The value 0 matches none of them.
     */
    private final static int UPDATE_SINA_TITLE = 1;
    private final static int UPDATE_TENCENT_TITLE = 2;
    private final static int UPDATE_QZONE_TITLE = 3;
    private final static int UPDATE_RENREN_TITLE = 4;

    private Share mShare;
    private Button mSinaBind;
    private TextView mSinaName;
    private Button mTencentBind;

    private Button mQzoneBind;
    private Button mRenrenBind;
    private TextView mTencentName;
    private TextView mQzoneName;
    private TextView mRenrenName;
    /**
     * Shared by all four bind buttons. Share calls it back with the service tag, and the listener
     * uses that tag to pick the row to update.
     */
    private ShareOauthListener mBindListener;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity. OAuth results reach the views only through this handler.
     */
    Handler mTextUpdateHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message removes progress dialog 17 first, including the error code and an
            // unknown 0, so the spinner closes whatever the outcome.
            removeDialog(17);
            if (msg.what == UPDATE_SINA_TITLE) {
                mSinaBind.setText(R.string.sns_unbind);
                mSinaName.setVisibility(View.VISIBLE);
                // msg.obj holds the "user" string from the OAuth result bundle.
                mSinaName.setText((CharSequence) msg.obj);
            }
            if (msg.what == UPDATE_TENCENT_TITLE) {
                mTencentBind.setText(R.string.sns_unbind);
                mTencentName.setVisibility(View.VISIBLE);
                mTencentName.setText((CharSequence) msg.obj);
            }
            
            if (msg.what == UPDATE_QZONE_TITLE) {
                mQzoneBind.setText(R.string.sns_unbind);
                mQzoneName.setVisibility(View.VISIBLE);
                mQzoneName.setText((CharSequence) msg.obj);
            }
            
            if (msg.what == UPDATE_RENREN_TITLE) {
                mRenrenBind.setText(R.string.sns_unbind);
                mRenrenName.setVisibility(View.VISIBLE);
                mRenrenName.setText((CharSequence) msg.obj);
            }
            // The error code changes no row; the dialog removal above is its only effect.
            if (msg.what == CONNECT_TIME_OUT) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_setting);
        // Share is obtained with the application context rather than the activity.
        mShare = Share.getInstance(getApplicationContext());
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.sns));
        title.setTextColor(getResources().getColor(R.color.text_main));
        TextView back = (TextView) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        
    }
    
    @Override
    public void onDestroy() {
        if (mShare != null) {
            // Asks Share to unregister its KongJian receivers before the activity is torn down by
            // super.onDestroy.
            mShare.unregisterKongJianReceivers();
        }
        super.onDestroy();
    }

    private void initViews() {
        mSinaBind = (Button) findViewById(R.id.sns_sina_bind);
        // All four services follow this pattern. If the row is unbound, check the network and
        // start snsBind, reporting NETWORK_ERROR when offline. If it is bound, unbind at once and
        // reset the row without waiting for any callback.
        mSinaBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mShare.isSnsBind("sina")) {
                    if (!Utils.isNetworkConnect(SnsSettingActivity.this)) {
                        Utils.showError(SnsSettingActivity.this, ErrorCode.NETWORK_ERROR);
                    } else {
                        // mBindListener is read when the button is clicked, not when this listener
                        // is registered, so assigning it at the end of initViews is enough.
                        mShare.snsBind(SnsSettingActivity.this, "sina", mBindListener);
                    }
                } else {
                    mShare.snsUnBind("sina");
                    mSinaBind.setText(R.string.sns_bind);
                    mSinaName.setVisibility(View.GONE);
                }
            }
        });

        mTencentBind = (Button) findViewById(R.id.sns_tencent_bind);
        mTencentBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mShare.isSnsBind("tencent")) {
                    if (!Utils.isNetworkConnect(SnsSettingActivity.this)) {
                        Utils.showError(SnsSettingActivity.this, ErrorCode.NETWORK_ERROR);
                    } else {
                        mShare.snsBind(SnsSettingActivity.this, "tencent", mBindListener);
                    }
                } else {
                    mShare.snsUnBind("tencent");
                    mTencentBind.setText(R.string.sns_bind);
                    mTencentName.setVisibility(View.GONE);
                }
            }
        });
        
        mQzoneBind = (Button) findViewById(R.id.sns_qzone_bind);
        mQzoneBind.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!mShare.isSnsBind("qzone")) {
                    if (!Utils.isNetworkConnect(SnsSettingActivity.this)) {
                        Utils.showError(SnsSettingActivity.this, ErrorCode.NETWORK_ERROR);
                    } else {
                        mShare.snsBind(SnsSettingActivity.this, "qzone", mBindListener);
                    }
                } else {
                    mShare.snsUnBind("qzone");
                    mQzoneBind.setText(R.string.sns_bind);
                    mQzoneName.setVisibility(View.GONE);
                }
            }
        });
        
        mRenrenBind = (Button) findViewById(R.id.sns_renren_bind);
        mRenrenBind.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!mShare.isSnsBind("renren")) {
                    if (!Utils.isNetworkConnect(SnsSettingActivity.this)) {
                        Utils.showError(SnsSettingActivity.this, ErrorCode.NETWORK_ERROR);
                    } else {
                        mShare.snsBind(SnsSettingActivity.this, "renren", mBindListener);
                    }
                } else {
                    mShare.snsUnBind("renren");
                    mRenrenBind.setText(R.string.sns_bind);
                    mRenrenName.setVisibility(View.GONE);
                }
            }
        });
        
        // The name views are looked up after the click listeners are attached; the listeners read
        // them only when clicked.
        mSinaName = (TextView) findViewById(R.id.sns_sina_name);
        mTencentName = (TextView) findViewById(R.id.sns_tencent_name);
        mQzoneName = (TextView) findViewById(R.id.sns_qzone_name);
        mRenrenName = (TextView) findViewById(R.id.sns_renren_name);

        // Tags are compared by calling equals on mTag, so the tag Share passes must not be null.
        mBindListener = new ShareOauthListener() {
            @Override
            public void onOauthComplete(String mTag, Bundle mValues) {
                // An unknown tag leaves msg.what at 0, which matches no branch in the handler, so only
                // dialog 17 is removed.
                int what = 0;
                if (mTag.equals("sina")) {
                    what = UPDATE_SINA_TITLE;
                }
                if (mTag.equals("tencent")) {
                    what = UPDATE_TENCENT_TITLE;
                }
                
                if (mTag.equals("qzone")) {
                    what = UPDATE_QZONE_TITLE;
                }
                
                if (mTag.equals("renren")) {
                    what = UPDATE_RENREN_TITLE;
                }
                
                Message msg = Message.obtain();
                msg.what = what;
                // Example: a finished bind for "qzone" with user "abc" sends what=3 and obj="abc".
                // The handler then sets the qzone button to unbind and shows "abc".
                msg.obj = mValues.getString("user");
                mTextUpdateHandle.sendMessage(msg);
            }

            @Override
            public void onOauthError(String mTag, String mError) {
                // An OAuth error for any tag sends the same code, and mError is not shown to the
                // user.
                Message msg = Message.obtain();
                msg.what = CONNECT_TIME_OUT;
                mTextUpdateHandle.sendMessage(msg);
            }

            // A cancelled bind sends no message, so the rows stay as they were and dialog 17 is
            // not removed here.
            @Override
            public void onOauthCancel(String mTag, Bundle mValues) {
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding state is re-read on every resume, so changes made through Share while this
        // screen was paused show up when it returns.
        initBindingStates();
        PointsManager.startPointsCheck(this);
    }

    private void initBindingStates() {
        // For each row, a bound service shows "unbind" and the stored user name from getSnsUser.
        // An unbound service shows "bind" and hides the name.
        if (mShare.isSnsBind("sina")) {
            mSinaBind.setText(R.string.sns_unbind);
            mSinaName.setVisibility(View.VISIBLE);
            mSinaName.setText(mShare.getSnsUser("sina"));
        } else {
            mSinaBind.setText(R.string.sns_bind);
            mSinaName.setVisibility(View.GONE);
        }

        if (mShare.isSnsBind("tencent")) {
            mTencentBind.setText(R.string.sns_unbind);
            mTencentName.setVisibility(View.VISIBLE);
            mTencentName.setText(mShare.getSnsUser("tencent"));
        } else {
            mTencentBind.setText(R.string.sns_bind);
            mTencentName.setVisibility(View.GONE);
        }
        
        if (mShare.isSnsBind("qzone")) {
            mQzoneBind.setText(R.string.sns_unbind);
            mQzoneName.setVisibility(View.VISIBLE);
            mQzoneName.setText(mShare.getSnsUser("qzone"));
        } else {
            mQzoneBind.setText(R.string.sns_bind);
            mQzoneName.setVisibility(View.GONE);
        }
        
        if (mShare.isSnsBind("renren")) {
            mRenrenBind.setText(R.string.sns_unbind);
            mRenrenName.setVisibility(View.VISIBLE);
            mRenrenName.setText(mShare.getSnsUser("renren"));
        } else {
            mRenrenBind.setText(R.string.sns_bind);
            mRenrenName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShare != null) {
            // Passes each result to Share unchanged; super.onActivityResult is not called.
            mShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Id 17 is the dialog that mTextUpdateHandle removes. The back key can cancel it, but
            // a touch outside cannot.
            case 17:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                progressDialog.setMessage(this.getString(R.string.loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

}
