/*
 * Fetches one weibo user's profile, using the access token passed to the AuthorizedRequest base.
 */
package com.oblalor.android.sina;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.net.RequestListener;

public final class UsersAPI extends AuthorizedRequest {

    public UsersAPI(Oauth2AccessToken authenticator) {
        super(authenticator);
    }

    /**
     * 请求指定用户的信息
     */
    public final void show(long uid, RequestListener listener) {
        k params = new k();// 封装参数
        params.a("uid", uid);

        // Sends a GET to the users/show endpoint with the uid parameter set above, handing
        // listener to request for the answer.
        request("https://api.weibo.com/2/users/show.json", params,
                "GET", listener);
    }
}
