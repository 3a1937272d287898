// Stand-in for the Weibo share SDK's provide-message request read from a bundle (key "transaction").
package com.sina.weibo.sdk.api;

import android.os.Bundle;

/** Stand-in for the Weibo share SDK's provide-message request read from a bundle (key "transaction"). */
public class ProvideMessageForWeiboRequest {
    public String transaction;

    public ProvideMessageForWeiboRequest(Bundle bundle) {
        transaction = bundle.getString("transaction");
    }
}
