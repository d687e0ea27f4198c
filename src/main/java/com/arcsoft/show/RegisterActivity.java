/*
 * Runs the account sign-up screen. As the user types, the email, nickname and password fields are
 * checked, and each check records a prompt state and a ready flag. The three ready flags together
 * gate the register button through enableRegister, which every watcher and clear button calls
 * after changing a flag. Pressing register shows the loading dialog and sends the trimmed values
 * through RPCClient, keeping the returned request id. onRequest matches the callback to that id;
 * on a 200 result it stores the new user's details in Config and finishes with the email in the
 * result Intent, while cancelling the dialog cancels the pending request instead.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.RegisterParam;
import com.arcsoft.show.server.data.RegisterRes;
import com.arcsoft.show.server.data.UserInfo;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.a;

/**
 * Acts as its own RPCClient listener: onRegister passes this to the register call, so results
 * arrive in onRequest.
 */
public class RegisterActivity extends BaseActivity implements RPCClient.OnRequestListener{

    private static final String TAG = "RegisterActivity";

    /**
     * Dialog id used with showDialog, removeDialog and dismissDialog; onCreateDialog builds a
     * progress dialog only for this id and hands other ids to the superclass.
     */
    private static final int DIALOG_LOADING = -100;

    /**
     * Prompt-state codes: each prompt icon's click listener compares its field's state with these
     * to choose a tip, and STATES_NONE shows no tip.
     */
    private static  int STATES_NONE = 0;        // 无错误
    private static  int STATES_EMAIL_INVALID = 1;// 无效邮箱
    private static  int STATES_NICK_SHORT = 2;  // 昵称长度不够
    private static  int STATES_NICK_SPECIAL = 3;// 昵称包含了特殊字符
    private static  int STATES_PASSWORD_SHORT = 4;// 密码长度不够
    private static  int STATES_PASSWORD_SPACE = 5;// 密码字符不合法

    private EditText mEmail;
    private EditText mNickName;
    private EditText mPassword;
    private ImageView mEmailPrompt;
    private ImageView mEmailClear;
    private ImageView mPasswordPrompt;
    private ImageView mPasswordClear;
    private ImageView mNicknamePrompt;
    private ImageView mNicknameClear;
    private Button btnRegister;

    /**
     * Last validation result per field, written by the text watchers, the email focus listener and
     * the clear buttons, and read only by the prompt click listeners.
     */
    private int mEmailPromptState = STATES_NONE;
    private int mNicknamePromptState = STATES_NONE;
    private int mPasswordPromptState = STATES_NONE;
    /**
     * All three must be true for enableRegister to enable the register button; any false one
     * leaves it disabled.
     */
    private boolean isEmailReady = false;       //邮箱格式是否正确
    private boolean isNicknameReady = false;    //昵称是否合法
    private boolean isPasswordReady = false;    //密码是否合法
    /**
     * Trimmed values captured in onRegister and read again in the onRequest success path for the
     * result Intent and the stored user name.
     */
    private String strEmail;
    private String strPassword;
    private String strNickname;
    /**
     * Single Toast reused by showTipInfo, so a new tip replaces the text of the current one
     * instead of creating another toast.
     */
    private Toast mToast = null;

