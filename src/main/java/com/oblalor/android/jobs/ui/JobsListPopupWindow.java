/*
 * Shows a full-screen popup holding a DropDownListView that callers fill through getListView. The
 * popup has a white background, is outside-touchable and allows input-method interaction.
 * dismiss() only closes it while the dismiss flag is set; forceDismiss() closes it regardless.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

public class JobsListPopupWindow extends PopupWindow {
    private boolean mDismissWhenTouchOutside = true;

    private DropDownListView mDownListView;

    public static class DropDownListView extends ListView {
        private boolean mListSelectionHidden;

        /**
         * Fixed at construction and ORed into the focus overrides below, so true makes the list
         * report focus even when the popup window lacks it.
         */
        private boolean mHijackFocus;

        public DropDownListView(Context context, boolean hijackFocus) {
            super(context);
            mHijackFocus = hijackFocus;
            setCacheColorHint(0); // Transparent
        }

        // When hijacking focus, the list always reports window focus.
        @Override
        public boolean hasWindowFocus() {
            return mHijackFocus || super.hasWindowFocus();
        }

        @Override
        public boolean isInTouchMode() {
            return mHijackFocus && mListSelectionHidden || super.isInTouchMode();
        }

        @Override
        public boolean isFocused() {
            return mHijackFocus || super.isFocused();
        }

        @Override
        public boolean hasFocus() {
            return mHijackFocus || super.hasFocus();
        }
    }

    public JobsListPopupWindow(Context context, boolean hijackFocus) {
        super(context);

        // Both dimensions fill the parent, matching the list's own fill-parent layout params.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setOutsideTouchable(true);

        mDownListView = new DropDownListView(context, hijackFocus);
        mDownListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(mDownListView);
    }

    public void setDismissWhenTouchOutside(boolean shouldDismis) {
        mDismissWhenTouchOutside = shouldDismis;
    }

    public ListView getListView() {
        return mDownListView;
    }

    @Override
    public void dismiss() {

        // PopupWindow handles outside touches by calling dismiss(), so clearing the flag keeps the
        // popup open on outside touches but also blocks every other dismiss() call.
        if (mDismissWhenTouchOutside) {
            super.dismiss();
        }
    }

    /**
     * 取消已经显示的PopupWindow
     */
    public void forceDismiss() {
        super.dismiss();
    }
}
