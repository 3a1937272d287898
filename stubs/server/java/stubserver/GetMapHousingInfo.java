// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GetMapHousingInfo (jsonArgs: categoryId, majorCategoryScriptIndex, queryFilters with locationId):
 * the stored posts of that compound, category and sub category, {"total","posts"} as PostListResult
 * reads them. The price, room and area filters are not applied.
 */
@SuppressWarnings("unchecked")
final class GetMapHousingInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        List<Map<String, Object>> found = posts(store, args, filter(args, "locationId"));
        call.json(200, Map.of("total", found.size(), "posts", store.present(found, call.baseUrl)));
    }

    /** The posts of the compound in the asked category and sub category. */
    static List<Map<String, Object>> posts(Store store, Map<String, Object> args, String xiaoquId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (String.valueOf(args.get("categoryId")).equals(post.get("CategoryId")) && xiaoquId.equals(post.get("xiaoqu_id"))
                    && String.valueOf(args.get("majorCategoryScriptIndex")).equals(post.get("major_category"))) {
                found.add(post);
            }
        }
        return found;
    }

    /** The value of the named query filter, or "". */
    static String filter(Map<String, Object> args, String name) {
        for (Object f : (List<Object>) args.get("queryFilters")) {
            if (name.equals(((Map<String, Object>) f).get("name"))) {
                return String.valueOf(((Map<String, Object>) f).get("value"));
            }
        }
        return "";
    }
}
