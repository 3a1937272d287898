// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HousingAppCInfo {"LanrenSubscribe":{"getSubscribeHouseList":[requestId, page, cityId]}}: the rooms
 * recommended for a stored house request (the posts of its major category, with their poster's id and
 * company, their house attributes and images), ten a page, as
 * {"data":{"LanrenSubscribe":{"getSubscribeHouseList":{page, total, pageSize, list}}}}.
 */
@SuppressWarnings("unchecked")
final class HousingAppCInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> body = (Map<String, Object>) Json.parse(String.valueOf(call.param("class")));
        List<Object> args = (List<Object>) ((Map<String, Object>) body.get("LanrenSubscribe")).get("getSubscribeHouseList");
        Map<String, Object> request = args == null ? null : store.house.request(String.valueOf(args.get(0)));
        if (request == null) {
            call.json(200, Map.of("success", 0, "msg", "没有该需求"));
            return;
        }
        int page = Math.max(1, ((Number) args.get(1)).intValue());
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (request.get("majorCategory").equals(String.valueOf(post.get("major_category")))) {
                matches.add(post);
            }
        }
        List<Map<String, Object>> list = matches.subList(Math.min(matches.size(), (page - 1) * 10), Math.min(matches.size(), page * 10));
        List<Object> rows = store.present(list, call.baseUrl);
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> post = list.get(i), row = (Map<String, Object>) rows.get(i);
            Map<String, Object> user = store.findUser("LoginId", String.valueOf(post.get("user_id")));
            row.put("userId", post.get("user_id"));
            row.put("companyName", user == null ? "" : user.getOrDefault("company", ""));
            row.put("houseAttribute", post.get("xiaoqu") + " " + post.get("huxing_shi") + "室 " + post.get("area") + "㎡");
            row.put("houseImages", row.get("thumb_img") == null ? List.of() : List.of(row.get("thumb_img")));
        }
        Map<String, Object> result = Map.of("page", page, "total", matches.size(), "pageSize", 10, "list", rows);
        call.json(200, Map.of("success", 1, "msg", "", "data", Map.of("LanrenSubscribe", Map.of("getSubscribeHouseList", result))));
    }
}
