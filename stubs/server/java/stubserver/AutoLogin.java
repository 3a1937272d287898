// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** autoLogin: renews the session of the user named by the loginid header when its Token header is that user's. */
final class AutoLogin implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String loginId = call.header("loginid");
        Map<String, Object> user = store.findUser("LoginId", loginId);
        String token = call.header("Token");
        if (user == null || token == null || !loginId.equals(store.tokens.get(token))) {
            call.json(401, Map.of("status", 1, "Message", "请重新登录"));
            return;
        }
        UserLogin.signIn(call, store, user);
    }
}
