// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SecondmarketFilter (jsonArgs: categoryId, url or base_tag): the second-hand filter page as VersionedFilter
 * reads it: {"v","cid","u","fs":[{"n":"类别","f":"base_tag","vs":[{"n","v","c":[..]}]}]}; the tag tree is
 * control.json "secondmarketTags" ("name", "tag", "children").
 */
@SuppressWarnings("unchecked")
final class SecondmarketFilter implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        Object url = args.containsKey("url") ? args.get("url") : args.get("base_tag");
        List<Object> groups = List.of(Map.of("n", "类别", "f", "base_tag", "vs", options((List<Map<String, Object>>) ControlData.SEED.get("secondmarketTags"))));
        call.json(200, Map.of("v", "1", "cid", SearchPostsByJson2.number(args.get("categoryId")), "u", url == null ? "" : url, "fs", groups));
    }

    private static List<Object> options(List<Map<String, Object>> tags) {
        List<Object> options = new ArrayList<>();
        for (Map<String, Object> tag : tags) {
            Map<String, Object> option = new LinkedHashMap<>(Map.of("n", tag.get("name"), "v", tag.get("tag")));
            if (tag.get("children") != null) {
                option.put("c", options((List<Map<String, Object>>) tag.get("children")));
            }
            options.add(option);
        }
        return options;
    }
}
