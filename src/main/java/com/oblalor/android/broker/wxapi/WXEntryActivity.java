/*
 * Receives the share app's callback intent in a titleless activity that closes at once, and
 * reports the share outcome. onCreate hands the intent to the shared WXShareHelper, passing this
 * activity as the event handler. When onResp is called, it shows one of four message resources as
 * a toast, broadcasts share_success or share_failed under the ShareActivity_Msg action, and
 * finishes.
 */
package com.oblalor.android.broker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.oblalor.android.StringRes;
import com.oblalor.android.wxshare.WXShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.b;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set; this activity never sets a
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WXShareHelper.getInstance(this).handleIntent(this, this);
        finish();
    }

    @Override
    public final void onResp(b baseResp) {
        // Any value other than -4, -2 and 0 gets the failure text, so the initial value and the
        // default branch give the same result.
        int resId = StringRes.SHARE_FAILED;
        switch (baseResp.a) {
            case -4:
                resId = StringRes.SHARE_DENIED;
                break;
            case -2:
                resId = StringRes.SHARE_CANCELLED;
                break;
            case 0:
                resId = StringRes.SHARE_SUCCESS;
                break;
            default:
                resId = StringRes.SHARE_FAILED;
                break;
        }
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setAction("ShareActivity_Msg");
        // Only 0 counts as success for receivers. Denied and cancelled both broadcast
        // share_failed, even though their toasts differ.
        if (baseResp.a == 0) {
            intent.putExtra("result", "share_success");
        } else {
            intent.putExtra("result", "share_failed");
        }
        sendBroadcast(intent);
        finish();
    }
}
