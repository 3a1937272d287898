package com.oblalor.android.lib.ui.pullrefresh;

/** Told when a pull was released to refresh. */
public interface RefreshListener {
    void onRefresh();
}
