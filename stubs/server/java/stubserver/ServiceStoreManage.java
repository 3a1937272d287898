// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ServiceStoreManage (act=minor_category_list, major_category_script_index): the store categories
 * of a convenience-service subcategory, [{"id","name"}] as StoreCategoryList reads them; [] for none.
 * act=store_list (user_id): the user's stored service-shop posts (category 5), {"total","posts"} as PostListResult reads them.
 */
final class ServiceStoreManage implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        if ("store_list".equals(call.param("act"))) {
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> post : store.posts) {
                if ("5".equals(post.get("CategoryId")) && String.valueOf(call.param("user_id")).equals(post.get("user_id"))) {
                    shops.add(post);
                }
            }
            call.json(200, Map.of("total", shops.size(), "posts", Store.present(shops, call.baseUrl)));
            return;
        }
        Object found = ((Map<?, ?>) PublishData.DATA.get("storeCategories")).get(call.param("major_category_script_index"));
        call.json(200, found == null ? List.of() : found);
    }
}
