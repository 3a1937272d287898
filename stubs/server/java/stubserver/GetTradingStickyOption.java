// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetTradingStickyOption (jsonArgs post_id, city_id, categoryId, majorCategoryScriptIndex): the
 * top-placement choices for a stored post, priced per tag (source 3), as TopConditonInfo reads
 * {"data":{"source","puid","type","cate":[{"id","text","value","price"}],"days"}}; "data":[] for an unknown post.
 */
final class GetTradingStickyOption implements Handler {
    @Override
    @SuppressWarnings("unchecked")
    public void handle(Call call, Store store) throws IOException {
        Map<?, ?> args = (Map<?, ?>) Json.parse(call.param("jsonArgs"));
        Map<String, Object> post = store.findPost(String.valueOf(args.get("post_id")));
        if (post == null) {
            call.json(200, Map.of("status", 1, "data", List.of()));
            return;
        }
        Map<?, ?> top = (Map<?, ?>) PublishData.DATA.get("top");
        Map<String, Object> cate = new LinkedHashMap<>();
        cate.put("id", post.get("CategoryId") + "_" + post.get("major_category"));
        for (Object c : store.categories) {
            for (Object m : (List<Object>) ((Map<String, Object>) c).get("ms")) {
                if (cate.get("id").equals(((Map<?, ?>) c).get("cid") + "_" + ((Map<?, ?>) m).get("msi"))) {
                    cate.put("text", ((Map<?, ?>) m).get("n"));
                }
            }
        }
        cate.put("value", cate.get("id"));
        cate.put("price", top.get("prices"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("source", 3);
        data.put("puid", post.get("puid"));
        data.put("type", top.get("types"));
        data.put("cate", List.of(cate));
        data.put("days", top.get("days"));
        call.json(200, Map.of("status", 0, "data", data));
    }
}
