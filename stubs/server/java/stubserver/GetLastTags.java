// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetLastTags (categoryId 14, cityScriptIndex, versions): the second-hand channel's tags and
 * banners, {"14":{"version","tags":[[first-level tags],{first id:[second-level]},{second id:[third-level]}],
 * "hot":{first id:[hot tags]},"yunying":[..]}}; a tag without "children" (or "hot") has no entry there.
 */
@SuppressWarnings("unchecked")
final class GetLastTags implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Object> first = new ArrayList<>();
        Map<String, Object> second = new LinkedHashMap<>();
        Map<String, Object> third = new LinkedHashMap<>();
        Map<String, Object> hot = new LinkedHashMap<>();
        for (Map<String, Object> tag : store.life.secondhandTags) {
            Map<String, Object> item = new LinkedHashMap<>(tag);
            item.remove("children");
            item.remove("hot");
            first.add(item);
            second.putAll(children(tag, "children", third));
            hot.putAll(children(tag, "hot", null));
        }
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("version", String.valueOf(store.life.secondhandTags.hashCode()));
        channel.put("tags", List.of(first, second, third));
        channel.put("hot", hot);
        channel.put("yunying", ToolData.present(store.life.secondhandBanners, call, store));
        call.json(200, Map.of("14", channel));
    }

    /** {id: the tag's list under key} when it has one, each entry without its own "children", which go to below. */
    private static Map<String, Object> children(Map<String, Object> tag, String key, Map<String, Object> below) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) tag.getOrDefault(key, List.of());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> child : list) {
            Map<String, Object> copy = new LinkedHashMap<>(child);
            copy.remove("children");
            out.add(copy);
            if (below != null) {
                below.putAll(children(child, "children", null));
            }
        }
        return list.isEmpty() ? Map.of() : Map.of(String.valueOf(tag.get("id")), out);
    }
}
