/*
 * Base class for API calls that must carry an OAuth2 access token. The token string is read once
 * from the given token object in the constructor, and request adds it under the access_token key
 * before handing the call on to the SDK.
 */
package com.oblalor.android.sina;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.net.RequestListener;

public abstract class AuthorizedRequest {

    private Oauth2AccessToken authenticator = null;

    private String accessToken = null;

    public AuthorizedRequest(Oauth2AccessToken authenticator) {

        this.authenticator = authenticator;

        if (null != this.authenticator) {
            // With a null token object, accessToken stays null, and request still passes that null
            // value as access_token.
            this.accessToken = this.authenticator.b();
        }
    }

    protected final void request(String url, k params, String httpMethod,
            RequestListener listener) {
        // 附加访问令牌参数
        params.a("access_token", accessToken);
        com.weibo.sdk.android.net.a_2.a(url, params, httpMethod, listener);
    }
}
