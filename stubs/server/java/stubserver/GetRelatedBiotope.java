// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetRelatedBiotope (ucUserId, categoryId, majorCategoryScriptIndex, listType): the residential compounds
 * of the posts GetPostList lists for the same arguments, once each, {"errCode":0,"biotopes":[{"id","name"}]}
 * as the agent's post list reads them (id: the post's xiaoqu_id, which GetPostList takes as biotopeId).
 */
final class GetRelatedBiotope implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> seen = new LinkedHashMap<>();
        for (Map<String, Object> post : store.posts) {
            if (GetPostList.lists(call, post) && post.get("xiaoqu_id") != null) {
                seen.putIfAbsent(String.valueOf(post.get("xiaoqu_id")), post.get("xiaoqu"));
            }
        }
        List<Object> biotopes = new ArrayList<>();
        for (Map.Entry<String, Object> e : seen.entrySet()) {
            biotopes.add(Map.of("id", Integer.parseInt(e.getKey()), "name", e.getValue()));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errCode", 0);
        answer.put("biotopes", biotopes);
        call.json(200, answer);
    }
}
