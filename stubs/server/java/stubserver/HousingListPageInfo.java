// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HousingListPageInfo (class = JSON): HousingVars answers the house-list filters,
 * {"success":1,"data":{"HousingVars":{"getUrlPriceRange","HUXING_SHI_SEARCH","AREA_TYPE_IN_URL"}}} as
 * FilterResult reads them; HousingRecommendForMobile answers other stored posts of the post's
 * subcategory, {"total","posts"} as PostListResult reads them.
 */
final class HousingListPageInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<?, ?> args = (Map<?, ?>) Json.parse(call.param("class"));
        Map<?, ?> vars = (Map<?, ?>) args.get("HousingVars");
        if (vars != null) {
            Map<?, ?> fixed = (Map<?, ?>) PublishData.DATA.get("houseVars");
            Object type = ((List<?>) vars.get("getUrlPriceRange")).get(1);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("getUrlPriceRange", ((Map<?, ?>) fixed.get("prices")).get(String.valueOf(type)));
            for (Object name : (List<?>) vars.get("_property")) {
                answer.put((String) name, fixed.get(name));
            }
            call.json(200, Map.of("success", (answer.get("getUrlPriceRange") == null ? 0 : 1), "data", Map.of("HousingVars", answer)));
            return;
        }
        Map<?, ?> recommend = (Map<?, ?>) args.get("HousingRecommendForMobile");
        Map<?, ?> of = (Map<?, ?>) ((List<?>) recommend.get("_classArgs")).get(0);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (String.valueOf(of.get("major_index")).equals(post.get("major_category")) && !String.valueOf(of.get("puid")).equals(post.get("puid"))) {
                found.add(post);
            }
        }
        call.json(200, Map.of("total", found.size(), "posts", store.present(found, call.baseUrl)));
    }
}
