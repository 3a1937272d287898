// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CommonSubscribe (act, loginId when signed in): a house request's daily push. Act 1 (conditions, frequency)
 * stores it and answers {"status":0,"data":{"subscribeId"}}; act 4 (subscribeId) removes it; act 5 lists the
 * login's pushes as {"status":0,"data":[{id, conditions, frequency, newNum}]} (no new rooms are counted).
 */
final class CommonSubscribe implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String login = call.param("loginId") == null ? "" : call.param("loginId");
        List<Map<String, Object>> subscriptions = store.house.subscriptions;
        switch (String.valueOf(call.param("act"))) {
            case "1":
                int id = 1;
                for (Map<String, Object> s : subscriptions) {
                    id = Math.max(id, (Integer) s.get("id") + 1);
                }
                Map<String, Object> added = new LinkedHashMap<>();
                added.put("id", id);
                added.put("loginId", login);
                added.put("conditions", call.param("conditions"));
                added.put("frequency", call.param("frequency"));
                subscriptions.add(added);
                call.json(200, Map.of("status", 0, "data", Map.of("subscribeId", id)));
                return;
            case "4":
                subscriptions.removeIf(s -> String.valueOf(s.get("id")).equals(call.param("subscribeId")) && login.equals(s.get("loginId")));
                call.json(200, Map.of("status", 0));
                return;
            case "5":
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> s : subscriptions) {
                    if (login.equals(s.get("loginId"))) {
                        mine.add(Map.of("id", s.get("id"), "conditions", s.get("conditions"), "frequency", s.get("frequency"), "newNum", 0));
                    }
                }
                call.json(200, Map.of("status", 0, "data", mine));
                return;
            default:
                call.json(200, Map.of("status", 1));
        }
    }
}
