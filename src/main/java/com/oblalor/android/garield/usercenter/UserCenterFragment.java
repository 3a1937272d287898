/*
 * Builds the user center screen: onCreateView inflates the layout, then onActivityCreated binds
 * the views, shows either the logged-in name with a logout button or a login prompt, and attaches
 * click handlers for about, version check, feedback and notification settings. The login row opens
 * LoginActivity with request code 1, and a successful return clears the activity stack and
 * restarts MainActivity. Logout goes through a confirm dialog handled by LogoutDialogListener.
 */
package com.oblalor.android.garield.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.garield.LoginActivity;
import com.oblalor.android.garield.MainActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.common.ServerUrls;
import com.oblalor.im.activity.ActivityStack;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener{

	private TextView centerText;

	private TextView usernameText;

	private LinearLayout loginLayout;

	private TextView loginText;

	/**
	 * Only looked up when logged in at creation, so it stays null otherwise and never matches a
	 * clicked view.
	 */
	private Button logoutButton;

	private LinearLayout aboutLayout;

	private LinearLayout checkVersionLayout;

	private LinearLayout feedbackLayout;

	private LinearLayout postSetLayout;

	/**
	 * Snapshot of the login state taken in onActivityCreated; it is not refreshed later in this
	 * class.
	 */
	private boolean loggedIn = false;

	/**
	 * Cast from getActivity() in onActivityCreated; the listener classes read it directly, so it
	 * must be set before any click.
	 */
	GJLifeActivity activity;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no Intent returns before the switch and before super.onActivityResult is
		// called.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1: // returned from LoginActivity
			if (resultCode == Activity.RESULT_OK) {
				ActivityStack.getInstance().finishAll();
				Intent intent = new Intent(activity,
						MainActivity.class);
				// Passes false under this key to the new MainActivity after a login that just
				// succeeded.
				intent.putExtra("extra_is_nees_auto_login_key", false);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == loginLayout) {
			// Guard for the not-logged-in case; when logged in the row is also made non-clickable.
			if (!loggedIn) {
				DensityUtil2.onEvent("bn_usercenter_login");
				Intent intent = new Intent(activity,
						LoginActivity.class);
				startActivityForResult(intent,
						1);
			}
		}else if(v == logoutButton){
			activity.showConfirmDialog("确定要注销当前登录用户？", new LogoutDialogListener(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (GJLifeActivity) getActivity();
		centerText = (TextView) getView().findViewById(R.id.center_text);
		centerText.setText("个人中心");

		usernameText = (TextView) getView().findViewById(R.id.username);

		loginLayout = (LinearLayout) getView().findViewById(R.id.login_layout);
		loginLayout.setOnClickListener(this);
		loginText = (TextView) getView().findViewById(R.id.login_text);

		// The logged-in branch hides the arrow, blanks the login text and disables the row; the
		// other branch restores all three.
		if (LoginHelper.isLoggedIn(activity)) {
			loggedIn = true;
			usernameText.setText(LoginHelper.getUserName(activity));

			logoutButton = (Button) getView().findViewById(R.id.btn_logout);
			logoutButton.setVisibility(View.VISIBLE);
			logoutButton.setOnClickListener(this);

			getView().findViewById(R.id.login_arrow).setVisibility(View.INVISIBLE);
			loginText.setText("");
			loginLayout.setClickable(false);
		} else {
			loggedIn = false;
			usernameText.setText("您尚未登录");
			loginText.setText("登录");
			getView().findViewById(R.id.login_arrow).setVisibility(View.VISIBLE);
			loginLayout.setClickable(true);
		}

		aboutLayout = (LinearLayout) getView().findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(new AboutClickListener(this));

		checkVersionLayout = (LinearLayout) getView().findViewById(R.id.check_version_layout);
		checkVersionLayout.setOnClickListener(new CheckVersionClickListener(this));

		feedbackLayout = (LinearLayout) getView().findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(new FeedbackClickListener(this));

		postSetLayout = (LinearLayout) getView().findViewById(R.id.post_set_layout);
		postSetLayout.setOnClickListener(new NotifySetClickListener(this));
		ServerUrls.setupEnvSwitch(getActivity(), false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the container adds the returned view itself.
		View rootView = inflater.inflate(R.layout.house_c_activity_member_center,
				container, false);
		return rootView;
	}
}
