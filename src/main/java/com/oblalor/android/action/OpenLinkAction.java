package com.oblalor.android.action;

import android.app.Activity;

/**
 * Opens links: a web address in the system browser, or an operation target as a banner does.
 */
public final class OpenLinkAction {

    public static void open(Activity activity, OperationInfo info) {
        ActionHelper.gotoAction(activity, info);
    }

    public static void open(Activity activity, String url) {
        ActionHelper.gotoDefaultBrowser(activity, url);
    }

    public static void openUrl(Activity activity, String url) {
        ActionHelper.gotoDefaultBrowser(activity, url);
    }
}