    /**
     * Id returned by RPCClient.register for the pending request; reset to -1 when a matching
     * callback arrives or the request is cancelled, so stale callbacks fail the id check in
     * onRequest.
     */
    private int mRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.register));
        title.setTextColor(getResources().getColor(R.color.text_main));
        TextView back = (TextView) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();

    }

    /**
     * Binds the form widgets and installs every listener; the register button starts disabled
     * because all three ready flags start false.
     */
    private void initViews() {

        btnRegister = (Button) findViewById(R.id.register_commit);
        btnRegister.setEnabled(false);
        btnRegister.setTextColor(getResources().getColor((R.color.text_disable)));
        btnRegister.setOnClickListener( new View.OnClickListener(){
            /**
             * 注册过程
             */
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Account_V2.0");//flurry log
                // The loading dialog is shown before the request is sent, so its cancel listener
                // can cancel the id that onRegister stores.
                showDialog(DIALOG_LOADING);
                onRegister();
            }
        });

        mEmailClear = (ImageView) findViewById(R.id.register_email_del);
        mEmailPrompt = (ImageView) findViewById(R.id.register_email_prompt);
        mNicknameClear = (ImageView) findViewById(R.id.register_nickname_del);
        mNicknamePrompt = (ImageView) findViewById(R.id.register_nickname_prompt);
        mPasswordClear = (ImageView) findViewById(R.id.register_password_del);
        mPasswordPrompt = (ImageView) findViewById(R.id.register_password_prompt);
        mEmail = (EditText) findViewById(R.id.register_email);
        mNickName = (EditText) findViewById(R.id.register_nickname);
        mPassword = (EditText) findViewById(R.id.register_password);

        // Each clear button empties its field and resets that field's state and flag directly;
        // setText("") also fires the field's watcher, whose empty-text branch hides the icons.
        mEmailClear.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mEmail.setText("");
                mEmailPromptState = STATES_NONE;
                isEmailReady = false;
                enableRegister();
            }
        });
        mNicknameClear.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mNickName.setText("");
                mNicknamePromptState = STATES_NONE;
                isNicknameReady = false;
                enableRegister();
            }
        });
        mPasswordClear.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mPassword.setText("");
                mPasswordPromptState = STATES_NONE;
                isPasswordReady = false;
                enableRegister();
            }
        });

        // Prompt icons act only when their field is in an error state; a tap on a correct-mark or
        // strength icon, whose state is STATES_NONE, shows nothing.
        mEmailPrompt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mEmailPromptState == STATES_EMAIL_INVALID) {
                    Utils.showTipInfo(RegisterActivity.this, getString(R.string.register_invalid_email));
                }
            }
        });


        // The two checks are exclusive because the state holds a single value, so at most one tip
        // appears.
        mNicknamePrompt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mNicknamePromptState == STATES_NICK_SHORT) {
                    Utils.showTipInfo(RegisterActivity.this, getString(R.string.register_short_nick));
                }
                if(mNicknamePromptState == STATES_NICK_SPECIAL) {
                    Utils.showTipInfo(RegisterActivity.this, getString(R.string.register_special_nick));
                }
            }
        });

        mPasswordPrompt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mPasswordPromptState == STATES_PASSWORD_SHORT) {
                    Utils.showTipInfo(RegisterActivity.this, getString(R.string.register_short_password));
                }
                if(mPasswordPromptState == STATES_PASSWORD_SPACE) {
                    Utils.showTipInfo(RegisterActivity.this, getString(R.string.register_space_password));
                }
            }
        });

        mEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both icons; otherwise the trimmed text is validated on every
                // change, so surrounding spaces do not affect the result.
                if(s.length() > 0) {
                    mEmailClear.setVisibility(View.VISIBLE);
                    if(Utils.isValidEmail(mEmail.getText().toString().trim())) {
                        mEmailPrompt.setVisibility(View.VISIBLE);
                        mEmailPrompt.setImageResource(R.drawable.ic_ccorrect);
                        mEmailPromptState = STATES_NONE;
                        isEmailReady = true;
                    } else {
                        mEmailPrompt.setVisibility(View.VISIBLE);
                        mEmailPrompt.setImageResource(R.drawable.ic_warn);
                        mEmailPromptState = STATES_EMAIL_INVALID;
                        isEmailReady = false;
                    }

                    // Re-evaluates the register button after either branch has changed the flag.
                    enableRegister();

                } else {//消失
                    mEmailClear.setVisibility(View.GONE);
                    mEmailPrompt.setVisibility(View.GONE);
                    mEmailPromptState = STATES_NONE;
                    isEmailReady = false;

                    enableRegister();
                }
            }
        });
        /**
         * 邮箱输入框失去焦点时判断是否一个合法的邮箱
         */
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            /**
             * 当焦点失去且内容长度不为0时才作判断
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Repeats the watcher's check when the field loses focus; an empty field is
                // skipped because the watcher has already hidden its icons and cleared the flag.
                if(!hasFocus && mEmail.getText().length() > 0){
                    if(Utils.isValidEmail(mEmail.getText().toString().trim())) {
                        mEmailPrompt.setVisibility(View.VISIBLE);
                        mEmailPrompt.setImageResource(R.drawable.ic_ccorrect);
                        mEmailPromptState = STATES_NONE;
                        isEmailReady = true;

                        enableRegister();
                    } else {
                        mEmailPrompt.setVisibility(View.VISIBLE);
                        mEmailPrompt.setImageResource(R.drawable.ic_warn);
                        mEmailPromptState = STATES_EMAIL_INVALID;
                        isEmailReady = false;

                        enableRegister();
                    }
                }
            }
        });

        /**
         * 昵称框
         */
        mNickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Nickname length is counted in chars: under 2 is too short, 2 to 18 is checked by
                // Utils.isValidNickname, and anything longer is cut back.
                if(s.length() > 0) {
                    mNicknameClear.setVisibility(View.VISIBLE);
                    if( s.length() < 2) { //昵称中文和英文长度要分开计算，现简化成小于2
                        mNicknamePrompt.setVisibility(View.VISIBLE);
                        mNicknamePromptState = STATES_NICK_SHORT;
                        isNicknameReady = false;
                    } else if( s.length() <= 18 ) { //昵称中文和英文长度要分开计算，现简化成长度不超过18
                        if(Utils.isValidNickname(s.toString())) {
                            mNicknamePrompt.setVisibility(View.GONE);
                            mNicknamePromptState = STATES_NONE;
                            isNicknameReady = true;
                            enableRegister();
                        } else {
                            mNicknamePrompt.setVisibility(View.VISIBLE);
                            mNicknamePromptState = STATES_NICK_SPECIAL;
                            isNicknameReady = false;
                        }
                    } else {
                        // Removing the last char and calling setText both fire this watcher again,
                        // so text pasted past 18 chars is trimmed one char per re-entry until 18
                        // remain; setSelection keeps the cursor at the end.
                        s.delete(s.length()-1, s.length());
                        mNickName.setText(s);
                        mNickName.setSelection(s.length());
                    }
                } else {//消失
                    mNicknameClear.setVisibility(View.GONE);
                    mNicknamePrompt.setVisibility(View.GONE);
                    mNicknamePromptState = STATES_NONE;
                    isNicknameReady = false;
                }

                // Runs at the end of every branch, including the trimming branch, so the button
                // reflects the current flags after any edit.
                enableRegister();
            }
        });


        /**
         * 密码框
         */
        mPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passwords must be 6 to 16 chars and pass Utils.isValidPassword; a shorter one
                // shows the warning icon with STATES_PASSWORD_SHORT.
                if(s.length() > 0) {
                    mPasswordClear.setVisibility(View.VISIBLE);
                    if(s.length() < 6) {
                        mPasswordPrompt.setVisibility(View.VISIBLE);
                        mPasswordPrompt.setImageResource(R.drawable.ic_warn);
                        mPasswordPromptState = STATES_PASSWORD_SHORT;
                        isPasswordReady = false;
                    } else if(s.length() <= 16) {
                        if(Utils.isValidPassword(s.toString())) {
                            mPasswordPrompt.setVisibility(View.GONE);
                            mPasswordPromptState = STATES_NONE;
                            // On a valid password the prompt icon becomes a strength meter:
                            // setComplexity makes it visible again and picks the weak, normal or
                            // good image, overriding the GONE set just above.
                            setComplexity(s.toString());
                            isPasswordReady = true;

                            enableRegister();
                        } else {
                            mPasswordPrompt.setVisibility(View.VISIBLE);
                            mPasswordPrompt.setImageResource(R.drawable.ic_warn);
                            mPasswordPromptState = STATES_PASSWORD_SPACE;
                            isPasswordReady = false;
                        }
                    } else {
                        // Same trimming as the nickname field: each re-entry of this watcher drops
                        // one more char while the length exceeds 16.
                        s.delete(s.length() - 1, s.length());
                        mPassword.setText(s);
                        mPassword.setSelection(s.length());
                    }
                } else {//消失
                    mPasswordClear.setVisibility(View.GONE);
                    mPasswordPrompt.setVisibility(View.GONE);
                    mPasswordPromptState = STATES_NONE;
                    isPasswordReady = false;
                }

                enableRegister();
            }
        });
    }

    /**
     * Reads the three fields, sends the register request and hides the keyboard for each field;
     * the result comes back later through onRequest.
     */
    private void onRegister() {

        strEmail = mEmail.getText().toString().trim();
        strPassword = mPassword.getText().toString().trim();
        strNickname = mNickName.getText().toString().trim();

        //创建请求参数对象
        RegisterParam param = new RegisterParam();
        param.setEmail(strEmail);
        param.setPassword(strPassword);
        param.setUsername(strNickname);

        // The returned id is kept so that onRequest can ignore callbacks for other requests and
        // cancel can target this one.
        mRequestId = RPCClient.getInstance().register(param, this);
        // Hides the keyboard for each field's window token; with HIDE_NOT_ALWAYS a keyboard that
        // was forced open stays shown.
        InputMethodManager im =  (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        im.hideSoftInputFromWindow(mPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        im.hideSoftInputFromWindow(mNickName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }
    /**
     * 1，密码只由数字组成：基本分数20，再加（密码长度-5）/10*40
     * <p>
     * 2，密码不含数字：只有英文字母时基本分数20，否则基本分数40，再加（密码长度-5）/11*40
     * <p>
     * 3，密码既有数字也有其它字符：只有英文字母和数字时基本分数40，否则基本分数60，再加（密码长度-5）/11*40
     * @param password
     *
     * 这里拟定了弱、中、强三种
     */
    private void setComplexity(String password) {
        float complexity;
        // Reached only from the password watcher with a valid 6 to 16 char password, so this early
        // return does not fire there; visibility is set before any image so the icon shows
        // whichever branch runs.
        if(password == null || password.length() == 0) {
            return;
        }
        mPasswordPrompt.setVisibility(View.VISIBLE);

        String regEx="[0-9]";  //去掉字符串中的数字
        // Whether withoutDigits ends up empty or the same length as password decides which of the three
        // scoring branches runs.
        String withoutDigits = password.replaceAll(regEx, "");

        // Digits only, with divisor 10: length 6 gives 20 + 1/10*40 = 24 (weak), length 9 gives 36
        // (normal), and length 16 gives 64, so digits alone stay below the 66.6 good threshold at
        // every length the watcher allows.
        if(withoutDigits.length() == 0) {//只有数字
            complexity = 20 + (password.length() - 5) /10f * 40;
            if (complexity < 33.3) {//弱
                mPasswordPrompt.setImageResource(R.drawable.ic_weak);
            } else if (complexity < 66.6) {//适中
                mPasswordPrompt.setImageResource(R.drawable.ic_normal);
            } else {//强
                mPasswordPrompt.setImageResource(R.drawable.ic_good);
            }
        } else if(withoutDigits.length() == password.length()) {//没有数字
            regEx="[a-zA-Z]";  //去掉英文字母后是否为空，即是否只有英文字母
            // The password has no digits here, so stripping ASCII letters leaves it empty only for a
            // letters-only password.
            if(withoutDigits.replaceAll(regEx, "").length() == 0) {
                // Letters only: length 8 gives 20 + 3/11*40, about 30.9 (weak), and length 9 gives
                // about 34.5 (normal); the letter test is ASCII only, so any other letter sends
                // the password to the base-40 branch.
                complexity = 20 + (password.length() - 5) /11f * 40;
            } else {
                // No digits but some char outside ASCII letters: length 6 gives 40 + 40/11, about
                // 43.6 (normal), length 12 about 65.5, and length 13 about 69.1, the first good
                // score.
                complexity = 40 + (password.length() - 5) /11f * 40;
            }
            if (complexity < 33.3) {//弱
                mPasswordPrompt.setImageResource(R.drawable.ic_weak);
            } else if (complexity < 66.6) {//适中
                mPasswordPrompt.setImageResource(R.drawable.ic_normal);
            } else {
                mPasswordPrompt.setImageResource(R.drawable.ic_good);
            }
        } else {//既有数字也有其它字符
            regEx="[a-zA-Z]";  //去掉英文字母后是否为空，即是否只有英文字母和数字
            // withoutDigits is the password with its digits removed. Empty after stripping letters means
            // only letters and digits were used.
            if (withoutDigits.replaceAll(regEx, "").length() == 0) {
                // Letters and digits use the same base-40 numbers: length 12 gives about 65.5
                // (normal) and length 13 about 69.1 (good).
                complexity = 40 + (password.length() - 5) / 11f * 40;
            } else {
                // Digits plus other characters: length 6 gives 60 + 40/11, about 63.6 (normal),
                // and length 7 gives about 67.3, the first good score.
                complexity = 60 + (password.length() - 5) / 11f * 40;
            }
            if (complexity < 33.3) {//弱
                mPasswordPrompt.setImageResource(R.drawable.ic_weak);
            } else if (complexity < 66.6) {//适中
                mPasswordPrompt.setImageResource(R.drawable.ic_normal);
            } else {
                mPasswordPrompt.setImageResource(R.drawable.ic_good);
            }
        }
    }

    /**
     * 注册页面上邮箱、昵称、密码控件都合法后，注册按钮可用
     */
    private void enableRegister() {
        // Called after every flag change; only when all three flags are true is the button enabled
        // and given the main text color.
        if(isEmailReady && isNicknameReady && isPasswordReady) {
            btnRegister.setEnabled(true);
            btnRegister.setTextColor(getResources().getColor(R.color.text_main));
        } else {
            btnRegister.setEnabled(false);
            btnRegister.setTextColor(getResources().getColor(R.color.text_disable));
        }
    }

    /**
     * Shows a centered short toast through mToast: the first call creates it, and later calls
     * update its text, duration and gravity before showing it.
     */
    public void showTipInfo(Context cxt, String text) {
        if(mToast != null) {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast = Toast.makeText(cxt, text, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {

        case DIALOG_LOADING: {
            // The framework builds this once per id after showDialog; onRequest uses removeDialog,
            // so the next showDialog builds a fresh one.
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage(this.getResources().getString(
                    R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);// 按手机后退键就退出对话框.
            progressDialog.setCanceledOnTouchOutside(false);// 不允许点击空白处关闭界面
            // Cancelling with the back key dismisses the dialog and then cancels the pending
            // request, clearing its id.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        // dismissDialog throws if no dialog with this id is managed, so a failure
                        // is only printed and the cancel below still runs.
                        RegisterActivity.this.dismissDialog(DIALOG_LOADING);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RegisterActivity.this.cancel();
                }
            });

            break;
        }

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * Asks RPCClient to cancel the stored request, then clears the id so a late callback for it no
     * longer matches in onRequest.
     */
    private void cancel() {
        RPCClient.getInstance().cancel(mRequestId);
        mRequestId = -1;
    }

    @Override
    public void onRequest(final int result, final int requestCode, int requestId,
            final Object obj) {
        // The loading dialog is removed for every callback, before the result and id checks.
        removeDialog(DIALOG_LOADING);

        // A result of 0 ends handling here, before the id check, so mRequestId stays as it was.
        if (result == 0) {
            return;
        }

        // Callbacks for other or cancelled requests are ignored; after cancel, mRequestId is -1,
        // so the old id no longer matches.
        if (mRequestId != requestId) {
            return;
        }

        // 执行完不管是否成功都要将requestId置为-1
        mRequestId = -1;

        if (requestCode == RequestCode.REGISTER_ACCOUNT) {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it there, so the toasts, setResult and finish all run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == 200) {
                        FlurryAgent.logEvent("Account_Success_V2.0");//flurry log

                        Intent data = new Intent();
                        data.putExtra("email", strEmail);

                        // 注册成功，存入登录信息
                        RegisterRes res = (RegisterRes) obj;
                        UserInfo info = new UserInfo();
                        // Integer.parseInt throws NumberFormatException if getUserid is not a
                        // decimal integer string; the other fields use the locally entered
                        // nickname and fixed "0" values.
                        info.mUserID = Integer.parseInt(res.getUserid());
                        info.mAccessToken = res.getAccess_token();
                        info.mUserName = strNickname;
                        info.mVerify = "0";
                        info.mSnsAccount = "0";
                        Config.getInstance().setUserInfo(info);

                        Utils.showTipInfo(RegisterActivity.this, getString(R.string.register_ok, strNickname));

                        // The caller receives RESULT_OK with the registered email under the key
                        // "email".
                        setResult(RESULT_OK, data);
                        finish();

                    } else {
                        // Any other nonzero result code goes to Utils.showError, and the screen
                        // stays open with its flags unchanged, so the register button keeps its
                        // current state.
                        Utils.showError(RegisterActivity.this, result);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        a.g(this);
    }


}
