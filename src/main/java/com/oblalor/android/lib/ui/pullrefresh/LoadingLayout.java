/*
 * Holds a state label and an optional second line of text, stacked and centered. The pull and
 * release texts are given when it is built and can be changed later; showState picks the text for
 * the current pull state.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Header or footer of a PullToRefreshBase: a label that follows the pull state and a line of text below it. */
public class LoadingLayout extends LinearLayout {
    private final TextView label;
    private final TextView subLabel;
    private String pullLabel;
    private String releaseLabel;
    /**
     * The refreshing text has no setter, so it stays fixed.
     */
    private String refreshingLabel = "加载中...";

    LoadingLayout(Context context, String pullLabel, String releaseLabel) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        subLabel = new TextView(context);
        // The second line starts hidden and only shows once setSubLabel gets a non-empty text.
        subLabel.setVisibility(GONE);
        addView(label);
        addView(subLabel);
        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        label.setText(pullLabel);
    }

    /**
     * Only stores the text; what is on screen changes at the next showState.
     */
    public final void setPullLabel(String text) {
        pullLabel = text;
    }

    public final void setReleaseLabel(String text) {
        releaseLabel = text;
    }

    /** The line below the label; hidden when empty. */
    public final void setSubLabel(String text) {
        subLabel.setText(text);
        subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    final void showState(PullState state) {
        // Both RESET and PULL_TO_REFRESH show the pull text.
        label.setText(state == PullState.RELEASE_TO_REFRESH ? releaseLabel
                : state == PullState.REFRESHING ? refreshingLabel : pullLabel);
    }
}
