/*
 * After each edit, shows the clear button only for non-empty text, then either resets the
 * active-search state or submits the text as a keyword.
 */
package com.oblalor.android.garield.goodhouse;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final View clearButtonView;
    final GoodHouseFragment fragment;

    SearchTextWatcher(GoodHouseFragment fragment, View clearButtonView) {
        this.fragment = fragment;
        this.clearButtonView = clearButtonView;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        clearButtonView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        // While a search is active, an edit ends that state through clearSearchActive(fragment,
        // false) instead of submitting; otherwise every change, even to empty text, goes to
        // submitKeyword.
        if (fragment.searchActive) {
            GoodHouseFragment.clearSearchActive(fragment, false);
        } else {
            fragment.searchBar.submitKeyword(s.toString());
        }
    }

}
