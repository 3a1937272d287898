// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** UserFavorites (ucenterUserID, page from 1): the user's favourite posts, 20 a page, each with its "favorite_id" and "added_time"; {"total","posts"}. */
final class UserFavorites implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, String> f : JobsData.of(store).favorites) {
            Map<String, Object> post = store.findPost(f.get("puid"));
            if (f.get("loginId").equals(call.param("ucenterUserID")) && post != null) {
                Map<String, Object> copy = new LinkedHashMap<>(post);
                copy.put("favorite_id", f.get("favorite_id"));
                copy.put("added_time", f.get("added_time"));
                found.add(copy);
            }
        }
        call.json(200, SearchPostsByJson2.page(store, found, call.intParam("page", 1) - 1, 20, call.baseUrl));
    }
}
