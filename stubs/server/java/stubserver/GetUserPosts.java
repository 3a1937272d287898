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
 * fields, each with the PostState its rows read (2 已发布, 0 用户个人删除, 1 待审核), the PostTime shown and its visits (view_times).
 */
final class GetUserPosts implements Handler {
    /** The post state of each list type: published, deleted, under audit. */
    private static final String[] POST_STATE = {"2", "0", "1"};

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
            row.put("PostTime", store.present(post, call.baseUrl).get("PostAtText"));
            row.put("CityCompositeSI", post.get("city_index"));
            row.put("CategorySI", post.get("CategoryId"));
            row.put("MajorCategorySI", post.get("major_category"));
            row.put("UserID", post.get("user_id"));
            row.put("PostState", POST_STATE[Integer.parseInt(type)]);
            row.put("DeletedReason", post.getOrDefault("deleted_reason", ""));
            row.put("IsRefresh", true);
            row.put("view_times", post.getOrDefault("history_count", "0"));
            rows.add(row);
        }
        call.json(200, Map.of("total", mine.size(), "posts", rows));
    }
}
