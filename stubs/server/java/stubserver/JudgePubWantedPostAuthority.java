// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * JudgePubWantedPostAuthority (user_id): whether the user may publish a recruitment,
 * {"Code":0} for a known user, else {"Code":-1,"Detail"} as PubRecruitInfoCallback reads it.
 */
final class JudgePubWantedPostAuthority implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        boolean known = store.findUser("LoginId", call.param("user_id")) != null;
        call.json(200, known ? Map.of("Code", 0) : Map.of("Code", -1, "Detail", "请先登录"));
    }
}
