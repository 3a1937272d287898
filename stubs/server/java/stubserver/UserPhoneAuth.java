// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** UserPhoneAuth method GetCode: sends (stores) a six-digit SMS code for the phone; {"status":0} or status 1 with errDetail. */
final class UserPhoneAuth implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        if ("BindPhone".equals(call.param("method")) || "AuthCode".equals(call.param("method"))) {
            new BindPhone().handle(call, store);
            return;
        }
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            call.json(200, Map.of("status", 1, "errDetail", "手机号错误"));
            return;
        }
        store.house.smsCodes.put(phone, String.valueOf(100000 + store.next() * 7919 % 900000));
        call.json(200, Map.of("status", 0, "errMessage", "验证码已发送"));
    }
}
