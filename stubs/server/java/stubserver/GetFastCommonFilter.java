// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getFastCommonFilter (jsonArgs: categoryId, cityScriptIndex): the quick filter bar of a category
 * without sub category, as GJFilterVersion reads it: {"v","cid","fs":[{"n","f","vs":[{"n","v"}]}]};
 * one "区域" group of the districts the category's stored posts in that city have, led by "不限" (-1).
 */
@SuppressWarnings("unchecked")
final class GetFastCommonFilter implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        String category = String.valueOf(args.get("categoryId"));
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("-1", Map.of("n", "不限", "v", "-1"));
        for (Map<String, Object> post : store.posts) {
            if (category.equals(String.valueOf(post.get("CategoryId"))) && String.valueOf(args.get("cityScriptIndex")).equals(String.valueOf(post.get("city_index")))) {
                values.putIfAbsent(String.valueOf(post.get("district_id")), Map.of("n", String.valueOf(post.get("district_name")), "v", String.valueOf(post.get("district_id"))));
            }
        }
        List<Object> groups = List.of(Map.of("n", "区域", "f", "district_id", "vs", new ArrayList<>(values.values())));
        call.json(200, Map.of("v", "1", "cid", SearchPostsByJson2.number(category), "fs", groups));
    }
}
