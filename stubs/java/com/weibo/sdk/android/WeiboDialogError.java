package com.weibo.sdk.android;

/** Stand-in for the older Weibo auth SDK's sign-in page error. */
public class WeiboDialogError extends Exception {
}
