// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * GetBackPassword in three steps for the user whose phone is methodKey: 1 the phone is bound (the
 * image code must be the one last shown to the device, its userId header), 2 the SMS code matches
 * the one sent, 3 the new password is stored and the user signed in ({"status":0,"data":{LoginId,
 * LoginName, wapSessionId, extUserInfo}} with SessionId and Token headers). Refusals: {"status":1,"errDetail":..}.
 */
final class GetBackPassword implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String phone = call.param("methodKey");
        Map<String, Object> user = store.findUser("IsPhone", phone);
        String step = String.valueOf(call.param("step"));
        String code = store.house.smsCodes.get(String.valueOf(phone));
        String refusal = user == null ? "该手机号未绑定账号"
                : step.equals("1") ? (isEmpty(call.param("imageCode")) ? "请填验证码"
                        : call.param("imageCode").equals(store.house.captchas.get(call.header("userId"))) ? null : "验证码错误")
                : code == null || step.equals("2") && !code.equals(call.param("phoneCode")) ? "短信验证码错误"
                : step.equals("3") && isEmpty(call.param("password")) ? "请输入新登录密码" : null;
        if (refusal != null) {
            call.json(200, Map.of("status", 1, "errDetail", refusal));
            return;
        }
        if (!step.equals("3")) {
            call.json(200, Map.of("status", 0));
            return;
        }
        user.put("password", call.param("password"));
        store.house.smsCodes.remove(phone);
        String loginId = String.valueOf(user.get("LoginId"));
        String session = "S" + store.next();
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(session, loginId);
        store.tokens.put(token, loginId);
        call.setHeader("SessionId", session);
        call.setHeader("Token", token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("LoginId", loginId);
        data.put("LoginName", user.get("LoginName"));
        data.put("wapSessionId", "W" + session);
        data.put("extUserInfo", Map.of("IsPhone", user.get("IsPhone"), "account", 0, "postNum", 0));
        call.json(200, Map.of("status", 0, "data", data));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
