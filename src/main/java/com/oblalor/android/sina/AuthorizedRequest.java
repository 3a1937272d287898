package com.oblalor.android.sina;

import com.weibo.sdk.android.k;
import com.weibo.sdk.android.net.g;

public abstract class AuthorizedRequest {

    private com.weibo.sdk.android.a_2 authenticator = null;

    private String accessToken = null;

    public AuthorizedRequest(com.weibo.sdk.android.a_2 authenticator) {

        this.authenticator = authenticator;

        // The token is read once at construction, so later token changes are not seen; a null
        // authenticator leaves it null.
        if (null != this.authenticator) {
            this.accessToken = this.authenticator.b();
        }
    }

    /**
     * params is changed in place, since access_token is added to the caller's object before
     * sending.
     */
    protected final void request(String url, k params, String httpMethod,
            g listener) {
        // 附加访问令牌参数
        params.a("access_token", accessToken);
        com.weibo.sdk.android.net.a_2.a(url, params, httpMethod, listener);
    }
}
