/*
 * Handles the reply to a buy-refresh payment-info request and sends the user on to a payment
 * screen. It closes the progress dialog and reads status, balance and the first payInfo entry from
 * the JSON body. Paytype 0 opens the balance-pay screen and paytype 1 the web-pay screen, both
 * with request code 100 so the activity's result handler sees the outcome, while any other paytype
 * opens nothing. Failed requests go to the activity's error dialog instead.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class BuyRefreshPayCallback extends RequestHandler {
    final BuyRefreshActivity activity;

    BuyRefreshPayCallback(BuyRefreshActivity buyRefreshActivity, Class cls) {
        super(cls);
        this.activity = buyRefreshActivity;
    }

    @Override
    public final void onProcessed(ApiResponse apiResponse) {
        boolean z = true;
        // Replies arriving after the activity began finishing are dropped, so nothing is shown on
        // a closing screen.
        if (!this.activity.isFinishing()) {
            try {
                // The exception is swallowed, so the reply is still processed when dialog 1 was
                // never shown.
                this.activity.dismissDialog(1);
            } catch (Exception e) {
            }
            if (apiResponse.isSuccess()) {
                JSONArray optJSONArray;
                String optString;
                JSONObject optJSONObject;
                int optInt;
                String payUrl;
                String json = apiResponse.getResponseBody();
                try {
                    JSONObject jSONObject = new JSONObject(json);
                    if (jSONObject.optInt("status") == 0) {
                        JSONObject data = jSONObject.optJSONObject("data");
                        optJSONArray = data.optJSONArray("payInfo");
                        optString = data.optString("balance");
                        // Only the first payInfo entry is used; a missing data object or payInfo
                        // array throws and ends in the fixed toast below.
                        optJSONObject = optJSONArray.optJSONObject(0);
                        optInt = optJSONObject.optInt("paytype");
                        optJSONObject.optString("name");
                        payUrl = optJSONObject.optString("url");
                        if (optInt == 0) {
                            Intent intent = new Intent();
                            intent.setClass(this.activity, PayBalanceActivity.class);
                            String f = AppDataCache.creatKey();
                            // The selected option travels through AppDataCache under a fresh key,
                            // and only that key goes into the intent.
                            AppDataCache.put(f, this.activity.selectedOption);
                            intent.putExtra("extra_editpost_key", f);
                            intent.putExtra("balance", optString);
                            intent.putExtra("url", payUrl);
                            this.activity.startActivityForResult(intent, 100);
                        } else if (optInt == 1) {
                            ClientApplication.getEventManager().trackEvent(901);
                            Intent intent = new Intent(this.activity, PayWebActivity.class);
                            intent.putExtra("pay_rul_key", payUrl);
                            intent.putExtra("pay_type_key", 2);
                            this.activity.startActivityForResult(intent, 100);
                        }
                    } else {
                        this.activity.toast(jSONObject.optString("errMessage"));
                    }
                } catch (Exception e2) {
                    this.activity.toast("服务器异常，请稍后重试！");
                }
            } else {
                HttpTask d = apiResponse.getTask();
                // z stays true only for task result codes 1 and 3 and is passed to
                // showErrorDialog.
                if (!(d.resultCode == 1 || d.resultCode == 3)) {
                    z = false;
                }
                this.activity.showErrorDialog(apiResponse.getErrorMessage(), z);
            }
        }
    }
}
