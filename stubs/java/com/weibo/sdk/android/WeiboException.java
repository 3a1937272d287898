package com.weibo.sdk.android;

/** Stand-in for the older Weibo auth SDK's service error. */
public class WeiboException extends Exception {
}
