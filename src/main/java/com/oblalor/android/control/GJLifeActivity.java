/*
 * Base activity that ForgotPasswordActivity extends. It adds each instance's simple class name to
 * ClientApplication.activityList in onCreate and removes it in onDestroy, and reports resume and
 * pause to the Umeng MobclickAgent. On the first onResume it adds a back icon or cancel text to
 * the title bar and widens the margins of the title search container. It also offers a version
 * check that leads to an update confirmation dialog, and a factory for a title-less list dialog.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamode.UpdateInfo;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 提供一些公共接口,根据需要进行继承
 * 
 */
public class GJLifeActivity extends GJActivity {
    private final int LOGIN_USER_LOCK = 0x64;

    /**
     * One-shot flags read in onResume. Each is cleared on first use, so its setup runs once per
     * instance, and a subclass can set one to false beforehand to skip that setup.
     */
    protected boolean mShowBackButtonInTitleBar = true;

    protected boolean mResizeTitleSearchContainer = true;

    public Context mContext;

    public View backBtn = null;

    private boolean mTitleSearchContainerResized;

    /**
     * Set before a version check starts; while it is true, further requestCheckVersion calls
     * return at once. volatile makes a write from another thread visible here.
     */
    volatile boolean mApplicationUpdateChecking;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds the application context, not the activity itself.
        mContext = getApplicationContext();

        // 将Activity添加到ActivityList中,便于管理
        String activityStr = getClass().getName();
        // Keeps only the simple class name: "com.oblalor.android.control.ForgotPasswordActivity"
        // becomes "ForgotPasswordActivity". onDestroy must build the same string.
        activityStr = activityStr.substring(activityStr.lastIndexOf(".") + 1);
        ClientApplication.activityList.add(activityStr);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mShowBackButtonInTitleBar) {
            mShowBackButtonInTitleBar = false;

            // The open-animation extra decides which control is used: a slide-in-bottom entrance
            // gets a cancel text, and any other entrance gets a back icon. A view is adopted only
            // if the layout has it and it is GONE, so a layout that already shows one keeps its
            // own.
            if (getIntent().getIntExtra("extra_open_anim_in", mDefaultOpenAnimationIn) == AnimConstants.slide_in_bottom) {
                final TextView cancelText = (TextView) findViewById(IdRes.cancel_text);
                if (cancelText != null && cancelText.getVisibility() == View.GONE) {
                    cancelText.setVisibility(View.VISIBLE);
                    cancelText.setText("取消");
                    backBtn = cancelText;
                }
            } else {
                final ImageView backIcon = (ImageView) findViewById(IdRes.back_icon);
                if (backIcon != null && backIcon.getVisibility() == View.GONE) {
                    backIcon.setVisibility(View.VISIBLE);
                    backIcon.setBackgroundResource(DrawableIds.title_back_background);
                    backIcon.setImageResource(DrawableIds.title_back_icon);
                    backBtn = backIcon;
                }
            }

            // backBtn stays null when neither view was adopted, and then no listener is attached.
            if (backBtn != null) {
                backBtn.setOnClickListener(new BackKeyboardClickListener(this));
            }
        }

        if (mResizeTitleSearchContainer) {
            mResizeTitleSearchContainer = false;

            final View titleSearchContainer = findViewById(IdRes.title_search_container);
            final View rightButton = findViewById(IdRes.title_right_button);

            // Both margins are set to the right button's natural width plus twice the margin
            // dimension, which keeps the container centred and clear of the button. A 60 px button
            // with 8 px padding gives 76 px on each side. The button is measured with UNSPECIFIED
            // specs because it may not be laid out yet in onResume.
            if (titleSearchContainer != null && titleSearchContainer.getVisibility() == View.VISIBLE &&
                    rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
                final int padding = getResources().getDimensionPixelSize(Dimen.title_button_margin);
                rightButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleSearchContainer.
                        getLayoutParams();
                params.leftMargin = params.rightMargin = rightButton.getMeasuredWidth()
                        + padding * 2;
                titleSearchContainer.setLayoutParams(params);
            }
        }

        MobclickAgent.onResume(this);
    }

    /**
     * requestFeature must come before setContentView, because a Window needs its features before
     * content is added. The window gets no title and a transparent background, and the dialog is
     * returned without being shown.
     */
    public static Dialog getCustomListDialog(final Context context) {
        final Dialog dlg = new Dialog(context);
        final Window window = dlg.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dlg.setContentView(LayoutIds.dialog_custom_list);
        final LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.FILL_PARENT;
        return dlg;
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Does nothing when updates are disabled or a check is already running. With isTip false a
     * progress dialog is shown. isTip is also passed to DataUtils.checkVersion and to the listener
     * that handles the result.
     */
    public void requestCheckVersion(final boolean isTip) {
        if (!GJApplication.updateEnabled) {
            return;
        }

        if (mApplicationUpdateChecking) {
            return;
        }

        mApplicationUpdateChecking = true;

        if (!isTip) {
            showProgressDialog("检查版本...");
        }
        DataUtils.checkVersion(this, new ApplicationVersionCheckListener(
                this, isTip), 0, isTip);
    }

    final void showApplicationUpdateDialog() {
        // Expects an UpdateInfo already cached under AppDataCache.KEY_UPDATE_INFO. "#n" in its
        // description becomes a line break.
        final UpdateInfo info = (UpdateInfo) AppDataCache.get(AppDataCache.KEY_UPDATE_INFO, false);

        String messageText = "发现最新版本V" + info.getVersion();
        messageText += "\n\n";
        messageText += "版本描述:\n" + info.getDescription().replaceAll("#n", "\n");
        messageText += "\n";
        // The closing question depends on connectivity. Wi-Fi gets a plain prompt, another
        // available network gets a warning about data use, and no network gets a warning that the
        // upgrade may fail or be slow.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (NetworkUtils.isWifi(this)) {
                messageText += "现在升级到新版本？";
            } else {
                messageText += "您当前处于2G/3G网络，升级将会消耗流量。确定升级到新版本？";
            }
        } else {
            messageText += "您当前网络不好，升级可能失败或消耗较长时间。确定升级到新版本？";
        }

        // No title; the OK and decline listeners both receive this activity.
        showConfirmDialog(null, messageText,
                new ApplicationUpdateOkListener(this),
                new ApplicationUpdateDeclineListener(this));
    }

    public void callPhone(final GJMessagePost info) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出Activity时,将其从ActivityList中删除
        String activityStr = getClass().getName();
        activityStr = activityStr.substring(activityStr.lastIndexOf(".") + 1);
        ClientApplication.activityList.remove(activityStr);
    }

}
