// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** CommonConsultList (categoryId, pageSize): the news of the category, {"status":0,"posts":[{title,brief,url,image}]}. */
final class CommonConsultList implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Object> posts = new ArrayList<>();
        int size = call.intParam("pageSize", 30);
        for (Map<String, Object> news : HouseData.list("news")) {
            if (posts.size() < size && String.valueOf(news.get("categoryId")).equals(call.param("categoryId"))) {
                posts.add(news);
            }
        }
        call.json(200, Map.of("status", 0, "posts", posts));
    }
}
