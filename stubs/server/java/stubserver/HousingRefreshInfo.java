// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * HousingRefreshInfo (op 1, houseType, houseId, pi, bizScope): the timed refreshes of one stored post
 * as the refresh screens read them, {"header":{"errCode","msg"},"body":{"now","left","repeat","times":[hhmm]}}:
 * "left" sums the counts of the house's paid refresh orders, "repeat" and "times" are what the post's last timed-refresh order set (AgentPostOperation).
 */
final class HousingRefreshInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> post = store.findPost(String.valueOf(call.param("houseId")));
        if (post == null) {
            call.json(200, Map.of("header", Map.of("errCode", 1, "msg", "房源不存在")));
            return;
        }
        int left = 0;
        for (Map<String, Object> order : store.control.orders) {
            if (post.get("puid").equals(order.get("puid")) && "1".equals(String.valueOf(order.get("pay_status")))) {
                left += Integer.parseInt(String.valueOf(order.get("count")));
            }
        }
        call.json(200, Map.of("header", Map.of("errCode", 0, "msg", ""), "body", Map.of("now", System.currentTimeMillis() / 1000,
                "left", left, "repeat", Integer.parseInt(String.valueOf(post.getOrDefault("refresh_repeat", "1"))), "times", post.getOrDefault("refresh_times", List.of()))));
    }
}
