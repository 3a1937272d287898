// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * JudgePubServiceStoreAuthority (user_id, category_id, ...): whether the user may open a
 * convenience-service store, {"Code":0} for a known user, else {"Code":1,"Message","Detail"} as ApiResult reads it.
 */
final class JudgePubServiceStoreAuthority implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        boolean known = store.findUser("LoginId", call.param("user_id")) != null;
        call.json(200, known ? Map.of("Code", 0) : Map.of("Code", 1, "Message", "无发帖权限", "Detail", "请先注册成为会员"));
    }
}
