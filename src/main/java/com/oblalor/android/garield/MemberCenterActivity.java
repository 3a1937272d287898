/*
 * Shows the member-center screen: the login name or a not-logged-in message, plus rows for login
 * or logout, about, version check, feedback and notification settings. initView reads the login
 * state once and stores it in mLoginState, which later decides whether a tap on the login row logs
 * out or opens the login screen. A successful login or a confirmed logout both finish every
 * activity on ActivityStack and start MainActivity again, so the app restarts with fresh state
 * instead of updating this screen in place.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.activity.ActivityStack;

public class MemberCenterActivity extends GJLifeActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when opening LoginActivity and matched again
     * in onActivityResult.
     */
    public final static int REQUEST_CODE_LOGIN_SUCCESS = 1;

    private TextView mTitleView;

    private TextView mUsernameView;

    /**
     * Set only in initView, so it is not refreshed if the login state changes while this screen
     * stays open.
     */
    private boolean mLoginState = false;

    private LinearLayout mLoginLayout;
    private LinearLayout mAboutLayout;
    private LinearLayout mCheckVersionLayout;
    private LinearLayout mFeedbackLayout;
    private LinearLayout mPostSetLayout;

    private ImageView mLoginImageView;
    private TextView mLoginTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the parent reports that the application stopped unexpectedly, no layout is set and
        // no views are looked up, so every view field stays null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.house_c_activity_member_center);
        initView();
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.center_text);
        mTitleView.setText("个人中心");

        mUsernameView = (TextView) findViewById(R.id.username);

        mLoginLayout = (LinearLayout) findViewById(R.id.login_layout);
        // The login row uses the activity itself as its listener, which is why onClick compares
        // against this field. The other rows get their own anonymous listeners.
        mLoginLayout.setOnClickListener(this);

        mLoginImageView = (ImageView) findViewById(R.id.login_image);
        mLoginTextView = (TextView) findViewById(R.id.login_text);

        // The icon and label show the action a tap will perform: the logout pair when logged in,
        // the login pair otherwise.
        if (LoginHelper.isLogin(this)) {
            mLoginState = true;
            mUsernameView.setText(LoginHelper.getLoginName(this));
            mLoginImageView.setImageResource(R.drawable.icon_logout);
            mLoginTextView.setText("注销");
        } else {
            mLoginState = false;
            mUsernameView.setText("您尚未登录");
            mLoginImageView.setImageResource(R.drawable.icon_login);
            mLoginTextView.setText("登录");
        }

        mAboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        mAboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberCenterActivity.this, AboutActivity.class);
                startActivity(intent);

            }
        });

        mCheckVersionLayout = (LinearLayout) findViewById(R.id.check_version_layout);
        mCheckVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false argument is passed to the inherited version check, and its meaning is
                // defined there.
                requestCheckVersion(false);
            }
        });

        mFeedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        mFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberCenterActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        mPostSetLayout = (LinearLayout) findViewById(R.id.post_set_layout);
        mPostSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberCenterActivity.this, NotifySetActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent returns before anything else, including the call to super. A
        // login that ends with RESULT_OK but no data Intent therefore does not trigger the
        // restart.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_LOGIN_SUCCESS && resultCode == RESULT_OK) {
            // Clears all activities tracked by ActivityStack before starting MainActivity, then
            // finishes this one as well.
            ActivityStack.getInstance().finishAll();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginLayout) {
            if (mLoginState) {
                showConfirmDialog("确定要注销当前登录用户？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User data is cleared only after the user confirms in the dialog.
                        // Cancelling leaves the login untouched and mLoginState unchanged.
                        Utils.addUmengEventForLazyHouse("bn_usercenter_not_login");
                        ActivityStack.getInstance().finishAll();
                        LoginHelper.removeThridNickName(getApplicationContext());
                        LoginHelper.clearUserInfo(getApplicationContext());
                        GJDataHelper.toast(MemberCenterActivity.this, "注销成功！");

                        Intent intent = new Intent(MemberCenterActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            } else {
                // When not logged in, LoginActivity is opened for a result so that a successful
                // login restarts the app in onActivityResult.
                Utils.addUmengEventForLazyHouse("bn_usercenter_login");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LOGIN_SUCCESS);
            }
        }
    }
}
