// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetLastTags (categoryId 14, cityScriptIndex, versions): the second-hand channel's tags and
 * banners, {"14":{"version","tags":[[first-level tags],{first id:[its "children"]},{}],"yunying":[..]}}.
 */
final class GetLastTags implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Object> first = new ArrayList<>();
        Map<String, Object> second = new LinkedHashMap<>();
        for (Map<String, Object> tag : store.life.secondhandTags) {
            Map<String, Object> item = new LinkedHashMap<>(tag);
            item.remove("children");
            second.put(String.valueOf(tag.get("id")), tag.getOrDefault("children", List.of()));
            first.add(item);
        }
        Map<String, Object> channel = Map.of("version", String.valueOf(store.life.secondhandTags.hashCode()),
                "tags", List.of(first, second, Map.of()), "yunying", store.life.secondhandBanners);
        call.json(200, Map.of("14", channel));
    }
}
