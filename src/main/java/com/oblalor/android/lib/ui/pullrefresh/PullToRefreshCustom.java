package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** PullToRefreshBase around the view given as its child in the layout file. */
public class PullToRefreshCustom extends PullToRefreshBase {

    public PullToRefreshCustom(Context context) {
        super(context);
    }

    public PullToRefreshCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return null;
    }
}
