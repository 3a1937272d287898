/*
 * Base activity that gives every screen shared dialogs, toasts and page-transition animations. The
 * show methods store title, message, cancelable flag and listeners in fields, then call
 * showDialog. The framework then runs onCreateDialog for an id the first time it is shown, or
 * again after removeDialog, and onPrepareDialog before each show, copying the stored fields into
 * the views. A custom layout is used when customDialogLayoutResID is positive at creation;
 * otherwise platform AlertDialog and ProgressDialog are used. The listener classes read the
 * listener fields at click time, so the latest show call decides who is notified.
 */
package com.oblalor.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.Logger;

/**
 * 全局Activity基类，提供对话框、Toast和页面切换动画的通用处理。
 */
public class GJActivity extends FragmentActivity {

    /**
     * Keys of intent extras carrying animation resource ids for the open and close transitions. A
     * value of -1 in the open-in or close-out extra means no override.
     */
    public static final String EXTRA_OPEN_ANIM_IN = "extra_open_anim_in";

    public static final String EXTRA_OPEN_ANIM_OUT = "extra_open_anim_out";

    public static final String EXTRA_CLOSE_ANIM_OUT = "extra_close_anim_out";

    public static final String EXTRA_CLOSE_ANIM_IN = "extra_close_anim_in";

    /**
     * Static, so toast(String) from any activity reuses one Toast and its inflated view.
     */
    public static Toast toast;

    /**
     * Ids passed to showDialog. onCreateDialog and onPrepareDialog switch on them, and any other
     * id falls through to the framework.
     */
    public static final int DIALOG_ID_CONFIRM = 670;

    public static final int DIALOG_ID_PROGRESS = 671;

    public static final int DIALOG_ID_ALERT = 689;

    /**
     * Copied from customDialogLayoutResID in onCreate, so changing the static later affects only
     * activities created afterwards.
     */
    private boolean mIsCustomDialog;

    /**
     * A null title passed to a show method keeps this value, so a title set by an earlier call
     * stays until another replaces it.
     */
    private String mDialogTitle = "提示";

    private String mDialogMessage;

    private boolean mCancelable = true;

    /**
     * Package-private so the listener classes can read them when a button is pressed; each show
     * call overwrites them.
     */
    DialogInterface.OnClickListener mOnOkButtonClickListener;

    DialogInterface.OnClickListener mOnCancelButtonClickListener;

    DialogInterface.OnCancelListener mOnCancelListener;

    AlertDialog mAlertDialog;

    AlertDialog mConfirmDialog;

    /**
     * In custom mode, a single Dialog serves all three ids and holds whichever one was built or
     * bound last.
     */
    Dialog mCustomDialog;

    /**
     * Assigned only by bindDialogViews in custom mode. In standard mode they stay null, and the
     * text setters do nothing.
     */
    public Button mLeftBtn;

    public Button mRightBtn;

    protected Button mOneBtn;

    /**
     * Set when onCreate found the application state lost and has already finished this instance.
     */
    public boolean mApplicationStopedUnexpectedly;

    /**
     * 自定义对话框的布局文件，大于0时使用自定义对话框。
     */
    public static int customDialogLayoutResID = 0;

    private AlertDialog mProgressDialog;

    private View mTitlePanel;

    private TextView mTitleView;

