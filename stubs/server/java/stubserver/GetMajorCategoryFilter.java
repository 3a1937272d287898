// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetMajorCategoryFilter (categoryId, majorCategoryScriptIndex): the filter bar of a category, built
 * from the stored posts of that category as VersionedFilter reads it: {"v","cid","msi","fs":[{"n","f","vs":[{"n","v"}]}]}.
 * The groups are the districts, the room counts (the category's room types when house.json lists them, else
 * those its posts have) and prices in their posts' unit, each led by "不限" (-1), and for
 * category 14 the second-hand tags as "majorScriptIndex".
 */
@SuppressWarnings("unchecked")
final class GetMajorCategoryFilter implements Handler {
    private static final String[][] GROUPS = {{"区域", "district_id", "district_name", ""}, {"户型", "huxing_shi", "huxing_shi", "室"}, {"价格", "price", "price", "元"}};

    @Override
    public void handle(Call call, Store store) throws IOException {
        String category = call.param("categoryId");
        String major = call.param("majorCategoryScriptIndex");
        List<Object> groups = new ArrayList<>();
        for (String[] g : GROUPS) {
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("-1", Map.of("n", "不限", "v", "-1"));
            // A category's room types are its own option list (house.json "roomTypes"), not the rooms its posts have.
            List<Object> types = "huxing_shi".equals(g[1]) ? ((Map<String, List<Object>>) HouseData.SEED.get("roomTypes")).get(category) : null;
            if (types != null) {
                groups.add(Map.of("n", g[0], "f", g[1], "vs", types));
                continue;
            }
            for (Map<String, Object> post : store.posts) {
                if (String.valueOf(post.get("CategoryId")).equals(category) && String.valueOf(post.get("major_category")).equals(major)
                        && post.get(g[1]) != null) {
                    Object unit = "price".equals(g[1]) ? post.getOrDefault("unit", g[3]) : g[3];
                    values.putIfAbsent(String.valueOf(post.get(g[1])), Map.of("n", post.get(g[2]) + String.valueOf(unit), "v", String.valueOf(post.get(g[1]))));
                }
            }
            if (values.size() > 1) {
                groups.add(Map.of("n", g[0], "f", g[1], "vs", new ArrayList<>(values.values())));
            }
        }
        // The second-hand channel narrows by its first-level tags, led by "不限" (-1).
        if ("14".equals(category) && !store.life.secondhandTags.isEmpty()) {
            List<Object> tags = new ArrayList<>(List.of(Map.of("n", "不限", "v", "-1")));
            for (Map<String, Object> tag : store.life.secondhandTags) {
                tags.add(Map.of("n", tag.get("name"), "v", String.valueOf(tag.get("id"))));
            }
            groups.add(Map.of("n", "类别", "f", "majorScriptIndex", "vs", tags));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("v", "1");
        answer.put("cid", SearchPostsByJson2.number(category));
        answer.put("msi", SearchPostsByJson2.number(major));
        answer.put("fs", groups);
        call.json(200, answer);
    }
}
