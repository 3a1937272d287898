/*
 * Callbacks from SearchSuggestPopup and its helpers for selecting a keyword, filling the input,
 * clearing history, and showing or dismissing the popup.
 */
package com.oblalor.android.ui;

public abstract interface SuggestPopupListener {
    public abstract void onKeywordSelected(String s);

    public abstract void onClearHistoryRequested();

    public abstract void onKeywordFilled();

    public abstract void onPopupShown();

    public abstract void onPopupDismissed();
}