    /**
     * 默认的打开进入动画，关闭时据此选择退出动画。
     */
    protected int mDefaultOpenAnimationIn = AnimConstants.defaultOpenIn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCustomDialog = customDialogLayoutResID > 0;
        // With the shared application object gone, it relaunches the package's launch activity and
        // finishes itself without setting up the open animation.
        if (GJApplication.cachedObject == null) {
            // 应用状态丢失时重新启动入口Activity。
            final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
            finish();
            mApplicationStopedUnexpectedly = true;
        } else {
            // The extra overrides mDefaultOpenAnimationIn, and -1 skips the override. The outgoing
            // screen uses the open-out extra or AnimConstants.behindDefault.
            final int openAnimationIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN, mDefaultOpenAnimationIn);
            if (openAnimationIn != -1) {
                overridePendingTransition(openAnimationIn, getIntent().getIntExtra(EXTRA_OPEN_ANIM_OUT, AnimConstants.behindDefault));
            }
        }
    }

    private void configCloseAnimation() {
        // 设置关闭动画。
        int openAnimationOut = getIntent().getIntExtra(EXTRA_CLOSE_ANIM_OUT, -1);
        // An explicit close-out extra wins. Otherwise the open-in animation picks its pair; for
        // example, opening with secondaryOpenIn closes with secondaryCloseOut. An open-in value
        // matching none of the three leaves -1, so no close transition is set.
        if (openAnimationOut == -1) {
            final int openAnimationIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN, mDefaultOpenAnimationIn);
            if (openAnimationIn != -1) {
                if (openAnimationIn == AnimConstants.alternateOpenIn) {
                    openAnimationOut = AnimConstants.alternateCloseOut;
                } else if (openAnimationIn == AnimConstants.secondaryOpenIn) {
                    openAnimationOut = AnimConstants.secondaryCloseOut;
                } else if (openAnimationIn == AnimConstants.defaultOpenIn) {
                    openAnimationOut = AnimConstants.defaultCloseOut;
                }
            }
        }
        if (openAnimationOut != -1) {
            overridePendingTransition(getIntent().getIntExtra(EXTRA_CLOSE_ANIM_IN, AnimConstants.behindDefault), openAnimationOut);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must follow super, because overridePendingTransition affects the transition that
        // the preceding finish starts.
        configCloseAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        configCloseAnimation();
    }

    public Dialog showAlertDialog(String message) {
        return showAlertDialog(null, message, null);
    }

    /**
     * Once the activity is finishing, it returns null and shows nothing. Otherwise it returns the
     * custom or the standard alert dialog, according to the mode.
     */
    public Dialog showAlertDialog(String title, String message, DialogInterface.OnClickListener onOkButtonClickListener) {
        if (isFinishing()) {
            return null;
        }
        mDialogTitle = title == null ? mDialogTitle : title;
        mDialogMessage = message;
        mOnOkButtonClickListener = onOkButtonClickListener;
        // showDialog runs onCreateDialog only when no dialog is kept for this id, then runs
        // onPrepareDialog, which copies in the stored title and message.
        showDialog(DIALOG_ID_ALERT);
        return mIsCustomDialog ? mCustomDialog : mAlertDialog;
    }

    public Dialog showConfirmDialog(String message, DialogInterface.OnClickListener onOkButtonClickListener) {
        return showConfirmDialog(null, message, onOkButtonClickListener, null);
    }

    /**
     * Same flow as the alert with a second listener. In the custom dialog the left button reports
     * which value 1, and the right button reports 0.
     */
    public Dialog showConfirmDialog(String title, final String message,
            final DialogInterface.OnClickListener onOkButtonClickListener,
            final DialogInterface.OnClickListener onCancelButtonClickListener) {
        if (isFinishing()) {
            return null;
        }
        mDialogTitle = title == null ? mDialogTitle : title;
        mDialogMessage = message;
        mOnOkButtonClickListener = onOkButtonClickListener;
        mOnCancelButtonClickListener = onCancelButtonClickListener;
        showDialog(DIALOG_ID_CONFIRM);
        return mIsCustomDialog ? mCustomDialog : mConfirmDialog;
    }

    public Dialog showProgressDialog(String message) {
        return showProgressDialog(message, true);
    }

    /**
     * The cancelable flag is applied by onPrepareDialog, and the one-argument form passes true.
     * mCancelable is set only by the progress methods and starts at true.
     */
    public Dialog showProgressDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return null;
        }
        mCancelable = cancelable;
        mDialogMessage = message;
        showDialog(DIALOG_ID_PROGRESS);
        return mIsCustomDialog ? mCustomDialog : mProgressDialog;
    }

    /**
     * Also stores the listener that ProgressCancelListener or CustomCancelListener calls when the
     * dialog is cancelled.
     */
    public Dialog showProgressDialog(String message, boolean cancelable, final DialogInterface.OnCancelListener onCancelListener) {
        if (isFinishing()) {
            return null;
        }
        mCancelable = cancelable;
        mDialogMessage = message;
        mOnCancelListener = onCancelListener;
        showDialog(DIALOG_ID_PROGRESS);
        return mIsCustomDialog ? mCustomDialog : mProgressDialog;
    }

    /**
     * removeDialog dismisses and forgets the dialog, so the next show builds a new one. Nothing
     * happens if no dialog was built for the current mode.
     */
    public void dismissProgressDialog() {
        final Dialog dialog = mIsCustomDialog ? mCustomDialog : mProgressDialog;
        if (dialog != null) {
            removeDialog(DIALOG_ID_PROGRESS);
        }
    }

    /**
     * Relabels a button of the last bound custom dialog. Call it after the show method, because
     * onCreateDialog resets the labels to their defaults whenever it builds a dialog.
     */
    public void setDialogRightButtonText(String text) {
        if (mRightBtn != null) {
            mRightBtn.setText(text);
        }
    }

    public void setDialogLeftButtonText(String text) {
        if (mLeftBtn != null) {
            mLeftBtn.setText(text);
        }
    }

    public void setDialogOneButtonText(String text) {
        if (mOneBtn != null) {
            mOneBtn.setText(text);
        }
    }

    public void setDialogCenterMessageLeft() {
        if (mMessageView != null) {
            mMessageView.setGravity(Gravity.LEFT);
        }
    }

    public void setDialogCenterMessageCenter() {
        if (mMessageView != null) {
            mMessageView.setGravity(Gravity.CENTER);
        }
    }

    private TextView mMessageView;

    /**
     * Custom mode builds one Dialog from customDialogLayoutResID for any of the three ids and
     * gives its buttons that id, so a press removes exactly that dialog. Standard mode builds an
     * AlertDialog for alert or confirm and a ProgressDialog for progress.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (mIsCustomDialog) {
            removeDialog(id);
            switch (id) {
                case DIALOG_ID_ALERT:
                case DIALOG_ID_CONFIRM:
                case DIALOG_ID_PROGRESS:
                    mCustomDialog = new Dialog(this);
                    final Window window = mCustomDialog.getWindow();
                    // requestFeature has to run before setContentView, or the window throws.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    // The transparent background and full width let the layout's own frame fill
                    // the window's width.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    mCustomDialog.setContentView(customDialogLayoutResID);
                    window.getAttributes().width = LayoutParams.MATCH_PARENT;
                    mCustomDialog.findViewById(IdRes.dialogLeftBtn)
                            .setOnClickListener(
                                    new CancelButtonListener(this, id));
                    mCustomDialog.findViewById(IdRes.dialogOneBtn).setOnClickListener(
                            new OneButtonClickListener(this, id));
                    mCustomDialog.findViewById(IdRes.dialogRightBtn).setOnClickListener(
                            new RightButtonClickListener(this, id));
                    mCustomDialog.setOnCancelListener(
                            new CustomCancelListener(this, id));
                    bindDialogViews(mCustomDialog);

                    mTitleView.setText(getString(StringRes.dialogTitle));
                    mLeftBtn.setText("取消");
                    mRightBtn.setText("确定");
                    mOneBtn.setText("确定");

                    return mCustomDialog;
            }
        } else {
            switch (id) {
                case DIALOG_ID_ALERT:
                    // A placeholder message is set at creation. onPrepareDialog replaces it and
                    // the title before each show.
                    mAlertDialog = new AlertDialog.Builder(this)//
                            .setTitle(getString(StringRes.dialogTitle))//
                            .setMessage(" ")//
                            .setPositiveButton("确定", //
                                    new AlertOkListener(this))//
                            .create();
                    return mAlertDialog;
                case DIALOG_ID_CONFIRM:
                    mConfirmDialog = new AlertDialog.Builder(this)//
                            .setTitle(getString(StringRes.dialogTitle))//
                            .setMessage(" ")//
                            .setPositiveButton("确定", new ConfirmOkListener(this))//
                            .setNegativeButton("取消", //
                                    new ConfirmCancelListener(this))//
                            .create();
                    return mConfirmDialog;
                case DIALOG_ID_PROGRESS:
                    // ProgressDialog extends AlertDialog, so it fits mProgressDialog. Its
                    // cancellation is forwarded by ProgressCancelListener.
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setOnCancelListener(
                            new ProgressCancelListener(this));
                    return mProgressDialog;
            }
        }

        return super.onCreateDialog(id);
    }

    // The dialog fields point at the views of the given dialog, so later relabelling changes the
    // dialog that is shown.
    private void bindDialogViews(Dialog dialog) {
        mCustomDialog = dialog;
        // Each of these ids is expected in the layout. findViewById returns null for a missing
        // one, and onPrepareDialog would then throw on that view.
        mMainPanel = dialog.findViewById(IdRes.dialogMainPanel);
        mTitlePanel = dialog.findViewById(IdRes.dialogTitlePanel);
        mTwoBtnPanel = dialog.findViewById(IdRes.dialogTwoBtnPanel);
        mOneBtnPanel = dialog.findViewById(IdRes.dialogOneBtnPanel);
        mTitleView = (TextView) dialog.findViewById(IdRes.dialogTitle);
        mProgressbar = dialog.findViewById(IdRes.dialogProgressbar);
        mMessageView = (TextView) dialog.findViewById(IdRes.dialogMessage);
        mButtonPanel = dialog.findViewById(IdRes.dialogButtonPanel);
        mLeftBtn = (Button) dialog.findViewById(IdRes.dialogLeftBtn);
        mRightBtn = (Button) dialog.findViewById(IdRes.dialogRightBtn);
        mOneBtn = (Button) dialog.findViewById(IdRes.dialogOneBtn);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (mIsCustomDialog) {
            switch (id) {
                case DIALOG_ID_PROGRESS:
                case DIALOG_ID_CONFIRM:
                case DIALOG_ID_ALERT:
                    bindDialogViews(dialog);
                    // Panels are shown by id. Progress shows only the progress bar on the progress
                    // background. Alert shows the title, the button panel and the one-button row.
                    // Confirm shows the title and the two-button row.
                    mTitlePanel.setVisibility(id == DIALOG_ID_PROGRESS ? View.GONE : View.VISIBLE);
                    mProgressbar.setVisibility(id == DIALOG_ID_PROGRESS ? View.VISIBLE : View.GONE);
                    mButtonPanel.setVisibility(id == DIALOG_ID_PROGRESS ? View.GONE : View.VISIBLE);
                    mOneBtnPanel.setVisibility(id == DIALOG_ID_ALERT ? View.VISIBLE : View.GONE);
                    mTwoBtnPanel.setVisibility(id == DIALOG_ID_ALERT ? View.GONE : View.VISIBLE);
                    if (id == DIALOG_ID_PROGRESS) {
                        mMainPanel.setBackgroundResource(DrawableIds.progressDialogBg);
                    } else {
                        mMainPanel.setBackgroundResource(DrawableIds.dialogBg);
                    }
                    ((TextView) dialog.findViewById(IdRes.dialogTitle))
                            .setText(mDialogTitle);
                    mMessageView.setText(mDialogMessage);
                    dialog.setCancelable(mCancelable);
                    return;
            }
        } else {
            // Standard mode copies only text, because the buttons and their listeners were fixed
            // when the dialog was built.
            switch (id) {
                case DIALOG_ID_ALERT:
                    mAlertDialog.setTitle(mDialogTitle);
                    mAlertDialog.setMessage(mDialogMessage);
                    return;
                case DIALOG_ID_CONFIRM:
                    mConfirmDialog.setTitle(mDialogTitle);
                    mConfirmDialog.setMessage(mDialogMessage);
                    return;
                case DIALOG_ID_PROGRESS:
                    mProgressDialog.setMessage(mDialogMessage);
                    mProgressDialog.setCancelable(mCancelable);
                    return;
            }
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Restores the cancelable flag, title, message, OK and cancel-button listeners, and the
     * two-button labels to their starting values.
     */
    private void reset() {
        mCancelable = true;
        mDialogTitle = "提示";
        mDialogMessage = null;
        mOnOkButtonClickListener = null;
        mOnCancelButtonClickListener = null;
        if (mLeftBtn != null) {
            mLeftBtn.setText("取消");
        }
        if (mRightBtn != null) {
            mRightBtn.setText("确定");
        }
    }

    public void toast(String str) {
        try {
            // The shared Toast is created once with the application context, so it holds no
            // activity; later calls only swap its text.
            if (toast == null) {
                toast = new Toast(GJApplication.getInstance());
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                        .inflate(LayoutIds.toastLayout, null);
                ((TextView) layout.findViewById(IdRes.toastText)).setText(str);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                View layout = toast.getView();
                ((TextView) layout.findViewById(IdRes.toastText)).setText(str);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            // Any failure while building or showing falls back to a plain platform toast with the
            // same text.
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        }
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Builds a new Toast on each call, separate from the shared one, so cancelToast does not reach
     * it. id must name a bitmap resource, which is shown enlarged beside the text.
     */
    public void toast(int id, String text) {
        Toast toast = new Toast(this);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                .inflate(LayoutIds.toastLayout, null);
        ImageView ivLogo = (ImageView) layout.findViewById(IdRes.toastIcon);
        ivLogo.setVisibility(View.VISIBLE);
        TextView textView = (TextView) layout.findViewById(IdRes.toastText);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
        Matrix matrix = new Matrix();
        // For example, a 40×40 icon becomes 60×60 with filtering.
        matrix.postScale(1.5F, 1.5F); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        Drawable drawable = new BitmapDrawable(getResources(), resizeBmp);
        ivLogo.setBackgroundDrawable(drawable);
        textView.setText(text);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    protected void preShowDialog(int id) {
        if (!this.isFinishing()) {
            showDialog(id);
        }
    }

    /**
     * dismissDialog throws IllegalArgumentException when no dialog was ever shown for the id; here
     * that case is only logged.
     */
    public void preDismissDialog(int id) {
        try {
            dismissDialog(id);
        } catch (IllegalArgumentException e) {
            Logger.log(this.getClass().getName(), e.toString());
        }
    }

    /**
     * Panel views set by bindDialogViews and switched on or off in onPrepareDialog.
     */
    private View mMainPanel;

    private View mProgressbar;

    private View mTwoBtnPanel;

    private View mOneBtnPanel;

    private View mButtonPanel;

}
