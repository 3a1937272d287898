// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetUserPosts (userId, type 0 published / 1 deleted / 2 under audit, pageIndex from 1, pageSize):
 * a user's posts of that state ("state", default 0), {"total","posts":[..]} in the member-centre
 * fields.
 */
final class GetUserPosts implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Map<String, Object>> mine = new ArrayList<>();
        String type = String.valueOf(call.intParam("type", 0));
        for (Map<String, Object> post : store.posts) {
            if (String.valueOf(post.get("user_id")).equals(call.param("userId"))
                    && type.equals(String.valueOf(post.getOrDefault("state", "0")))) {
                mine.add(post);
            }
        }
        int size = Math.max(1, call.intParam("pageSize", 20));
        int from = Math.min(mine.size(), (Math.max(1, call.intParam("pageIndex", 1)) - 1) * size);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> post : mine.subList(from, Math.min(mine.size(), from + size))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("puid", post.get("puid"));
            row.put("PostID", post.get("id"));
            row.put("Title", post.get("title"));
            row.put("PostTime", post.get("post_at"));
            row.put("CityCompositeSI", post.get("city_index"));
            row.put("CategorySI", post.get("CategoryId"));
            row.put("MajorCategorySI", post.get("major_category"));
            row.put("UserID", post.get("user_id"));
            row.put("PostState", post.getOrDefault("state", "0"));
            row.put("DeletedReason", post.getOrDefault("deleted_reason", ""));
            row.put("IsRefresh", true);
            rows.add(row);
        }
        call.json(200, Map.of("total", mine.size(), "posts", rows));
    }
}
