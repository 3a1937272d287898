// Stand-in for the Weibo share SDK's obfuscated provide-message request.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

/** Stand-in for the Weibo share SDK's obfuscated provide-message request: a is the transaction (key "transaction"). */
public class h {
    public String a;

    public h(Bundle bundle) {
        a = bundle.getString("transaction");
    }
}
