// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HousingXiaoquInfo (class = {"XiaoquModel"...} with getXiaoquRentHouse / getXiaoquSellHouse /
 * getXiaoquShareHouse [page, size], _classArgs [city, {"pinyin", "huxing_shi"}]): the stored posts
 * of that compound and subcategory (rent 1, sell 5, share 3), {"total","posts"} as PostListResult reads them.
 */
final class HousingXiaoquInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        if (((Map<?, ?>) Json.parse(call.param("class"))).containsKey("XiaoquPhotoModel")) {
            new XiaoquModelInfo().handle(call, store);
            return;
        }
        if (((Map<?, ?>) Json.parse(call.param("class"))).containsKey("XiaoquPriceModel")) {
            new XiaoquPrice().handle(call, store);
            return;
        }
        Map<?, ?> args = (Map<?, ?>) ((Map<?, ?>) Json.parse(call.param("class"))).values().iterator().next();
        String major = args.containsKey("getXiaoquRentHouse") ? "1" : args.containsKey("getXiaoquSellHouse") ? "5" : "3";
        Map<?, ?> search = (Map<?, ?>) ((List<?>) args.get("_classArgs")).get(1);
        String xiaoquId = null;
        for (Map<String, Object> x : PublishData.list("xiaoqu")) {
            xiaoquId = x.get("pinyin").equals(search.get("pinyin")) ? (String) x.get("id") : xiaoquId;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (major.equals(post.get("major_category")) && post.get("xiaoqu_id") != null && post.get("xiaoqu_id").equals(xiaoquId)
                    && (search.get("huxing_shi") == null || search.get("huxing_shi").equals(post.get("huxing_shi")))) {
                found.add(post);
            }
        }
        call.json(200, Map.of("total", found.size(), "posts", store.present(found, call.baseUrl)));
    }
}
