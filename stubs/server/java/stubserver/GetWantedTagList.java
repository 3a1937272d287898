// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetWantedTagList: the job category directory by initial letter, {"version", "data":{"A":[..]}} as CategoryDirectory reads it,
 * with the hot categories as "top" and one group per letter as "allCategorys" (CategoryIndex).
 */
@SuppressWarnings("unchecked")
final class GetWantedTagList implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> seed = JobsData.of(store).seed;
        Map<String, Object> answer = new LinkedHashMap<>((Map<String, Object>) seed.get("tags"));
        answer.put("top", ((Map<String, Object>) seed.get("hot")).get("top"));
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, Object> letter : ((Map<String, Object>) answer.get("data")).entrySet()) {
            List<Object> jobs = new ArrayList<>();
            for (Map<String, Object> job : (List<Map<String, Object>>) letter.getValue()) {
                jobs.add(Map.of("name", job.get("name"), "majorScriptIndex", job.get("script_index")));
            }
            groups.add(Map.of("name", letter.getKey(), "subClass", jobs));
        }
        answer.put("allCategorys", groups);
        call.json(200, answer);
    }
}
