// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * register (POST /users/ loginName, password, email; phone and its SMS code when registering by phone): stores a
 * new user and signs it in, as a login answers; Code 7 when the SMS code is not the one sent to the phone.
 */
final class Register implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String name = call.param("loginName");
        String password = call.param("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            UserLogin.refuse(call, 0, 400, "用户名和密码不能为空");
            return;
        }
        String phone = call.param("phone");
        if (phone != null && !String.valueOf(call.param("code")).equals(store.house.smsCodes.get(phone))) {
            UserLogin.refuse(call, 7, 400, "验证码错误");
            return;
        }
        if (store.findUser("LoginName", name) != null) {
            UserLogin.refuse(call, 0, 472, "该用户名已被注册");
            return;
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("LoginId", String.valueOf(2000 + store.next()));
        user.put("LoginName", name);
        user.put("password", password);
        user.put("email", call.param("email"));
        user.put("IsPhone", name.matches("1\\d{10}") ? name : "0");
        user.put("anonymousId", call.param("loginId"));
        store.users.add(user);
        UserLogin.signIn(call, store, user);
    }
}
