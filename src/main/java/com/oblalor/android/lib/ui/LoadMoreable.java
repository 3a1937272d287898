/*
 * Declares what a list with a "load more" footer offers its callers: touch handling, the footer's
 * display state, texts, divider and style, an optional blank view, and header and footer views.
 * Only signatures are given, so each implementing list decides what the int codes and the boolean
 * results mean.
 */
package com.oblalor.android.lib.ui;

import android.view.MotionEvent;
import android.view.View;

/** A list's "load more" footer: its touch handling, display state, texts, and the header and footer views it manages. */
public interface LoadMoreable {
    boolean onTouchEvent(MotionEvent ev);

    void setMoreViewDividerVisibility(int visibility);

    void setOnMoreViewClickListener(GJCustomListView.OnMoreViewClickListener l);

    void setAddBlankView(boolean isAddBlankView);

    boolean addMoreView();

    void removeMoreView();

    void addBlankView();

    void removeBlankView();

    void setMoreViewDisplayType(int displayType);

    int getMoreViewDisplayType();

    void setMoreViewStrings(String notInit, String loading, String error);

    void setMoreViewStrings(String notInit, String loading, String error, String noMore);

    /**
     * The same three texts, given as resource ids instead of strings.
     */
    void setMoreViewStrings(int notInitStrId, int loadingStrId, int errorStrId);

    void setMoreViewStyle(int style);

    void addHeaderView(View v);

    boolean removeHeaderView(View v);

    void addFooterView(View v);

    boolean removeFooterView(View v);
}
