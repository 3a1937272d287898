/*
 * Turns the keyboard's search action or an Enter key in the search field into a logged event 528
 * and a programmatic click on the search button.
 */
package com.oblalor.android.garield.goodhouse;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.oblalor.android.GJApplication;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final GoodHouseFragment fragment;

    SearchEditorActionListener(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
                                        KeyEvent event) {
        boolean result = false;
        // The KeyEvent can be null for IME actions, so the null check must come before getKeyCode.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            GJApplication.getEventManager().logEvent(528);
            this.fragment.searchButton.performClick();

            // The keyboard is hidden only when a keyword was typed; with an empty field it stays
            // open.
            if (this.fragment.searchEdit.getText().length() != 0) {
                this.fragment.inputMethodManager.hideSoftInputFromWindow(
                        this.fragment.searchEdit.getWindowToken(), 0);
            }

            // Returning true consumes the action so the editor skips its default handling; every
            // other action returns false.
            result = true;
        }
        return result;
    }

}
