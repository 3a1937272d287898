// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * userLogin (POST /users/ with loginName or login_name and password in the form body): checks the
 * stored user's password, read from the body only, as a real server does. Success gives {LoginId,
 * LoginName, wapSessionId} with SessionId and Token headers, as LoginHelper.parseLoginResponse reads
 * it; failure a 400 with [{Code, StatusCode, Message, Detail}], Code 100 for a frozen account.
 */
final class UserLogin implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String name = call.param("loginName") != null ? call.param("loginName") : call.param("login_name");
        Map<String, Object> user = store.findUser("LoginName", name);
        if (user == null) {
            user = store.findUser("IsPhone", name);
        }
        if (user == null || !String.valueOf(user.get("password")).equals(call.formParam("password"))) {
            refuse(call, 0, 400, "用户名或密码错误");
            return;
        }
        if (Boolean.TRUE.equals(user.get("frozen"))) {
            refuse(call, 100, 400, "帐号已被锁定");
            return;
        }
        signIn(call, store, user);
    }

    /** Opens a session for the user and answers as a successful login. */
    static void signIn(Call call, Store store, Map<String, Object> user) throws IOException {
        String loginId = String.valueOf(user.get("LoginId"));
        String session = "S" + store.next();
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(session, loginId);
        store.tokens.put(token, loginId);
        call.setHeader("SessionId", session);
        call.setHeader("Token", token);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("LoginId", loginId);
        answer.put("LoginName", user.get("LoginName"));
        answer.put("wapSessionId", "W" + session);
        call.json(200, answer);
    }

    /** A refused login or registration, in the array form the login and register screens read. */
    static void refuse(Call call, int code, int statusCode, String message) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("Code", code);
        error.put("StatusCode", statusCode);
        error.put("Message", message);
        error.put("Detail", message);
        call.json(400, List.of(error));
    }
}
