// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ServiceStoreManage (act=minor_category_list, major_category_script_index): the store categories
 * of a convenience-service subcategory, [{"id","name"}] as StoreCategoryList reads them; [] for none.
 * act=store_list (user_id): the user's stored service-shop posts (category 5), {"total","posts"} as PostListResult reads them,
 * each with the "Title", "ScopeItems" (its store category name) and "PostState" text the shop rows show.
 */
final class ServiceStoreManage implements Handler {
    /** The state line of a shop row for each stored state: published, deleted, under audit. */
    private static final String[] STATE_TEXT = {"已发布", "已删除", "审核中"};

    @Override
    public void handle(Call call, Store store) throws IOException {
        if ("store_list".equals(call.param("act"))) {
            List<Object> shops = new ArrayList<>();
            for (Map<String, Object> post : store.posts) {
                if ("5".equals(post.get("CategoryId")) && String.valueOf(call.param("user_id")).equals(post.get("user_id"))) {
                    Map<String, Object> row = store.present(post, call.baseUrl);
                    row.put("Title", post.get("title"));
                    row.put("ScopeItems", scope(post));
                    row.put("PostState", STATE_TEXT[Integer.parseInt(String.valueOf(post.getOrDefault("state", "0")))]);
                    shops.add(row);
                }
            }
            call.json(200, Map.of("total", shops.size(), "posts", shops));
            return;
        }
        Object found = ((Map<?, ?>) PublishData.DATA.get("storeCategories")).get(call.param("major_category_script_index"));
        call.json(200, found == null ? List.of() : found);
    }

    /** The name of the store category the shop's post chose, "" when it chose none. */
    private static String scope(Map<String, Object> post) {
        Object found = ((Map<?, ?>) PublishData.DATA.get("storeCategories")).get(post.get("major_category"));
        for (Object c : found == null ? List.of() : (List<?>) found) {
            if (String.valueOf(((Map<?, ?>) c).get("id")).equals(post.get("minor_category_id"))) {
                return String.valueOf(((Map<?, ?>) c).get("name"));
            }
        }
        return "";
    }
}
