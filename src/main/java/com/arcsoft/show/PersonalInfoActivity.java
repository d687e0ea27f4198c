/*
 * Shows and edits the signed-in user's profile. On start it requests the profile from the server
 * and fills the text fields and three bottom-sliding wheel pickers (sex, birth date, state and
 * city). It checks each edit and sends the changed profile back. Edits collect in mNewInfo: the
 * wheel confirm buttons write sex, birthday, state and city into it as they are picked, and
 * submitInfo copies nickname, mobile and QQ from the text fields just before sending. Both
 * requests answer through onRequest, which matches the reply against mRequestId and posts the view
 * updates to uiHandler. The confirm button starts disabled and any edit enables it; pressing back
 * while it is enabled asks whether to save first.
 */
package com.arcsoft.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.GetUserInfoByIdParam;
import com.arcsoft.show.server.data.GetUserInfoByIdRes;
import com.arcsoft.show.server.data.UpdateUserProfileParam;
import com.arcsoft.show.server.data.UserInfo;
import com.arcsoft.show.view.wheel.ArrayWheelAdapter;
import com.arcsoft.show.view.wheel.NumericWheelAdapter;
import com.arcsoft.show.view.wheel.OnWheelChangedListener;
import com.arcsoft.show.view.wheel.WheelView;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PersonalInfoActivity extends BaseActivity implements
        RPCClient.OnRequestListener {

    private static final String TAG = "PersonalInfoActivity";

    /**
     * Birthday shown when the profile has none; initPersonalInfo then points the year, month and
     * day wheels at indexes 70, 0 and 0 to match it.
     */
    private static final String DEFAULT_BIRTHDAY = "1990-1-1";

    /**
     * Length limits kept by the text watchers below: once a field's text grows past its limit, the
     * character before the cursor is removed again.
     */
    private static final int MAX_NICKNAME_LENGTH = 18;
    private static final int MAX_MOBILE_LENGTH = 11;
    private static final int MAX_QQ_LENGTH = 11;

    /**
     * Range of the year wheel. A year's wheel index is the year minus START_YEAR, so 1990 sits at
     * index 70 and 2020, the last year, at index 100.
     */
    private static int START_YEAR = 1920, END_YEAR = 2020;

    /**
     * Ids passed to showDialog; onCreateDialog builds a loading spinner for the first and a
     * save-or-leave prompt for the second.
     */
    private static final int DIALOG_LOADING = -100;
    private static final int DIALOG_SUBMIT = -200;

    private TextView mInfoAccount;
    private EditText mInfoNickName;
    private EditText mInfoMobile;
    private EditText mInfoSex;
    private EditText mInfoBirth;
    private EditText mInfoLocation;
    private EditText mInfoQQ;

    /**
     * Shared between the setup methods, their wheel listeners and initPersonalInfo, which moves
     * them to the loaded values.
     */
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_sex;

    /**
     * Each icon shows an arrow by default and a clear image while its field holds freshly typed
     * text.
     */
    private ImageView mNickNameClear;
    private ImageView mMobileClear;
    private ImageView mQQClear;

    private RelativeLayout mAccoutLayout;
    private RelativeLayout mRootLayout;
    private LinearLayout mWheelDate;
    private LinearLayout mWheelSex;
    private LinearLayout mWheelLocation;

    /**
     * Localized labels for the sex field; wheel index 0 is male and index 1 female.
     */
    private String mMale, mFemale;

    /**
     * Rebuilt on every show or hide call, so each holds only the most recent animation.
     */
    private Animation mShowAnimation;
    private Animation mHideAnimation;

    /**
     * Id RPCClient returned for the request in flight. onRequest drops any reply whose id differs,
     * and the field is set to -1 once a reply is handled or the request is cancelled.
     */
    private int mRequestId;
    private Config mConfig;
    /**
     * mInfo receives the profile as loaded. mNewInfo is the profile being edited and sent by
     * submitInfo.
     */
    private UserInfo mInfo;
    private UserInfo mNewInfo;

    /**
     * Created in onCreate, which runs on the main thread, so runnables posted to it update views
     * on that thread.
     */
    private Handler uiHandler;

    /**
     * Enabled by any edit and disabled after the form is filled; whether it is enabled also
     * decides if the back button asks to save.
     */
    private Button btnConfirm;

    /**
     * Last value that passed validation. It is restored when a field loses focus or is submitted
     * with invalid text.
     */
    private String mLastCorrectNickName;
    private String mLastCorrectMobile;
    private String mLastCorrectQQ;

    /**
     * Parallel lists filled from the plist resource: mCities.get(i) holds the cities of
     * mStates.get(i).
     */
    private ArrayList<String> mStates;
    private ArrayList<ArrayList<String>> mCities;

    private float mScale;

    // 更改密码
    private RelativeLayout mUpdatePwd;
    private TextView mLogout;

    private InputMethodManager mInputMethodManager;

    /**
     * Months with 31 and with 30 days, stored as 1-based strings so a month wheel index plus one
     * can be looked up; February, in neither list, falls to the leap-year branch.
     */
    private String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
    private String[] months_little = { "4", "6", "9", "11" };

    /**
     * Starts at the current date, which sets the birth wheels' first position; the wheel listeners
     * write later choices back into it.
     */
    private Calendar mCalendar = Calendar.getInstance();

    private final List<String> list_big = Arrays.asList(months_big);
    private final List<String> list_little = Arrays.asList(months_little);

    /**
     * True while the field's icon shows the clear image. A tap on the icon clears the field only
     * while its flag is set.
     */
    private boolean mNickNameClearFlag = false;
    private boolean mMobileClearFlag = false;
    private boolean mQQClearFlag = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);

        mMale = getString(R.string.info_male);
        mFemale = getString(R.string.info_female);

        // mInfo and mNewInfo start empty so later code has objects to write into before the server
        // answers.
        mConfig = Config.getInstance();
        mInfo = new UserInfo();
        mNewInfo = new UserInfo();
        uiHandler = new Handler();

        mInputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Must exist before initViews runs, because setWheelLocation fills them.
        mStates = new ArrayList<String>();
        mCities = new ArrayList<ArrayList<String>>();
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.info));
        title.setTextColor(getResources().getColor(R.color.text_main));

        TextView back = (TextView) findViewById(R.id.btn_back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An enabled confirm button means unsaved edits, so ask through DIALOG_SUBMIT;
                // otherwise leave at once.
                hideKeyboard();
                if (btnConfirm.isEnabled() == true) {
                    showDialog(DIALOG_SUBMIT);
                } else {
                    finish();
                }
            }
        });

        // The spinner stays until onRequest removes it on any reply, or until the user cancels it,
        // which also cancels the load request.
        showDialog(DIALOG_LOADING);

        // Views must be built before the request goes out, because initPersonalInfo writes into
        // them when the reply arrives.
        initViews();
        loadingPersonalInfo();
    }

    /**
     * Looks up the form views and wires the clear icons, the confirm button, the three wheel
     * pickers, the text watchers and the focus validators. It then shows or hides the account and
     * password rows depending on the account type.
     */
    private void initViews() {

        mRootLayout = (RelativeLayout) findViewById(R.id.info_root);

        btnConfirm = (Button) findViewById(R.id.info_confirm);
        mAccoutLayout = (RelativeLayout) findViewById(R.id.info_account_layout);
        mInfoAccount = (TextView) findViewById(R.id.info_account);
        mInfoNickName = (EditText) findViewById(R.id.info_nickname);
        mInfoSex = (EditText) findViewById(R.id.info_sex);
        mInfoBirth = (EditText) findViewById(R.id.info_birth);
        mInfoLocation = (EditText) findViewById(R.id.info_location);
        mInfoMobile = (EditText) findViewById(R.id.info_mobile);
        mInfoQQ = (EditText) findViewById(R.id.info_qq);

        mNickNameClear = (ImageView) findViewById(R.id.info_nickname_del);
        mMobileClear = (ImageView) findViewById(R.id.info_mobile_del);
        mQQClear = (ImageView) findViewById(R.id.info_qq_del);

        mNickNameClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The icon clears the field only while the flag says the clear image is showing,
                // then switches back to the arrow. The same pattern repeats for mobile and QQ
                // below.
                if (mNickNameClearFlag) {
                    mInfoNickName.setText("");
                    mNickNameClearFlag = false;
                    mNickNameClear.setImageResource(R.drawable.ic_right_arrows);
                }
            }
        });
        mMobileClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mMobileClearFlag) {
                    mInfoMobile.setText("");
                    mMobileClearFlag = false;
                    mMobileClear.setImageResource(R.drawable.ic_right_arrows);
                }
            }
        });
        mQQClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mQQClearFlag) {
                    mInfoQQ.setText("");
                    mQQClearFlag = false;
                    mQQClear.setImageResource(R.drawable.ic_right_arrows);
                }
            }
        });
        // Starts disabled because nothing has been edited yet.
        btnConfirm.setEnabled(false);
        btnConfirm.setTextColor(getResources().getColor(R.color.text_disable));
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submitInfo();
            }
        });
        mUpdatePwd = (RelativeLayout) findViewById(R.id.info_update_password);
        // mBtnListener is set by a field initializer, so it already exists when initViews runs
        // from onCreate.
        mUpdatePwd.setOnClickListener(this.mBtnListener);
        mLogout = (TextView) findViewById(R.id.info_logout);
        mLogout.setOnClickListener(this.mBtnListener);

        setWheelSex();
        // Focus toggles the picker. Gaining focus slides the panel in; losing focus slides it out.
        // The wheel's own confirm and cancel buttons close it by calling clearFocus.
        mInfoSex.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An input type of 0 keeps the keyboard from typing into the field, so the field
                // only acts as a trigger for the picker.
                mInfoSex.setInputType(0);
                if (hasFocus)
                    showWheelSex();
                else
                    hideWheelSex();

            }
        });

        setWheelDate();
        // Same focus-driven toggle as the sex field, for the birth-date panel.
        mInfoBirth.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mInfoBirth.setInputType(0);
                if (hasFocus)
                    showWheelDate();
                else
                    hideWheelDate();

            }
        });

        setWheelLocation();
        // Same focus-driven toggle, for the state-and-city panel.
        mInfoLocation.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mInfoLocation.setInputType(0);
                if (hasFocus)
                    showWheelLocation();
                else
                    hideWheelLocation();

            }
        });

        // Any non-empty text enables confirm and shows the clear icon. Emptying the field restores
        // the arrow but leaves confirm as it was.
        mInfoNickName.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Kept so afterTextChanged can check its length against the limit.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setTextColor(getResources().getColor(
                            R.color.text_main));
                    mNickNameClearFlag = true;
                    mNickNameClear.setImageResource(R.drawable.ic_clear);
                } else {
                    mNickNameClearFlag = false;
                    mNickNameClear.setImageResource(R.drawable.ic_right_arrows);
                }
                // The cursor is read after the edit, so selectionStart - 1 is the character just
                // typed before the cursor.
                selectionStart = mInfoNickName.getSelectionStart();
                selectionEnd = mInfoNickName.getSelectionEnd();

                // Over the limit: remove the character before the cursor, put the text back and
                // restore the cursor. For example, typing a 19th character at the end, with the
                // cursor at 19, deletes the range 18 to 19.
                if (temp.length() > MAX_NICKNAME_LENGTH) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mInfoNickName.setText(s);
                    mInfoNickName.setSelection(tempSelection);
                }

            }
        });
        mInfoNickName
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus saves the trimmed text as the fallback for a later failed
                        // check.
                        if (hasFocus) {
                            mLastCorrectNickName = mInfoNickName.getText()
                                    .toString().trim();
                        }

                        if (!hasFocus) {
                            // The raw text, not trimmed, goes to the nickname check. A failure
                            // restores the fallback and shows a tip.
                            if (!Utils.isValidNickname(mInfoNickName.getText()
                                    .toString())) {
                                mInfoNickName
                                        .setText(mLastCorrectNickName);
                                Utils.showTipInfo(PersonalInfoActivity.this,
                                        getString(R.string.info_warn_nick));
                            }
                            // Runs after the restoring setText, which fires the watcher and can
                            // set the flag again, so the icon always ends as the arrow once focus
                            // is lost.
                            if (mNickNameClearFlag) {
                                mNickNameClearFlag = false;
                                mNickNameClear
                                        .setImageResource(R.drawable.ic_right_arrows);
                            }

                        }
                    }
                });

        // Same watcher as the nickname's, with the 11-character mobile limit.
        mInfoMobile.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setTextColor(getResources().getColor(
                            R.color.text_main));
                    mMobileClearFlag = true;
                    mMobileClear.setImageResource(R.drawable.ic_clear);
                } else {
                    mMobileClearFlag = false;
                    mMobileClear.setImageResource(R.drawable.ic_right_arrows);
                }

                selectionStart = mInfoMobile.getSelectionStart();
                selectionEnd = mInfoMobile.getSelectionEnd();

                if (temp.length() > MAX_MOBILE_LENGTH) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mInfoMobile.setText(s);
                    mInfoMobile.setSelection(tempSelection);
                }

            }
        });
        mInfoMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mLastCorrectMobile = mInfoMobile.getText().toString()
                            .trim();
                }

                // Unlike the nickname, an empty mobile is accepted: validation and the icon reset
                // run only when the field holds text. An empty field already shows the arrow
                // because the watcher set it.
                if (!hasFocus && (mInfoMobile.getText().length() > 0)) {
                    if (!Utils.isValidMobile(mInfoMobile.getText()
                            .toString().trim())) {
                        mInfoMobile
                                .setText(mLastCorrectMobile);
                        Utils.showTipInfo(PersonalInfoActivity.this,
                                getString(R.string.info_warn_mobile));
                    }
                    if (mMobileClearFlag) {
                        mMobileClearFlag = false;
                        mMobileClear
                                .setImageResource(R.drawable.ic_right_arrows);
                    }
                }
            }
        });

        // Same watcher again, with the 11-character QQ limit.
        mInfoQQ.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setTextColor(getResources().getColor(
                            R.color.text_main));
                    mQQClearFlag = true;
                    mQQClear.setImageResource(R.drawable.ic_clear);
                } else {
                    mQQClearFlag = false;
                    mQQClear.setImageResource(R.drawable.ic_right_arrows);
                }

                selectionStart = mInfoQQ.getSelectionStart();
                selectionEnd = mInfoQQ.getSelectionEnd();

                if (temp.length() > MAX_QQ_LENGTH) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mInfoQQ.setText(s);
                    mInfoQQ.setSelection(tempSelection);
                }

            }
        });
        mInfoQQ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mLastCorrectQQ = mInfoQQ.getText().toString().trim();
                }

                // Like the mobile, an empty QQ is accepted; only non-empty text is checked on
                // focus loss.
                if (!hasFocus && (mInfoQQ.getText().length() > 0)) {
                    if (!Utils.isValidQQ(mInfoQQ.getText().toString()
                            .trim())) {
                        mInfoQQ.setText(mLastCorrectQQ);
                        Utils.showTipInfo(PersonalInfoActivity.this,
                                getString(R.string.info_warn_qq));
                    }
                    if (mQQClearFlag) {
                        mQQClearFlag = false;
                        mQQClear.setImageResource(R.drawable.ic_right_arrows);
                    }
                }
            }
        });
        // Accounts whose mSnsAccount is "0" get the account row and the change-password row; any
        // other value hides both.
        if (mConfig.getUserInfo().mSnsAccount.equals("0")) {
            mAccoutLayout.setVisibility(View.VISIBLE);
            mUpdatePwd.setVisibility(View.VISIBLE);
        } else {
            mAccoutLayout.setVisibility(View.GONE);
            mUpdatePwd.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the state-and-city picker from the raw plist resource and attaches it, hidden, to the
     * bottom of the root layout.
     */
    private void setWheelLocation() {
        try {
            // The parsed plist is an array of dictionaries, each with a "State" string and a
            // "Cities" array of dictionaries keyed "city"; the casts below rely on that shape.
            SAXParserFactory factorys = SAXParserFactory.newInstance();
            SAXParser saxparser;

            saxparser = factorys.newSAXParser();
            PlistHandler plistHandler = new PlistHandler();
            InputStream stream = getResources().openRawResource(
                    R.raw.provincesandcities);
            InputSource is = new InputSource(stream);

            saxparser.parse(is, plistHandler);
            ArrayList<Object> rootArray = (ArrayList<Object>) plistHandler
                    .getArrayResult();

            // Appends to mStates and mCities together, so index i in both lists refers to the same
            // state.
            for (int index = 0; index < rootArray.size(); index++) {
                HashMap<String, Object> h = (HashMap<String, Object>) rootArray
                        .get(index);
                String p = (String) h.get("State");

                mStates.add(p);

                ArrayList<String> city = new ArrayList<String>();
                ArrayList<Object> c = (ArrayList<Object>) h.get("Cities");

                for (int i = 0; i < c.size(); i++) {
                    HashMap<String, Object> s = (HashMap<String, Object>) c
                            .get(i);
                    city.add((String) s.get("city"));
                }
                mCities.add(city);
            }

        } catch (ParserConfigurationException e) {
            // Parse failures are printed and setup continues with whatever states were read.
            e.printStackTrace();
        } catch (SAXException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mWheelLocation = (LinearLayout) inflater.inflate(
                R.layout.wheel_location, null);
        mWheelLocation.setClickable(true);

        final WheelView wv_state = (WheelView) mWheelLocation
                .findViewById(R.id.wheel_state);

        // Both wheels start at index 0: the first state and the first city of that state.
        wv_state.setAdapter(new ArrayWheelAdapter(this, mStates));
        wv_state.setCyclic(false);
        wv_state.setCurrentItem(0);

        final WheelView wv_city = (WheelView) mWheelLocation
                .findViewById(R.id.wheel_city);

        wv_city.setAdapter(new ArrayWheelAdapter(this, mCities.get(0)));
        wv_city.setCyclic(false);
        wv_city.setCurrentItem(0);

        Button confirm = (Button) mWheelLocation
                .findViewById(R.id.wheel_confirm);
        Button cancel = (Button) mWheelLocation.findViewById(R.id.wheel_cancel);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the state and city at the wheels' indexes, shows them joined by a space
                // and records both in mNewInfo. clearFocus hides the picker through the focus
                // listener.
                btnConfirm.setEnabled(true);
                btnConfirm.setTextColor(getResources().getColor(
                        R.color.text_main));
                mInfoLocation.clearFocus();
                String state = mStates.get(wv_state.getCurrentItem());
                String city = mCities.get(wv_state.getCurrentItem()).get(
                        wv_city.getCurrentItem());
                mInfoLocation.setText(state + " " + city);
                mNewInfo.mState = state;
                mNewInfo.mCity = city;
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only closes the picker; the field and mNewInfo keep their earlier values.
                mInfoLocation.clearFocus();
            }
        });

        OnWheelChangedListener wheelListener_state = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changing state swaps the city wheel to that state's list and resets it to the
                // first city, so a city index from another state's list is not carried over.
                wv_city.setAdapter(new ArrayWheelAdapter(
                        PersonalInfoActivity.this, mCities.get(newValue)));
                wv_city.setCurrentItem(0);
            }
        };
        OnWheelChangedListener wheelListener_city = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };

        wv_state.addChangingListener(wheelListener_state);
        wv_city.addChangingListener(wheelListener_city);

        mScale = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Full width and natural height, pinned to the bottom of the root layout. It stays
        // INVISIBLE until the first show animation ends.
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mRootLayout.addView(mWheelLocation, param);

        mWheelLocation.setVisibility(View.INVISIBLE);

    }

    /**
     * Builds the year, month and day wheels, starting at today's date, and keeps the day wheel's
     * length in step with the chosen month and year.
     */
    private void setWheelDate() {

        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mWheelDate = (LinearLayout) inflater
                .inflate(R.layout.wheel_birth, null);
        mWheelDate.setClickable(true);

        wv_year = (WheelView) mWheelDate.findViewById(R.id.wheel_year);
        // Year item i stands for START_YEAR + i. The cyclic wheels wrap from their last item back
        // to the first.
        wv_year.setAdapter(new NumericWheelAdapter(this, START_YEAR, END_YEAR,
                getString(R.string.format_year)));
        wv_year.setCyclic(true);
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month = (WheelView) mWheelDate.findViewById(R.id.wheel_month);
        // Month item i stands for month i + 1, so Calendar's 0-based MONTH value can be used
        // directly as the index.
        wv_month.setAdapter(new NumericWheelAdapter(this, 1, 12,
                getString(R.string.format_month)));
        wv_month.setCyclic(true);

        wv_month.setCurrentItem(month);

        wv_day = (WheelView) mWheelDate.findViewById(R.id.wheel_day);
        wv_day.setCyclic(true);

        // Day count from the month: 31 for months in list_big, 30 for list_little, otherwise
        // February with 29 in leap years and 28 in others. By the Gregorian rule 2000 is a leap
        // year (divisible by 400), 1900 is not (divisible by 100 but not 400), and 2024 is
        // (divisible by 4).
        if (list_big.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(this, 1, 31,
                    getString(R.string.format_day)));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(this, 1, 30,
                    getString(R.string.format_day)));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                wv_day.setAdapter(new NumericWheelAdapter(this, 1, 29,
                        getString(R.string.format_day)));
            else
                wv_day.setAdapter(new NumericWheelAdapter(this, 1, 28,
                        getString(R.string.format_day)));
        }

        // Day item i stands for day i + 1.
        wv_day.setCurrentItem(day - 1);

        Button confirm = (Button) mWheelDate.findViewById(R.id.wheel_confirm);
        Button cancel = (Button) mWheelDate.findViewById(R.id.wheel_cancel);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnConfirm.setEnabled(true);
                btnConfirm.setTextColor(getResources().getColor(
                        R.color.text_main));
                mInfoBirth.clearFocus();
                // Java adds the two ints before the first string is reached, so the year is a sum
                // and not two numbers joined. The date has no zero padding: year index 70, month
                // index 0 and day index 4 give "1990-1-5".
                String birth = wv_year.getCurrentItem() + START_YEAR + "-"
                        + (wv_month.getCurrentItem() + 1) + "-"
                        + (wv_day.getCurrentItem() + 1);
                mInfoBirth.setText(birth);
                mNewInfo.mBirthday = birth;
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfoBirth.clearFocus();
            }
        });

        // Rebuilds the day wheel for the current month under the new year. If the day was on the
        // last item, it moves to the new last day, so an end-of-month choice stays at the end:
        // from 29 February 2000, moving to 2001 leaves 28 items and selects day 28.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + START_YEAR;

                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 31,
                                getString(R.string.format_day)));
                        wv_day.setCurrentItem(31 - 1);

                    } else {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 31,
                                getString(R.string.format_day)));
                    }

                } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 30,
                                getString(R.string.format_day)));
                        wv_day.setCurrentItem(30 - 1);

                    } else {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 30,
                                getString(R.string.format_day)));
                    }

                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || (year_num % 400 == 0)) {
                        if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 29,
                                    getString(R.string.format_day)));
                            wv_day.setCurrentItem(29 - 1);

                        } else {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 29,
                                    getString(R.string.format_day)));
                        }

                    } else {
                        if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 28,
                                    getString(R.string.format_day)));
                            wv_day.setCurrentItem(28 - 1);

                        } else {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 28,
                                    getString(R.string.format_day)));
                        }
                    }
                }

                mCalendar.set(Calendar.YEAR, year_num);
            }
        };
        // Same rule for a new month: the day wheel gets that month's length, and a day on the last
        // item moves to the new last day. For example, 31 January changed to February in a
        // non-leap year selects day 28. Any other index is kept as it was.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;

                if (list_big.contains(String.valueOf(month_num))) {
                    if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 31,
                                getString(R.string.format_day)));
                        wv_day.setCurrentItem(31 - 1);

                    } else {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 31,
                                getString(R.string.format_day)));
                    }

                } else if (list_little.contains(String.valueOf(month_num))) {
                    if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 30,
                                getString(R.string.format_day)));
                        wv_day.setCurrentItem(30 - 1);

                    } else {
                        wv_day.setAdapter(new NumericWheelAdapter(
                                PersonalInfoActivity.this, 1, 30,
                                getString(R.string.format_day)));
                    }

                } else {
                    if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
                            .getCurrentItem() + START_YEAR) % 100 != 0)
                            || ((wv_year.getCurrentItem() + START_YEAR) % 400 == 0)) {
                        if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 29,
                                    getString(R.string.format_day)));
                            wv_day.setCurrentItem(29 - 1);

                        } else {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 29,
                                    getString(R.string.format_day)));
                        }

                    } else {
                        if (wv_day.getCurrentItem() == wv_day.getAdapter().getItemsCount() - 1) {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 28,
                                    getString(R.string.format_day)));
                            wv_day.setCurrentItem(28 - 1);

                        } else {
                            wv_day.setAdapter(new NumericWheelAdapter(
                                    PersonalInfoActivity.this, 1, 28,
                                    getString(R.string.format_day)));
                        }
                    }
                }
                mCalendar.set(Calendar.MONTH, month_num);
            }
        };
        OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel index is 0-based, so day_num is the calendar day.
                int day_num = newValue + 1;
                if (day_num == 1) {
                    wv_day.setCurrentItem(newValue);
                }
                mCalendar.set(Calendar.DAY_OF_MONTH, day_num);
            }
        };

        // Listeners are added after the first setCurrentItem calls above, so setup itself does not
        // trigger them.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);
        wv_day.addChangingListener(wheelListener_day);

        mScale = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Attached at the bottom of the root layout like the other pickers, and hidden until first
        // shown.
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mRootLayout.addView(mWheelDate, param);

        mWheelDate.setVisibility(View.INVISIBLE);

    }

    /**
     * Called before submitting, before leaving and when any picker opens, so the keyboard does not
     * cover the bottom panel.
     */
    private void hideKeyboard() {
        mInputMethodManager.hideSoftInputFromWindow(
                mInfoNickName.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        mInputMethodManager.hideSoftInputFromWindow(mInfoMobile.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        mInputMethodManager.hideSoftInputFromWindow(mInfoQQ.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds the two-item sex picker and attaches it, hidden, at the bottom of the root layout.
     */
    private void setWheelSex() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mWheelSex = (LinearLayout) inflater.inflate(R.layout.wheel_sex, null);
        mWheelSex.setClickable(true);

        wv_sex = (WheelView) mWheelSex.findViewById(R.id.wheel_sex);
        Button confirm = (Button) mWheelSex.findViewById(R.id.wheel_confirm);
        Button cancel = (Button) mWheelSex.findViewById(R.id.wheel_cancel);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnConfirm.setEnabled(true);
                btnConfirm.setTextColor(getResources().getColor(
                        R.color.text_main));
                mInfoSex.clearFocus();
                // The label shown follows the wheel index: 0 is male, anything else female.
                String sex = "";
                int sexIndex = wv_sex.getCurrentItem();
                if (sexIndex == 0)
                    sex = mMale;
                else
                    sex = mFemale;
                mInfoSex.setText(sex);

                // Server code: "1" for male (index 0) and "0" for female (index 1), the same codes
                // initPersonalInfo reads.
                if (sexIndex == 0)
                    mNewInfo.mSex = "1";
                else
                    mNewInfo.mSex = "0";
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfoSex.clearFocus();
            }
        });

        OnWheelChangedListener wheelListener_sex = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };

        ArrayList<String> sex = new ArrayList<String>();

        sex.add(getString(R.string.info_male));
        sex.add(getString(R.string.info_female));

        wv_sex.setAdapter(new ArrayWheelAdapter(this, sex));
        wv_sex.setCyclic(false);

        // Runs before the profile arrives, so unless the field already reads the male label the
        // wheel starts on female. initPersonalInfo positions it again once data is loaded.
        if (mInfoSex.getText().toString().equals(mMale))
            wv_sex.setCurrentItem(0);
        else
            wv_sex.setCurrentItem(1);

        wv_sex.addChangingListener(wheelListener_sex);

        mScale = getResources().getDisplayMetrics().density;

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        mRootLayout.addView(mWheelSex, param);

        mWheelSex.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides the panel up from one panel height below its place over 200 ms, makes it visible when
     * the slide ends, and hides the keyboard.
     */
    private void showWheelSex() {
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mShowAnimation.setDuration(200);
        mShowAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelSex.setVisibility(View.VISIBLE);
            }
        });
        mWheelSex.startAnimation(mShowAnimation);
        hideKeyboard();
    }

    /**
     * Slides the panel down by its own height in 10 ms, then sets it to GONE.
     */
    private void hideWheelSex() {

        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        mHideAnimation.setDuration(10);
        mHideAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelSex.setVisibility(View.GONE);
            }
        });
        mWheelSex.startAnimation(mHideAnimation);
    }

    /**
     * Same slide-in as showWheelSex, for the date panel.
     */
    private void showWheelDate() {
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mShowAnimation.setDuration(200);
        mShowAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelDate.setVisibility(View.VISIBLE);
            }
        });
        mWheelDate.startAnimation(mShowAnimation);
        hideKeyboard();
    }

    /**
     * Same quick slide-out as hideWheelSex, for the date panel.
     */
    private void hideWheelDate() {

        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        mHideAnimation.setDuration(10);
        mHideAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelDate.setVisibility(View.GONE);
            }
        });
        mWheelDate.startAnimation(mHideAnimation);
    }

    /**
     * Same slide-in as showWheelSex, for the location panel.
     */
    private void showWheelLocation() {
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mShowAnimation.setDuration(200);
        mShowAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelLocation.setVisibility(View.VISIBLE);
            }
        });
        mWheelLocation.startAnimation(mShowAnimation);
        hideKeyboard();
    }

    /**
     * Same quick slide-out as hideWheelSex, for the location panel.
     */
    private void hideWheelLocation() {

        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        mHideAnimation.setDuration(10);
        mHideAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mWheelLocation.setVisibility(View.GONE);
            }
        });
        mWheelLocation.startAnimation(mHideAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        a.g(this);
    }

    /**
     * Requests the stored user's profile with its access token. The returned id lets onRequest
     * tell this reply apart from stale ones.
     */
    private void loadingPersonalInfo() {
        GetUserInfoByIdParam param = new GetUserInfoByIdParam();
        param.setAccessToken(mConfig.getUserInfo().mAccessToken);
        param.setUserid(mConfig.getUserInfo().mUserID);
        mRequestId = RPCClient.getInstance().getUserInfoByID(param, this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LOADING: {
                ProgressDialog loadingDialog = new ProgressDialog(this);
                dialog = loadingDialog;
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.setIndeterminate(true);
                // Back can cancel the spinner but a touch outside cannot. Cancelling dismisses it
                // and abandons the pending request.
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        // dismissDialog can throw; any failure is printed so cancel() still runs.
                        try {
                            dismissDialog(DIALOG_LOADING);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancel();
                    }
                });
                break;
            }

            case DIALOG_SUBMIT: {
                // Offered on back when there are unsaved edits. The positive button submits, which
                // stays on the page if validation fails; the negative button leaves without
                // saving.
                dialog = (new AlertDialog.Builder(this))
                        .setTitle(R.string.info_update_dialog)
                        .setPositiveButton(R.string.msg_dialog_clear_ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        submitInfo();
                                    }
                                })
                        .setNegativeButton(R.string.msg_dialog_clear_cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        finish();
                                    }
                                }).create();
                break;
            }

            default:
                // Any other id is left to the base class.
                dialog = super.onCreateDialog(id);
                break;

        }

        return dialog;
    }

    /**
     * Asks RPCClient to drop the request and clears the id, so a reply still carrying the old id
     * fails the id check in onRequest.
     */
    private void cancel() {
        RPCClient.getInstance().cancel(mRequestId);
        mRequestId = -1;
    }

    @Override
    public void onRequest(final int result, final int requestCode,
            final int requestId, final Object obj) {

        // Runs first so the spinner closes on every reply, including replies ignored below.
        removeDialog(DIALOG_LOADING);
        // A result of 0, or a reply for a request other than the current one, is dropped without
        // touching the form.
        if (result == 0 || mRequestId != requestId) {
            return;
        }
        // Cleared before handling, so a repeated reply with the same id is ignored.
        mRequestId = -1;
        switch (requestCode) {
            case RequestCode.GET_USER_INFO_BY_ID:
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // On 200, copies the server fields into mInfo, stores it in Config, takes
                        // Config's user as the edit target mNewInfo and fills the form.
                        // Integer.parseInt throws if the returned user id is not a decimal number.
                        if (result == 200) {
                            GetUserInfoByIdRes res = (GetUserInfoByIdRes) obj;
                            if (mInfo == null)
                                mInfo = new UserInfo();
                            mInfo.mUserID = Integer.parseInt(res.getUserid());
                            mInfo.mEmail = res.getEmail();
                            mInfo.mUserName = res.getUsername();
                            mInfo.mSex = res.getSex();
                            mInfo.mCountry = res.getCountry();
                            mInfo.mState = res.getState();
                            mInfo.mCity = res.getCity();
                            mInfo.mAddress = res.getAddress();
                            mInfo.mZipcode = res.getZipcode();
                            mInfo.mMoblie = res.getMobile();
                            mInfo.mBirthday = res.getBirthday();
                            mInfo.mQQ = res.getQQ();
                            Config.getInstance().setUserInfo(mInfo);
                            mNewInfo = Config.getInstance().getUserInfo();
                            initPersonalInfo(mInfo);
                        } else if (result == ErrorCode.NETWORK_ERROR || result == ErrorCode.NETWORK_TIMEOUT) {
                            Utils.showError(PersonalInfoActivity.this, result);
                            mNewInfo = Config.getInstance().getUserInfo();
                            initPersonalInfo(mNewInfo);
                        }
                    }
                });

                break;
            case RequestCode.UPDATE_USER_PROFILE:
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Only a 200 reply commits mNewInfo to Config and closes the screen. On a
                        // network failure the user stays on the page with the edits still in
                        // place.
                        if (result == 200) {
                            Config.getInstance().setUserInfo(mNewInfo);
                            Utils.showTipInfo(PersonalInfoActivity.this,
                                    getString(R.string.info_update_success));
                            finish();
                        } else if (result == ErrorCode.NETWORK_ERROR || result == ErrorCode.NETWORK_TIMEOUT) {
                            Utils.showError(PersonalInfoActivity.this, result);
                        }
                    }
                });

                break;

        }

    }

    /**
     * Validates the three typed fields in order and stops at the first failure. The nickname must
     * always be valid, while mobile and QQ may be empty. A failing field is reset to its last
     * valid value, a tip is shown, the cursor moves to the end, and nothing is sent.
     */
    private void submitInfo() {

        if (!Utils.isValidNickname(mInfoNickName.getText().toString())) {
            mInfoNickName.setText(mLastCorrectNickName);
            Utils.showTipInfo(this, getString(R.string.info_warn_nick));
            mInfoNickName.setSelection(mInfoNickName.getText().toString().length());
            return;
        }
        if ((!Utils.isValidMobile(mInfoMobile.getText().toString().trim()))
                && (mInfoMobile.getText().toString().length() > 0)) {
            mInfoMobile.setText(mLastCorrectMobile);
            Utils.showTipInfo(this, getString(R.string.info_warn_mobile));
            mInfoMobile.setSelection(mInfoMobile.getText().toString().length());
            return;
        }
        if (!Utils.isValidQQ(mInfoQQ.getText().toString().trim())
                && (mInfoQQ.getText().toString().length() > 0)) {
            mInfoQQ.setText(mLastCorrectQQ);
            Utils.showTipInfo(this, getString(R.string.info_warn_qq));
            mInfoQQ.setSelection(mInfoQQ.getText().toString().length());
            return;
        }
        // The spinner shows while the update is in flight; onRequest removes it when any reply
        // arrives.
        showDialog(DIALOG_LOADING);
        UpdateUserProfileParam param = new UpdateUserProfileParam();

        // Sex, birthday, state and city were already written by the wheel confirm buttons, so only
        // the typed fields are copied here: mobile and QQ trimmed, and the nickname as typed.
        mNewInfo.mMoblie = mInfoMobile.getText().toString().trim();
        mNewInfo.mQQ = mInfoQQ.getText().toString().trim();
        mNewInfo.mUserName = mInfoNickName.getText().toString();

        // The user id and access token come from whichever UserInfo Config returned when the
        // profile was loaded.
        param.setUserid(mNewInfo.mUserID);
        param.setUsername(mNewInfo.mUserName);
        param.setAccessToken(mNewInfo.mAccessToken);
        param.setSex(mNewInfo.mSex);
        param.setCountry(mNewInfo.mCountry);
        param.setState(mNewInfo.mState);
        param.setCity(mNewInfo.mCity);
        param.setRegion(mNewInfo.mRegion);
        param.setAddress(mNewInfo.mAddress);
        param.setZipcode(mNewInfo.mZipcode);
        param.setMoblie(mNewInfo.mMoblie);

        param.setBirthday(mNewInfo.mBirthday);
        param.setQQ(mNewInfo.mQQ);

        // The new id replaces any earlier one, so only this request's reply is handled.
        mRequestId = RPCClient.getInstance().updateUserProfile(param, this);
    }

    /**
     * Writes a profile into the form and moves the wheels to match. Each setText fires the text
     * watchers, which enable confirm, so the icons reset to arrows after each field and confirm is
     * disabled at the very end.
     */
    private void initPersonalInfo(UserInfo info) {
        // An empty or missing email shows an empty account row.
        if (info.mEmail != null && !info.mEmail.equals("")) {
            mInfoAccount.setText(info.mEmail);
        } else
            mInfoAccount.setText("");

        if (info.mUserName != null && !info.mUserName.equals("")) {
            mInfoNickName.setText(info.mUserName);
            // The loaded name becomes the fallback for nickname validation.
            mLastCorrectNickName = info.mUserName;
        } else
            mInfoNickName.setText("");
        mNickNameClearFlag = false;
        mNickNameClear.setImageResource(R.drawable.ic_right_arrows);

        // Sex code "1" means male; any other non-empty code, or no code, shows female.
        if (info.mSex != null && !info.mSex.equals("")) {
            if (info.mSex.equals("1")) {
                mInfoSex.setText(mMale);
                wv_sex.setCurrentItem(0);
            } else {
                mInfoSex.setText(mFemale);
                wv_sex.setCurrentItem(1);
            }
        } else {
            mInfoSex.setText(mFemale);
            wv_sex.setCurrentItem(1);
        }

        if (info.mBirthday != null && !info.mBirthday.equals("")) {
            // Only the part before the first space is used, and it must split into three parts on
            // '-'. For "1990-01-05 00:00:00" the field shows "1990-01-05" and the wheels go to
            // indexes 70, 0 and 4. Any other shape shows the text but leaves the wheels alone; a
            // non-numeric part makes parseInt throw.
            String[] birth = info.mBirthday.split(" ");
            mInfoBirth.setText(birth[0]);
            String[] data = birth[0].split("\\-");
            if (data.length == 3) {
                wv_year.setCurrentItem(Integer.parseInt(data[0]) - START_YEAR);
                wv_month.setCurrentItem(Integer
                        .parseInt(data[1]) - 1);
                wv_day.setCurrentItem(Integer
                        .parseInt(data[2]) - 1);
            }

        } else {
            // With no birthday, the default date is shown and the wheels go to 1990, month index 0
            // and day index 0.
            mInfoBirth.setText(DEFAULT_BIRTHDAY);
            wv_year.setCurrentItem(1990 - START_YEAR);
            wv_month.setCurrentItem(0);
            wv_day.setCurrentItem(0);
        }
        // The location text is set only when a state is present; otherwise the field keeps its
        // current text.
        if (info.mState != null) {
            mInfoLocation.setText(info.mState + " " + info.mCity);
        }
        if (mInfoMobile != null) {
            // Mobile and QQ are copied as they are and become the fallbacks for validation.
            mInfoMobile.setText(info.mMoblie);
            mLastCorrectMobile = info.mMoblie;
        }
        mMobileClearFlag = false;
        mMobileClear.setImageResource(R.drawable.ic_right_arrows);

        if (mInfoQQ != null) {
            mInfoQQ.setText(info.mQQ);
            mLastCorrectQQ = info.mQQ;
        }
        mQQClearFlag = false;
        mQQClear.setImageResource(R.drawable.ic_right_arrows);
        // Must come after every setText above, because those calls enabled confirm through the
        // watchers.
        btnConfirm.setEnabled(false);
        btnConfirm.setTextColor(getResources().getColor(R.color.text_disable));
    }
    /**
     * Shared by the change-password row and the logout text, which it tells apart by view id.
     */
    private OnClickListener mBtnListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            Intent intent = null;
            switch (id) {

                case R.id.info_update_password:
                    // Logs an analytics event before opening the password screen; this screen
                    // stays underneath.
                    FlurryAgent.logEvent("ModifyPassword_V2.0");
                    intent = new Intent(PersonalInfoActivity.this,
                            UpdatePasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.info_logout:
                    // Logout drops the stored user from Config and returns result code 10 to the
                    // caller before closing.
                    Config.getInstance().removeUserInfo();
                    PersonalInfoActivity.this.setResult(10);
                    finish();
                    break;
            }
        }
    };

}
