/*
 * Opens only to pass its launch intent to the share SDK through WeiXinShare, then finishes at
 * once. The SDK's result reaches onResp, which shows a long toast for the result code and
 * broadcasts a two-value outcome.
 */
package com.oblalor.android.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.oblalor.android.StringRes;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.b;

/**
 * 微信分享回调Activity：把分享结果提示出来并广播 "ShareActivity_Msg"
 */
public class WeiXinHandlerActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This activity is passed as the event handler, so any response callback runs on it.
		WeiXinShare.getInstance(this).handleIntent(this, this);
		finish();
	}

	@Override
	public void onResp(b resp) {
		int result;
		switch (resp.a) {
		case 0:
			result = StringRes.share_success;
			break;
		case -2:
			result = StringRes.share_cancelled;
			break;
		case -4:
			result = StringRes.share_denied;
			break;
		default:
			result = StringRes.share_failed;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

		Intent intent = new Intent("ShareActivity_Msg");
		// Only code 0 becomes "share_success"; cancelled, denied and every other code are
		// broadcast as "share_failed".
		intent.putExtra("result", resp.a == 0 ? "share_success" : "share_failed");
		sendBroadcast(intent);
		finish();
	}
}
