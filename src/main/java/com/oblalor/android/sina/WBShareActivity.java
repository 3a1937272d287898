/*
 * Activity that receives a Weibo share result and reports it. onCreate builds an API instance with
 * WeiboShareHelper.appKey, keeps it in the static weiboApi field and registers it. It then passes
 * the launching intent and this activity to the API's a method, and onNewIntent does the same for
 * later intents. The a(c) callback shows a toast for status 0, 1 or 2, broadcasts
 * "ShareActivity_Msg" with a result extra, and finishes the activity.
 */
package com.oblalor.android.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.api.c;
import com.sina.weibo.sdk.api.d;
import com.sina.weibo.sdk.api.g;

/**
 * @brief 接收微博分享结果的activity，结果以广播形式发出
 */
public class WBShareActivity extends Activity implements g {

    /**
     * @brief 微博接口实例
     */
    public static d weiboApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // weiboApi is static and is replaced on each onCreate, so the field always holds the
        // instance from the latest activity.
        weiboApi = com.sina.weibo.sdk.a_2.a(this, WeiboShareHelper.appKey);
        weiboApi.registerApp();

        weiboApi.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.a(intent, this);
    }

    @Override
    public final void a(c response) {
        switch (response.b) {
        case 0:
            Toast.makeText(WBShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(WBShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(WBShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("ShareActivity_Msg");
        // Only status 0 counts as success. A cancel (1), status 2 or any other value is broadcast
        // as share_failed; for example, cancelling gives result share_failed.
        if (response.b == 0) {
            intentBroadcast.putExtra("result", "share_success");
        } else {
            intentBroadcast.putExtra("result", "share_failed");
        }
        sendBroadcast(intentBroadcast);
        // The activity finishes after the broadcast is sent, whatever the status was.
        finish();
    }

}
