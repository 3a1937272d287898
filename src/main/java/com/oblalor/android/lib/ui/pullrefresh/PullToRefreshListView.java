package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.oblalor.android.lib.ui.GJCustomListView;

/** PullToRefreshBase around a GJCustomListView. */
public class PullToRefreshListView extends PullToRefreshBase {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        GJCustomListView list = new GJCustomListView(context);
        return list;
    }

    /** This list draws no pull indicator, so there is nothing to show or hide. */
    public final void setShowIndicator(boolean show) {
    }

    public final void setIndicatorEnabled(boolean enabled) {
        setShowIndicator(enabled);
    }
}
