package com.oblalor.android.lib.net;

/** Told when a RequestEntry issued through ServiceClient is done. */
public interface RequestListener {
    void onHttpComplete(RequestEntry entry);
}
