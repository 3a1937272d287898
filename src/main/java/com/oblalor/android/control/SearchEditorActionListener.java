/*
 * Starts a search from the keyboard by clicking the search icon, reusing whatever that icon's
 * click handler does. Before that it logs analytics, with an extra event when from is 2. It
 * returns true to consume the action.
 */
package com.oblalor.android.control;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.oblalor.android.GJApplication;

/**
 * 搜索框中回车或点搜索键时启动搜索
 */
final class SearchEditorActionListener
implements TextView.OnEditorActionListener
{
    final CategoryPostListActivity activity;

    SearchEditorActionListener(CategoryPostListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event)
    {
        boolean result = false;
        // A null event can only match through the search action id.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            GJApplication.getEventManager().logEvent(528);
            if (activity.from == 2)
            {
                GJApplication.getEventManager().logEvent(588);
            }
            activity.trackPageEvent("bn_search_enter");
            activity.searchActionIcon.performClick();
            result = true;
            // The keyboard stays open when the field is empty.
            if (activity.searchEditText.getText().length() != 0)
            {
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.searchEditText.getWindowToken(), 0);
            }
        }
        return result;
    }
}
