// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** GetStickyPostAvgPv (jsonArgs city_id, categoryId, majorCategoryScriptIndex, 0 for all): the average "view_times" of that city's and category's posts with a paid top-placement order, {"content"} as the publish forms read it; {} when there is none. */
final class GetStickyPostAvgPv implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = JobsData.args(call);
        long views = 0;
        int count = 0;
        for (Map<String, Object> order : store.publish.orders) {
            Map<String, Object> post = store.findPost(String.valueOf(order.get("puid")));
            if ("paid".equals(order.get("status")) && post != null && same(post.get("city_index"), args.get("city_id"))
                    && same(post.get("CategoryId"), args.get("categoryId")) && (same(0, args.get("majorCategoryScriptIndex"))
                    || same(post.get("major_category"), args.get("majorCategoryScriptIndex")))) {
                views += SearchPostsByJson2.number(post.get("view_times"));
                count++;
            }
        }
        call.json(200, count == 0 ? Map.of() : Map.of("content", "置顶帖平均浏览" + views / count + "次"));
    }

    private static boolean same(Object a, Object b) {
        return SearchPostsByJson2.number(a) == SearchPostsByJson2.number(b);
    }
}
