/*
 * Shows a web page in a WebView, configured by intent extras for the title, the URL, whether Back
 * leaves at once, and whether the left back and right close buttons are shown. onCreate sets up
 * the view and attaches WebViewCallback, WebChromeCallback and a download listener, each holding
 * this activity. WebChromeCallback passes page progress through progressHandler to the progress
 * bar. onResume rebuilds the title-bar buttons, and onKeyDown makes Back step through the page
 * history unless told otherwise.
 */
package com.oblalor.im.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;

public class CacheWebViewActivity extends GJLifeActivity {
    WebView webView;

    ProgressBar progressBar;

    /**
     * When true, Back leaves the screen instead of stepping back in the page history; it is set
     * from the PRESSED_BACKICON_IMMEDIATE_BACK extra.
     */
    boolean backImmediate = false;

    private boolean leftBackVisible = true;

    private boolean rightCloseVisible = true;
    
    private TextView titleView;

    /**
     * Receives the progress values posted by WebChromeCallback and applies them to progressBar.
     */
    Handler progressHandler = new WebProgressHandler(this);

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cache_webview);
        titleView = (TextView)findViewById(IdRes.title_text);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)){
        	titleView.setText(StringRes.web_default_title);
        }else{
        	titleView.setText(title);
        }
        backImmediate = getIntent().getBooleanExtra("PRESSED_BACKICON_IMMEDIATE_BACK", false);
        leftBackVisible = getIntent().getBooleanExtra("left_back_btn_display", true);
        rightCloseVisible = getIntent().getBooleanExtra("right_close_btn_display", true);
        progressBar = (ProgressBar) findViewById(IdRes.web_progress);

        webView = (WebView) findViewById(IdRes.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js脚本
        webSettings.setSupportZoom(true);
        webSettings.setGeolocationEnabled(true);// 支持地理位置
        webSettings.setDomStorageEnabled(true);//启用html5存储

        // With no network, pages load from the cache even when stale and fall back to the network;
        // when online, the default cache mode is kept.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        url = getIntent().getStringExtra("URL");

        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().indexOf("http") != 0) {
                url = "http://" + url;
            }
        }

        webView.setWebViewClient(new WebViewCallback(this));

        webView.setWebChromeClient(new WebChromeCallback(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.loadUrl(url);


        DensityUtil2.onEvent("chat_bn_url");
    }
    
   

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the inherited backBtn view if it is set; the left image button found below is then
        // styled and shown or hidden according to leftBackVisible.
        if (backBtn != null) {
            backBtn.setVisibility(View.GONE);
        }
        ImageView backBtn = (ImageView) findViewById(IdRes.left_image_btn);
        backBtn.setBackgroundResource(ColorRes.title_button_bg);
        backBtn.setImageResource(DrawableIds.title_back_icon);
        if(leftBackVisible){
        	backBtn.setVisibility(View.VISIBLE);
        }else{
        	backBtn.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(new CacheWebViewBackListener(this) );
        
        // The close button may be missing from the layout, so it is configured only when it is
        // found.
        TextView closeButton = (TextView) findViewById(IdRes.right_text_btn);
        if(closeButton != null){
        	if(rightCloseVisible){
        	closeButton.setVisibility(View.VISIBLE);
        	}else{
        		closeButton.setVisibility(View.GONE);
        	}
        	closeButton.setText("关闭");
        	closeButton.setOnClickListener(new CacheWebViewCloseListener(this));
        }
    }

    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it leaves the screen when backImmediate is set or the
        // WebView has no history, and otherwise goes back one page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 是否立即返回上一页面和WebView是否可以返回上一页
            if ((backImmediate) || (!webView.canGoBack())) {
                onBackPressed();
            } else {
                webView.goBack();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
