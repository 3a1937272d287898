// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetWebSearchCount (keywords, categoryId): how many stored posts have the keyword in their title, by
 * category and sub category, named from the seed's categories: [{"CategoryID","CateName","Size",
 * "MajorCountList":[{"CategoryID","MajorCategoryScriptIndex","MajorCategoryName","Size"}]}] as CategorySummary reads it.
 */
@SuppressWarnings("unchecked")
final class GetWebSearchCount implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String keyword = URLDecoder.decode(String.valueOf(call.param("keywords")), StandardCharsets.UTF_8);
        List<Object> answer = new ArrayList<>();
        for (Object c : store.categories) {
            Map<String, Object> category = (Map<String, Object>) c;
            List<Object> majors = new ArrayList<>();
            int total = 0;
            for (Object m : (List<Object>) category.get("ms")) {
                Map<String, Object> major = (Map<String, Object>) m;
                int size = 0;
                for (Map<String, Object> post : store.posts) {
                    size += String.valueOf(post.get("CategoryId")).equals(String.valueOf(category.get("cid")))
                            && String.valueOf(post.get("major_category")).equals(String.valueOf(major.get("msi")))
                            && String.valueOf(post.get("title")).contains(keyword) ? 1 : 0;
                }
                if (size > 0) {
                    majors.add(Map.of("CategoryID", category.get("cid"), "MajorCategoryScriptIndex", major.get("msi"),
                            "MajorCategoryName", major.get("n"), "Size", size));
                    total += size;
                }
            }
            if (total > 0) {
                Map<String, Object> summary = new LinkedHashMap<>();
                summary.put("CategoryID", category.get("cid"));
                summary.put("CateName", category.get("n"));
                summary.put("Size", total);
                summary.put("MajorCountList", majors);
                answer.add(summary);
            }
        }
        call.json(200, answer);
    }
}
