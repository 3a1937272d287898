// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ajaxSuggestion (jsonArgs cityScriptIndex, keyword URL-encoded, categoryId; "module":"pinche" for places):
 * words that contain the keyword, as [{"text","count"}]: the city's districts and streets from the seed and
 * the titles of the category's stored posts (no category, or -1: any), or for car-pool places the posts' streets.
 */
@SuppressWarnings("unchecked")
final class AjaxSuggestion implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        String keyword = URLDecoder.decode(String.valueOf(args.get("keyword")), StandardCharsets.UTF_8);
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> city : store.cities) {
            if (String.valueOf(city.get("cityScriptIndex")).equals(String.valueOf(args.get("cityScriptIndex")))) {
                for (Object d : (List<Object>) city.get("g")) {
                    names.add(String.valueOf(((Map<String, Object>) d).get("dn")));
                    for (Object s : (List<Object>) ((Map<String, Object>) d).get("ss")) {
                        names.add(String.valueOf(((Map<String, Object>) s).get("sn")));
                    }
                }
            }
        }
        boolean places = "pinche".equals(args.get("module"));
        String category = String.valueOf(args.getOrDefault("categoryId", "-1"));
        for (Map<String, Object> post : store.posts) {
            if (places || category.equals("-1") || category.equals(String.valueOf(post.get("CategoryId")))) {
                names.add(String.valueOf(post.get(places ? "street_name" : "title")));
            }
        }
        List<Object> answer = new ArrayList<>();
        for (String name : names) {
            if (!keyword.isEmpty() && name.contains(keyword)) {
                answer.add(Map.of("text", name, "count", 1));
            }
        }
        call.json(200, answer);
    }
}
