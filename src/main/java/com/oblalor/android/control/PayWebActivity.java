package com.oblalor.android.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.lib.login.LoginManager;

/** Web pay page: opens the pay url (or the recharge url with the amount) in a WebView. */
public class PayWebActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        BuiltLook.addTitle(this, "支付");
        String url = getIntent().getStringExtra("pay_rul_key");
        if (TextUtils.isEmpty(url)) {
            // 充值：pay_type_key 为 0，金额拼到充值地址后
            url = LoginManager.getPayUrl(this) + "&money=" + getIntent().getStringExtra("pay_money_key");
        }
        webView.loadUrl(url);
    }
}
