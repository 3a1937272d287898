/*
 * Moves focus to the fragment's search box and then asks the input method manager to show the soft
 * keyboard for it; the focus step comes first because the keyboard is shown for the focused view.
 */
package com.oblalor.android.garield.goodhouse;

import android.view.inputmethod.InputMethodManager;

final class ShowSearchRunnable implements Runnable {

    final GoodHouseFragment fragment;

    ShowSearchRunnable(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.searchEdit.requestFocus();

        this.fragment.inputMethodManager
                .showSoftInput(this.fragment.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

}
