/*
 * Lets a signed-in user change the password. Each of two fields is capped at 16 characters and
 * sets a readiness flag, and refreshBtn turns the two flags into the confirm button's enabled
 * state. Confirm hides the keyboard, rechecks the new password, shows the loading dialog and sends
 * an updatePassword RPC with the stored access token and user id. mRequestId ties the reply to
 * that call: cancelling the dialog cancels the request and clears the id, and onRequest drops any
 * reply whose id no longer matches. A result of 200 shows success and closes the screen; any other
 * nonzero result shows a failure tip.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.UpdatePasswordParam;
import com.samsung.ui.PointsManager;

public class UpdatePasswordActivity extends BaseActivity implements RPCClient.OnRequestListener {

    private static final String TAG = "UpdatePasswordActivity";

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 16;
    /**
     * Id of the loading dialog, used by showDialog, onCreateDialog, dismissDialog and removeDialog
     * below.
     */
    private static final int DIALOG_LOADING = -100;

    private EditText mPwdOld;
    private EditText mPwdNew;
    private Button btnConfirm;

    private Handler uiHandler = new Handler();
    /**
     * Id of the request in flight, or -1 once it has been answered or cancelled. onRequest
     * compares each reply against it.
     */
    private int mRequestId;

    // whether the old password has a valid length.
    private boolean isOldPwdReady = false;
    // whether the new password has a valid length.
    private boolean isNewPwdReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_password);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.update_password));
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

    private void initViews() {
        mPwdOld = (EditText) findViewById(R.id.update_password_old);
        mPwdNew = (EditText) findViewById(R.id.update_password_new);

        btnConfirm = (Button) findViewById(R.id.update_password_confirm);
        // The button starts disabled, and only refreshBtn enables it, once both fields are 6 to 16
        // characters long.
        btnConfirm.setEnabled(false);
        btnConfirm.setTextColor(getResources().getColor(R.color.text_disable));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard is wrapped in try, so a failure there never blocks the
                // password checks below.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					try {
						if (mPwdOld != null) {
							imm.hideSoftInputFromWindow(mPwdOld.getWindowToken(), 0);
						}
						if (mPwdNew != null) {
							imm.hideSoftInputFromWindow(mPwdNew.getWindowToken(), 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                // The new password is checked again on submit. A rejected value is cleared, and
                // that edit runs the watcher, which sets isNewPwdReady false and disables the
                // button.
                if (mPwdNew.getText().toString().length() < MIN_PASSWORD_LENGTH) {
                    Utils.showTipInfo(getApplicationContext(),
                            getString(R.string.update_password_short_new_password));
                    mPwdNew.setText("");
                } else {
                    if (!Utils.isValidPassword(mPwdNew.getText().toString())) {
                        Utils.showTipInfo(getApplicationContext(),
                                getString(R.string.update_password_space_new_password));
                        mPwdNew.setText("");
                    } else {
                        // The loading dialog stays up until onRequest removes it or the user
                        // cancels it.
                        showDialog(DIALOG_LOADING);
                        onUpdatePassword();
                    }
                }
            }
        });

        mPwdOld.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPwdOld.getSelectionStart();
                selectionEnd = mPwdOld.getSelectionEnd();
                if (temp.length() > MAX_PASSWORD_LENGTH) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mPwdOld.setText(s);
                    mPwdOld.setSelection(tempSelection);
                }
                // Readiness comes from the current length, 6 to 16 inclusive, so 5 or 17
                // characters keep the flag false. refreshBtn runs after every edit.
                if (s.length() >= MIN_PASSWORD_LENGTH && s.length() <= MAX_PASSWORD_LENGTH) {
                    isOldPwdReady = true;
                    refreshBtn();
                } else {
                    isOldPwdReady = false;
                    refreshBtn();
                }
            }

        });

        mPwdNew.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPwdNew.getSelectionStart();
                selectionEnd = mPwdNew.getSelectionEnd();
                if (temp.length() > MAX_PASSWORD_LENGTH) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mPwdNew.setText(s);
                    mPwdNew.setSelection(tempSelection);
                }
                if (s.length() >= MIN_PASSWORD_LENGTH && s.length() <= MAX_PASSWORD_LENGTH) {
                    isNewPwdReady = true;
                    refreshBtn();
                } else {
                    isNewPwdReady = false;
                    refreshBtn();
                }
            }

        });
    }

    protected void refreshBtn() {
        // Both flags must hold; either field leaving its range disables the button again.
        if (isNewPwdReady && isOldPwdReady) {
            btnConfirm.setEnabled(true);
            btnConfirm.setTextColor(getResources().getColor(R.color.text_main));
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setTextColor(getResources().getColor(R.color.text_disable));
        }
    }

    private void onUpdatePassword() {
        UpdatePasswordParam param = new UpdatePasswordParam();
        // Both values are trimmed before sending, while the length checks above use the untrimmed
        // text.
        param.setOldpwd(mPwdOld.getText().toString().trim());
        param.setNewpwd(mPwdNew.getText().toString().trim());
        param.setAccessToken(Config.getInstance().getUserInfo().mAccessToken);
        param.setUserid(Config.getInstance().getUserInfo().mUserID);

        // The returned id is kept so the reply can be matched and the call cancelled. This
        // activity receives the reply as the listener.
        mRequestId = RPCClient.getInstance().updatePassword(param, this);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LOADING:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                progressDialog.setMessage(this.getString(R.string.loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                // Cancelling the dialog dismisses it and cancels the pending RPC. dismissDialog is
                // guarded because it throws when the dialog is not one the activity is managing.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            dismissDialog(DIALOG_LOADING);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UpdatePasswordActivity.this.cancel();
                    }
                });
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    private void cancel() {
        RPCClient.getInstance().cancel(mRequestId);
        // Setting the id to -1 makes any late reply for the cancelled request fail the match in
        // onRequest.
        mRequestId = -1;
    }

    @Override
    public void onRequest(int result, final int requestCode, final int requestId, final Object obj) {
        // The dialog is removed on every callback before any filtering, so even a reply that is
        // then ignored closes it.
        removeDialog(DIALOG_LOADING);
        // A result of 0 returns here without clearing mRequestId.
        if (result == 0) {
            return;
        }

        // Example: after a cancel mRequestId is -1, so a reply carrying id 7 returns here.
        if (mRequestId != requestId) {
            return;
        }

        mRequestId = -1;
        if (requestCode == RequestCode.UPDATE_PASSWORD) {
            if (result == 200) {
                // UI work is posted to uiHandler, which was created along with the activity,
                // instead of running directly in this callback.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showTipInfo(getApplicationContext(),
                                getString(R.string.update_password_success));
                        finish();

                    }
                });
            } else {
                // Any nonzero result other than 200 counts as failure, and the fields keep their
                // text.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showTipInfo(getApplicationContext(),
                                getString(R.string.update_password_failed));

                    }
                });
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        PointsManager.startPointsCheck(this);
    }

}
