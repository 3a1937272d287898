// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * JudgePubWantedPostAuthority (user_id): whether the user may publish a recruitment,
 * {"Code":0} for a known user with a company, -3 for one without (the app asks to create it),
 * else {"Code":-1,"Detail"} as PubRecruitInfoCallback reads it.
 */
final class JudgePubWantedPostAuthority implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> user = store.findUser("LoginId", call.param("user_id"));
        call.json(200, user == null ? Map.of("Code", -1, "Detail", "请先登录")
                : user.get("company") == null ? Map.of("Code", -3, "Detail", "请先创建公司") : Map.of("Code", 0));
    }
}
