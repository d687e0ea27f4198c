package com.arcsoft.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.show.server.data.UserInfo;

/**
 * Settings: the auto-save switch, and the way to sign in or, when signed in, to the user's info,
 * and to network binding, camera fix, feedback and about.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Exactly one of mLogin and mUserInfo is visible at a time.
	 */
	private View mLogin;
	private View mUserInfo;
	private TextView mUserName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.setting));
		title.setTextColor(getResources().getColor(R.color.text_main));
		findViewById(R.id.btn_back).setOnClickListener(this);

		mLogin = findViewById(R.id.setting_login);
		mUserInfo = findViewById(R.id.setting_user_info);
		mUserName = (TextView) findViewById(R.id.setting_user_name);
		mLogin.setOnClickListener(this);
		mUserInfo.setOnClickListener(this);
		findViewById(R.id.setting_sns_bind).setOnClickListener(this);
		findViewById(R.id.setting_camera_fix).setOnClickListener(this);
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);

		CheckBox autoSave = (CheckBox) findViewById(R.id.chkSettingAutoSave);
		// Checked before the listener is set, so showing the stored value does not write it back.
		autoSave.setChecked(Config.getInstance().isAutoSave());
		autoSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every change is saved at once; there is no confirm step.
				Config.getInstance().setAutoSave(isChecked);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// signed in or out elsewhere: the account row follows
		UserInfo user = Config.getInstance().getUserInfo();
		boolean signedIn = Config.getInstance().isLogin();
		// Done in onResume so coming back from sign-in or the user's info shows the new state.
		mLogin.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		mUserInfo.setVisibility(signedIn ? View.VISIBLE : View.GONE);
		// getUserInfo must not give null here, even when signed out; the name is set while its row
		// is hidden.
		mUserName.setText(user.mUserName);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.setting_login:
			startActivity(new Intent(this, SignInActivity.class));
			break;
		case R.id.setting_user_info:
			startActivity(new Intent(this, PersonalInfoActivity.class));
			break;
		case R.id.setting_sns_bind:
			startActivity(new Intent(this, SnsSettingActivity.class));
			break;
		case R.id.setting_camera_fix:
			startActivity(new Intent(this, CameraFixActivity.class));
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.setting_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}
}
