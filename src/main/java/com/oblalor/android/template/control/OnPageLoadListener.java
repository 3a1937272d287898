package com.oblalor.android.template.control;

/**
 * Told when the template page has been loaded, or has failed to load.
 */
public interface OnPageLoadListener {
    void onPageLoaded(boolean success);
}
