// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GetPostsByPhone (phone, categoryId: -1 any, pageIndex from 1, pageSize): the posts published with a phone number, {"total","posts"}. */
final class GetPostsByPhone implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (call.param("phone") != null && call.param("phone").equals(post.get("phone"))
                    && (call.intParam("categoryId", -1) < 0 || String.valueOf(call.intParam("categoryId", -1)).equals(post.get("CategoryId")))) {
                found.add(post);
            }
        }
        call.json(200, SearchPostsByJson2.page(store, found, call.intParam("pageIndex", 1) - 1, call.intParam("pageSize", 20), call.baseUrl));
    }
}
