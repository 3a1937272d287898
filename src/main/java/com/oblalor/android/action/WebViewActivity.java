/*
 * Builds its layout in code: a vertical root with a 48 dp bar, holding the back button and the
 * title, above a WebView that takes the remaining height. onCreate loads whatever getPageUrl
 * returns, which subclasses override to read a different extra. Both the back button and the
 * system back key go through onBackPressed unless immediate back is set. onDestroy destroys the
 * WebView.
 */
package com.oblalor.android.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.BuiltLook;

/**
 * In-app browser: shows the page of extra "URL" under a title bar with extra "title". Back goes
 * back in the page history first; the back icon closes at once when extra
 * "PRESSED_BACKICON_IMMEDIATE_BACK" is set.
 */
public class WebViewActivity extends GJActivity implements View.OnClickListener {
    WebView webView;
    TextView titleView;
    private boolean immediateBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mApplicationStopedUnexpectedly flag is set, no views are built and
        // webView stays null. onBackPressed and onDestroy both check for that.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        immediateBack = getIntent().getBooleanExtra("PRESSED_BACKICON_IMMEDIATE_BACK", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xff3a7bd5);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = BuiltLook.button(new Button(this));
        back.setText("返回");
        back.setOnClickListener(this);
        bar.addView(back);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setTextColor(0xffffffff);
        titleView.setGravity(Gravity.CENTER);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title != null ? title : "");
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // The bar height is 48 dp converted to pixels with the screen density and truncated, for
        // example 48 × 2.0 gives 96 px.
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links tapped in the page load inside this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getPageUrl();
        // A null address leaves the page blank, but the bar and back button still work.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The address to open. */
    protected String getPageUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public void onClick(View v) {
        if (immediateBack) {
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history one entry per press. Only when there is no earlier
        // page does the activity itself close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
