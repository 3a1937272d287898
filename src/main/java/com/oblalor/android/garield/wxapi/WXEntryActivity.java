package com.oblalor.android.garield.wxapi;

/**
 * 微信sdk回调Activity（房产客户端）: WeChat answers the entry in the app package's wxapi folder; it works as the shared one does.
 */
public class WXEntryActivity extends com.oblalor.android.wxapi.WXEntryActivity {
}
