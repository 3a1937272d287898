/*
 * Shows a phone-number field, a code-request button and a code field, and runs a 300-second resend
 * countdown whose count is kept on the owning PubRecruitTemplateActivity. A click with a valid
 * number starts the countdown, schedules mReadSecondsHandler ticks and sends a GetCode request.
 * The HTTP callback reports success or failure by toast on the UI thread, and any failure puts the
 * button back to idle through setCounterToInitStatus. The activity's counter-active flag is true
 * while idle and false while counting, and the handler stops rescheduling itself once it is true.
 * setOwnActivity must be called before any click, tick or restore, because each of them
 * dereferences mActivity.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.publish.control.PubRecruitTemplateActivity;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class PubPhoneCreditView extends PubBaseView implements IPubView {

    /**
     * Owner set through setOwnActivity; it holds the remaining seconds, the counter flag, the
     * paused and finishing state and the preferences read on restore.
     */
    PubRecruitTemplateActivity mActivity;

    EditText mPhoneNum;
    TextView mGetYanNum;
    private EditText mPhoneYanNum;

    /**
     * Trimmed texts captured on click or validation; phone is the number sent with the GetCode
     * request, so it must be set before sendPhoneObtainAuthenCode runs.
     */
    public String phone;
    public String code;

    public PubPhoneCreditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent so it can be added as this view's child once initView has
        // wired its widgets.
        convertView = inflater.inflate(LayoutIds.pub_phone_credit_view, null);
        initView();
        this.addView(convertView);
    }

    @Override
    public void initView() {
        mPhoneNum = (EditText) convertView.findViewById(IdRes.phone_input);
        mGetYanNum = (TextView) convertView.findViewById(IdRes.get_code_button);
        mPhoneYanNum = (EditText) convertView.findViewById(IdRes.code_input);
        // Both inputs share one focus listener class, which validates a field when it loses focus
        // and shows its tip when it gains focus.
        mGetYanNum.setOnClickListener(new MyOnclickListener());
        mPhoneNum.setOnFocusChangeListener(new inputOnfocusChangeListener());
        mPhoneYanNum.setOnFocusChangeListener(new inputOnfocusChangeListener());
    }

    private class MyOnclickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == IdRes.get_code_button) { // 获取验证码文本被点击
                phone = mPhoneNum.getText().toString().trim();
                // Accepts exactly 11 digits: a 1, then 3, 5 or 8 followed by any digit, or 47,
                // then eight more digits; for example 13812345678 passes as 1, 38, 12345678, while
                // 12012345678 fails at its second digit.
                if (phone.matches("(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)")) {
                    ((RelativeLayout) v.getParent().getParent()).findViewById(IdRes.error_tip).setVisibility(View.GONE);
                    // Greying and disabling the button blocks a second request while the countdown
                    // runs; the error tip is looked up from the button's grandparent layout.
                    TextView textView = (TextView) v;
                    textView.setTextColor(getResources().getColor(ColorRes.counting_text));
                    v.setEnabled(false);
                    // Before the first tick, the counter is seeded with 300. The handler then
                    // passes getRemainSeconds() minus one back each second.
                    mActivity.setRemainSeconds(300);
                    mGetYanNum.setText(mActivity.getRemainSeconds() + "后重试");
                    // Only the first tick is scheduled here; each later tick is scheduled by the
                    // handler itself.
                    mReadSecondsHandler.sendEmptyMessageDelayed(0, 1 * 1000);
                    // False marks the counter as running so the handler keeps rescheduling; the
                    // request is sent after the countdown has started, and a failure reply resets
                    // it.
                    mActivity.setCounterActive(false);
                    sendPhoneObtainAuthenCode(getContext());
                } else {
                    ((RelativeLayout) v.getParent().getParent()).findViewById(IdRes.error_tip).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Bound to the looper of the thread that builds the view, so ticks and the label updates they
     * make run there; every message counts as a tick, whatever its what value.
     */
    public Handler mReadSecondsHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The count drops by one before any stop check, so a tick that arrives after the
            // counter went idle or the activity paused still consumes a second.
            int tempSecond = mActivity.getRemainSeconds();
            mActivity.setRemainSeconds(tempSecond - 1);

            // Returning here ends the tick chain because nothing is rescheduled;
            // setCurrentCounterStatus starts it again.
            if (mActivity.isCounterActive() || mActivity.isPaused() || mActivity.isFinishing()) {
                return;
            }

            // With the 300 seed the label reads 299 down to 0; the tick after 0 yields -1 and
            // restores the idle button and the 300 seed.
            if (mActivity.getRemainSeconds() < 0) {
                setCounterToInitStatus();
                return;
            }
            mGetYanNum.setText(mActivity.getRemainSeconds() + "后重试");

            mReadSecondsHandler.sendEmptyMessageDelayed(0, 1 * 1000);
        }

    };

    /**
     * Restores the countdown from the activity's preferences. Example: 120 seconds saved and 30
     * seconds elapsed since the saved pause time give tempSecond 30; if that is below the
     * activity's current count, the count becomes 90 and ticking resumes, otherwise the button
     * returns to idle. A missing pause time defaults to now, so 0 seconds elapsed, and a missing
     * count defaults to 0.
     */
    public void setCurrentCounterStatus() {
        // Marked running before the first tick is scheduled, otherwise the handler would stop at
        // its first check.
        mActivity.setCounterActive(false);
        SharedPreferences prefs = mActivity.prefs;
        long lastPaused = prefs.getLong("RECRUIT_LAST_TIME_PAUSED", System.currentTimeMillis());
        int remainSeconds = prefs.getInt("RECRUIT_LAST_REMAIN_SECONDS", 0);
        long timeDiff = System.currentTimeMillis() - lastPaused;
        // tempSecond为距离目前的间隔时间
        long tempSecond = timeDiff / 1000;

        // 如果距离当时离开的时间与目前的间隔时间不大于总时间，就将时间跳过tempSecond
        if (tempSecond < mActivity.getRemainSeconds()) {
            int tempInt = remainSeconds - (int) tempSecond;
            mActivity.setRemainSeconds(tempInt);
            mReadSecondsHandler.sendEmptyMessageDelayed(0, 1 * 1000);
            mGetYanNum.setText(mActivity.getRemainSeconds() + "后重试");
            mGetYanNum.setEnabled(false);
            mGetYanNum.setTextColor(getResources().getColor(ColorRes.counting_text));
        } else {
            setCounterToInitStatus();
        }
    }

    /**
     * Idle state: count back at 300, button enabled with its send label and color, and the flag
     * set to true, which makes any pending tick stop without rescheduling.
     */
    final void setCounterToInitStatus() {
        mActivity.setRemainSeconds(300);
        mGetYanNum.setText("发送验证码");
        mGetYanNum.setEnabled(true);
        mGetYanNum.setTextColor(getResources().getColor(ColorRes.get_code_text));
        mActivity.setCounterActive(true);
    }

    /**
     * Sends GetCode with type "1", the captured phone and the login token; every outcome reaches
     * the views through runOnUiThread, either directly or via obtainAuthCodeReturnResult.
     */
    public void sendPhoneObtainAuthenCode(final Context context) {
        String userToken = LoginManager.getToken();
        // With no token no request is sent, so neither the result handler nor the fault handler
        // runs for this click.
        if (userToken == null || userToken.length() == 0) {
            return;
        }
        ApiRequestSender.getInstance();
        ApiRequestSender.sendFiveParamRequest(context, new HttpCompleteListener() {

            @Override
            public void onHttpComplete(final HttpTask task) {
                // A reply that arrives after the activity started finishing is dropped without
                // touching the views.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (task.resultCode == 0) {
                    InputStream is = null;
                    // A successful response whose body is not an InputStream produces no toast and
                    // no reset.
                    if (task.body != null && task.body instanceof InputStream) {
                        try {

                            is = (InputStream) task.body;
                            String jsonData = StreamUtils.readString(is);
                            JSONObject jobj = new JSONObject(jsonData);
                            // getString throws when status or errMessage is missing, and the catch
                            // below turns that into fault 2 like any parse error; errDetail is
                            // optional and only an empty value falls back to errMessage.
                            String errorCode = jobj.getString("status").toString();
                            String errorMsg = jobj.optString("errDetail");
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = jobj.getString("errMessage");
                            }
                            // Only a parsed status of 0 counts as success in
                            // obtainAuthCodeReturnResult.
                            int mError = StringUtils.parseInt(errorCode, -1);
                            obtainAuthCodeReturnResult(mError, errorMsg);
                        } catch (Exception e) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    obtainAuthCodeReturnFault(2);// 服务器数据错误
                                }
                            });
                        }
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-zero transport result codes are passed through unchanged, so
                            // their toast depends on the mapping in obtainAuthCodeReturnFault.
                            obtainAuthCodeReturnFault(task.resultCode);
                        }
                    });
                }
            }

        }, "GetCode", "1", phone, userToken, null);
    }

    /**
     * Posts its work to the UI thread, so the HTTP callback can call it directly. Success only
     * shows a toast and leaves the countdown running; any other status shows the server message
     * and returns the button to idle so the user can retry.
     */
    public void obtainAuthCodeReturnResult(int i, String string) {
        final int status = i;
        final String errMessage = string;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (status == 0) {
                    mActivity.toast("验证码获取成功");
                } else {
                    mActivity.toast(errMessage);
                    setCounterToInitStatus();
                }
            }
        });
    }

    /**
     * Maps 1, 2, 3 and 5 to toasts; any other code shows nothing, but the button is reset to idle
     * in every case.
     */
    final void obtainAuthCodeReturnFault(Integer errorCode) {
        switch (errorCode) {
        case 2:// 数据错误
            mActivity.toast("服务器错误");
            break;
        case 3:

            mActivity.toast("连接超时");
            break;
        case 1:// 网络错误
            mActivity.toast("网络连接错误");
            break;
        case 5:
            mActivity.toast("不需要更新");
            break;
        }
        setCounterToInitStatus();
    }

    @Override
    public boolean checkData() {
        // Short-circuits: when the phone check fails, the code field is not validated and its tip
        // keeps its previous state.
        return checkData(mPhoneNum) && checkData(mPhoneYanNum);
    }

    /**
     * Validates one field by its id, records its trimmed text in phone or code, and shows or hides
     * that field's error tip; the tip text is whatever the focus listener last stored in tip. Any
     * other id is accepted.
     */
    final boolean checkData(EditText inputView) {
        boolean canBePost = true;

        if (inputView.getId() == IdRes.phone_input) {
            phone = inputView.getText().toString().trim();
            if (!phone.matches("(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)")) {
                ((RelativeLayout) inputView.getParent().getParent()).findViewById(IdRes.error_tip)
                        .setVisibility(View.VISIBLE);
                TextView errorView = (TextView) ((RelativeLayout) inputView.getParent()).findViewById(IdRes.error_tip);
                errorView.setText(tip);
                canBePost = false;
            } else {
                // 都匹配则去掉错误提示图标
                ((RelativeLayout) inputView.getParent().getParent()).findViewById(IdRes.error_tip).setVisibility(View.GONE);
            }

        } else if (inputView.getId() == IdRes.code_input) {
            code = inputView.getText().toString().trim();
            // An empty code fails at once; beyond being non-empty after trimming, no format is
            // checked.
            if (TextUtils.isEmpty(code)) {
                ((RelativeLayout) inputView.getParent()).findViewById(IdRes.error_tip).setVisibility(View.VISIBLE);
                TextView errorView = (TextView) ((RelativeLayout) inputView.getParent()).findViewById(IdRes.error_tip);
                errorView.setText(tip);
                return false;
            } else {
                ((RelativeLayout) inputView.getParent()).findViewById(IdRes.error_tip).setVisibility(View.GONE);
            }
        }

        return canBePost;
    }

    private class inputOnfocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View inputView, boolean hasFocus) {
            // Losing focus validates the field; gaining focus sets the shared mErrorView, tip and
            // tag so that showTipToast and a later check use this field's prompt.
            if (!hasFocus) {
                checkData((EditText) inputView);
            } else {
                if (inputView.getId() == IdRes.phone_input) {
                    mErrorView = (TextView) ((RelativeLayout) inputView.getParent().getParent())
                            .findViewById(IdRes.error_tip);
                    tip = "请输入电话号码";
                    tag = phone;
                } else if (inputView.getId() == IdRes.code_input) {
                    mErrorView = (TextView) ((RelativeLayout) inputView.getParent()).findViewById(IdRes.error_tip);
                    tip = "请输入验证码";
                    tag = code;
                }
                showTipToast(inputView);
            }
        }

    }

    /**
     * Contributes nothing to the post data and returns null rather than the given map; the
     * save-data method below does the same.
     */
    @Override
    public HashMap loadUserPostData(HashMap resultHashMap) {
        return null;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap resultHashMap) {
        return null;
    }

    public void setOwnActivity(PubRecruitTemplateActivity pubFullTimeTemplateActivity) {
        mActivity = pubFullTimeTemplateActivity;
    }

}
