/*
 * A full-screen, transparent popup holds a list of filter options, a progress bar and an indicator
 * that points at the anchor view. showBelow moves the indicator under each new anchor, sliding it
 * from where it last stopped, and opens the window as a drop-down only if it is not already open.
 * A tap on the empty area dismisses the window, and each dismissal records its time for
 * getLastDismissTime. The constructor runs init, and subclasses fill mListContainer.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oblalor.android.R;

/**
 * 通用筛选控件的弹出选项小窗口。
 */
public class FilterPopupWindow extends PopupWindow {

    protected Context mContext;

    private View mAnchor;

    /**
     * 显示选项的容器。
     */
    protected ViewGroup mListContainer;

    /**
     * 加载进度条。
     */
    protected View mProgressBar;

    /**
     * 指向anchor view的方向提示。
     */
    protected View mIndicator;

    /**
     * 提示方向图标的宽度。
     */
    protected int mIndicatorWidth;

    /**
     * 提示方向图标上次显示位置。
     */
    protected int mIndicatorLastX = -1;

    /**
     * 当前小窗口隐藏的时间点。
     */
    protected long mLastDismissTime;

    protected int mWindowMarginLeft;

    protected int mWindowMarginBottom;

    public FilterPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    protected void init() {
        // Filling the screen lets the root layout catch taps outside the option list; its click
        // listener then dismisses the window.
        setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);

        // 无背景不可点击
        setBackgroundDrawable(new ColorDrawable(0x0));
        setAnimationStyle(R.style.PopupWindow2);

        Resources resources = mContext.getResources();
        mIndicatorWidth = (int) resources.getDimension(R.dimen.indicatorWidth);
        mWindowMarginLeft = (int) resources.getDimension(R.dimen.filterPopupMarginLeft);
        mWindowMarginBottom = (int) resources.getDimension(R.dimen.filterPopupMarginBottom);

        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_popup_container, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mProgressBar = view.findViewById(R.id.progressbar);
        mIndicator = view.findViewById(R.id.indicator);
        mListContainer = (ViewGroup) view.findViewById(R.id.list_container);

        setContentView(view);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Measured on the elapsedRealtime clock; stays 0 until the first dismissal.
                mLastDismissTime = SystemClock.elapsedRealtime();
            }
        });
    }

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void showBelow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Example: an anchor at x 100 and 200 px wide, with a 20 px indicator and a 10 px margin,
        // gives 100 + 100 - 10 - 10 = 180, centering the indicator under the anchor within the
        // margined window.
        location[0] += anchor.getWidth() / 2 - mIndicatorWidth / 2 - mWindowMarginLeft;

        // 如果第一次显示，直接移动到位置
        TranslateAnimation ta = new TranslateAnimation(mIndicatorLastX == -1 ? location[0] : mIndicatorLastX,
                location[0], 0, 0);

        ta.setFillEnabled(true);
        ta.setFillAfter(true);
        ta.setDuration(200);
        mIndicator.startAnimation(ta);
        // Remembered so that the next call slides from here; -1 only before the first call, when
        // the start and end points are the same.
        mIndicatorLastX = location[0];

        // 如果未显示，进行显示
        if (!isShowing()) {
            // When the window is already open, only the indicator moves and the window stays in
            // place.
            showAsDropDown(anchor);
        }
        mAnchor = anchor;
    }

    /**
     * Returns the view last passed to showBelow, or null before the first call.
     */
    @Override
    public View getAnchor() {
        return mAnchor;
    }

    public long getLastDismissTime() {
        return mLastDismissTime;
    }
}
