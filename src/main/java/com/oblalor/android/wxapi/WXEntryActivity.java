/*
 * Receives share callbacks in an activity without a title. It hands its intent to WXShareHelper
 * with itself as the handler, then in onResp shows a toast chosen by resp.a and broadcasts the
 * outcome under the action ShareActivity_Msg.
 */
package com.oblalor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.oblalor.android.StringRes;
import com.oblalor.android.wxshare.WXShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.b;

/**
 * 微信sdk回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WXShareHelper.getInstance(this).handleIntent(this, this);
		// finish runs right after the intent is handled, and onResp calls it again after
		// broadcasting.
		finish();
	}

	@Override
	public final void onResp(b resp) {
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

		Intent intent = new Intent();
		intent.setAction("ShareActivity_Msg");
		// Only a resp.a of 0 reports share_success; cancelled and denied both broadcast
		// share_failed even though their toasts differ.
		if (resp.a == 0) {
			intent.putExtra("result",
					"share_success");
		} else {
			intent.putExtra("result",
					"share_failed");
		}
		sendBroadcast(intent);
		finish();
	}

}
