/*
 * Shows a fixed help page in a WebView, with a loading panel in front until the page finishes. A
 * WebViewClient flags load errors and, once loading ends, either reveals the page or offers a
 * retry dialog whose cancel closes the activity. Links with the tel: scheme open a confirm dialog
 * that places a call through an ACTION_CALL intent, while http and https links load in the same
 * view. The back key closes the page.
 */
package com.oblalor.android.template.control;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayExplainActivity;
import com.oblalor.android.ui.MyWebView;

/**
 * 置顶说明界面
 */
public class TopConditionDes extends GJLifeActivity
{

    public static final String TOP_URL = "http://wap.site.example/media/html/stick_desc.html";

    private TextView mTitleTextView;
    private LinearLayout mProgressLayout;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Returns before any view is set up when the inherited flag is set.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(R.layout.activity_top_conditon_desweb);

        mTitleTextView = (TextView) findViewById(R.id.center_text);
        mTitleTextView.setText("自助置顶说明");

        mProgressLayout = (LinearLayout) findViewById(R.id.item_progress_large);

        mWebView = (MyWebView) findViewById(R.id.feedback_web_view);
        // The page starts hidden behind the progress panel; the client callbacks swap them once
        // loading ends.
        mWebView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);

        WebSettings setting = mWebView.getSettings();
        setting.setSupportZoom(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(TOP_URL);

        mWebView.setWebViewClient(new WebViewClient() {
            // Per-client flag: set by onReceivedError and read by the next onPageFinished, which
            // resets it after showing the retry dialog.
            boolean isReceivedError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                if (!isFinishing()) {
                    isShowProgressLayout(true);
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl)
            {
                if (!isFinishing()) {
                    // 标记加载失败，在onPageFinished中提示
                    isReceivedError = true;
                }
            }

            // Every URL is claimed by returning true. For tel:, the number after the last colon is
            // offered for calling; other schemes are neither loaded nor handed on.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.startsWith("tel:")) {
                    requestCall(url.substring(url.lastIndexOf(":") + 1));
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url)
            {
                if (!isFinishing()) {
                    super.onPageFinished(view, url);
                    if (isReceivedError) {
                        mWebView.setVisibility(View.GONE);
                        mProgressLayout.setVisibility(View.GONE);
                        // Both views stay hidden while the dialog is up; retry shows the progress
                        // panel again and reloads the URL that just finished with an error.
                        showConfirmDialog("提示", "网络连接失败，是否重试？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        mProgressLayout.setVisibility(View.VISIBLE);
                                        mWebView.loadUrl(url);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // 用户放弃重试时关闭页面
                                        finish();
                                    }
                                });
                        isReceivedError = false;
                    } else {
                        isShowProgressLayout(false);
                    }
                }
            }
        });

        // 解决WebView不能获得链接焦点的问题
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Focus is requested on finger up, and false is returned so the WebView still
                // handles the touch itself.
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                }

                return false;
            }
        });
    }

    /**
     * false: 显示webView 隐藏loading框
     * 
     * @param isShow
     */
    private void isShowProgressLayout(final boolean isShow)
    {
        // Posted through runOnUiThread, which runs it at once when already on the UI thread and
        // queues it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (isShow) {
                    mWebView.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 拨打电话
     * 
     * @param telNum
     */
    public void requestCall(final String telNum)
    {
        // Only the confirm button dials; no handler is given for the other button.
        showConfirmDialog(getString(R.string.postContent_is_call), telNum,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        call(telNum);
                    }
                }, null);
    }

    /**
     * 电话拨打阀
     * 
     * @param phoneNum
     */
    private void call(String phoneNum)
    {
        // When the number contains the zhuan string, it is replaced with the two-second pause
        // string and the validity check is skipped; otherwise
        // PayExplainActivity.isPhoneNumberValid decides. A device with no call handler gets a
        // toast, and any other exception ends the attempt with no message.
        String zhuan = getString(R.string.zhuan);
        boolean has2SPause = phoneNum.contains(zhuan);
        if (has2SPause) {
            phoneNum = phoneNum.replace(zhuan, getString(R.string.twosecondspause));
        }
        try {
            if (has2SPause || PayExplainActivity.isPhoneNumberValid(phoneNum)) {
                Uri uri = Uri.parse("tel:" + phoneNum);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivityForResult(intent, 0);
            } else {
                toast(getString(R.string.phone_not_fix));
            }
        } catch (ActivityNotFoundException e) {
            toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
        }
    }

    /**
     * Back closes the activity and is reported as handled; other keys return false without going
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean intercepted = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            intercepted = true;
            break;
        default:
            break;
        }
        return intercepted;
    }

    class JavaScript {
        Context mContext;

        @SuppressWarnings("unused")
        JavaScript(Context c)
        {
            mContext = c;
        }

        /**
         * Uses the same confirm-then-call path as link clicks, and does nothing while the activity
         * is finishing.
         */
        public void openNativeTel(final String telNum, final String userName)
        {
            if (!isFinishing()) {
                requestCall(telNum);
            }
        }
    }
}
