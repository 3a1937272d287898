package com.oblalor.android.lib.net;

/** Told when data fetched by a RequestEntry has been saved, and whether that worked. */
public interface OnSaveListener {
    void onSaveCompleted(boolean result, RequestEntry entry);
}
