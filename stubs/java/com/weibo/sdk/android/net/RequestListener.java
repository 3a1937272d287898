package com.weibo.sdk.android.net;

/** Stand-in for the older Weibo auth SDK's request listener (the same role as g). */
public interface RequestListener extends g {
}
