/*
 * Text watcher for the suggestion search box; only afterTextChanged does any work, toggling the
 * clear button and feeding the fetch thread.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SuggestionTextWatcher implements TextWatcher {
    final SuggestionActivity activity;

    SuggestionTextWatcher(SuggestionActivity suggestionActivity) {
        this.activity = suggestionActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        // Each edit is passed to the fetch thread, including one that empties the box; an empty
        // string leaves that thread waiting.
        this.activity.loadThread.setKeyword(editable.toString());
    }
}
