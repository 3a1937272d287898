// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * UserPhoneAuth method BindPhone (phone, code, loginId): binds the phone to the user when the code
 * is the one sent by GetCode; {"status":0} or status 1 with errDetail.
 */
final class BindPhone implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String phone = call.param("phone");
        String code = call.param("code");
        if (code == null || !code.equals(store.house.smsCodes.get(phone))) {
            call.json(200, Map.of("status", 1, "errDetail", "验证码错误"));
            return;
        }
        store.house.smsCodes.remove(phone);
        store.life.boundPhones.put(String.valueOf(call.param("loginId")), phone);
        Map<String, Object> user = store.findUser("LoginId", call.param("loginId"));
        if (user != null) {
            user.put("IsPhone", phone);
        }
        call.json(200, Map.of("status", 0, "errDetail", "手机认证成功"));
    }
}
