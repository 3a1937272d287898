package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.oblalor.android.R;

/**
 * Full-screen drop-down. The caller's mask view is shown while the popup is open and hidden again
 * on dismiss.
 */
public class TitlePopupWindow extends ColumnListPopupWindow implements AdapterView.OnItemClickListener {

    private View mContentContainer;
    
    private View mMask;
    
    public TitlePopupWindow(Context context, View mask) {
        super(context);
        mMask = mask; 
    }

    @Override
    protected void init() {
        setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it; transparent
        // keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置动画效果
        setAnimationStyle(R.style.PopupWindow2);
        View view = LayoutInflater
                .from(mContext)
                .inflate(
                        R.layout.filter_popup_container2,
                        null);
        // 为点击外部区域监听事件
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mContentContainer = view.findViewById(R.id.content_container);

        mProgressBar = view.findViewById(R.id.progressbar);
        // 获得列表的容器布局
        mListContainer = (ViewGroup)view.findViewById(R.id.list_container);
        setContentView(view);
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // elapsedRealtime is used so the recorded time is not shifted by wall-clock
                // changes.
                mLastDismissTime = SystemClock.elapsedRealtime();
                mMask.setVisibility(View.GONE);
            }
        });
    }
    
    @Override
    public void showBelow(View anchor) {
        showBelow(anchor, anchor.getWidth());
    }

    /**
     * The width is applied to the content container, not to the window. A call while already
     * showing does nothing, width included.
     */
    public void showBelow(View anchor, int width) {

        if (!isShowing()) {
            ViewGroup.LayoutParams lp = mContentContainer.getLayoutParams();
            lp.width = width;
            mContentContainer.setLayoutParams(lp);
            showAsDropDown(anchor);
            mMask.setVisibility(View.VISIBLE);
        }
    }

}
