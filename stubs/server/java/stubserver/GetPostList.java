// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetPostList (ucUserId, categoryId, majorCategoryScriptIndex, biotopeId, page from 1, pageSize): an
 * agent's own posts, promoted ones for listType 1 (a post is promoted until "premier" is "0") and the others
 * for listType 2, each with its house_id and type; {"errCode":0, "page":{"total", "posts"}} as PostPage is read from "page".
 */
final class GetPostList implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (lists(call, post)) {
                Map<String, Object> row = new LinkedHashMap<>(post);
                row.putIfAbsent("house_id", post.get("id"));
                row.putIfAbsent("type", post.get("major_category"));
                found.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errCode", 0);
        answer.put("errMessage", "");
        answer.put("page", SearchPostsByJson2.page(store, found, call.intParam("page", 1) - 1, call.intParam("pageSize", 10), call.baseUrl));
        call.json(200, answer);
    }

    /** Whether the call's agent, category, compound and list type take in the post. */
    static boolean lists(Call call, Map<String, Object> post) {
        return String.valueOf(call.param("ucUserId")).equals(post.get("user_id"))
                && (call.param("categoryId") == null || call.param("categoryId").equals(post.get("CategoryId")))
                && (call.param("majorCategoryScriptIndex") == null || call.param("majorCategoryScriptIndex").equals(post.get("major_category")))
                && (call.param("biotopeId") == null || call.param("biotopeId").equals(post.get("xiaoqu_id")))
                && !"2".equals(call.param("listType")) == !"0".equals(post.get("premier"));
    }
}
