// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetCommentList (jsonArgs ownerId, ownerType, commentGrade 0 all / 1 good / 2 medium / 3 bad,
 * pageIndex from 0, pageSize): the comments written about an owner, newest first,
 * {"status":0,"data":{"total","commentList":[..]}}.
 */
final class GetCommentList implements Handler {
    @Override
    @SuppressWarnings("unchecked")
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        long grade = SearchPostsByJson2.number(args.get("commentGrade"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : store.life.comments) {
            if (String.valueOf(c.get("ownerId")).equals(String.valueOf(args.get("ownerId")))
                    && String.valueOf(c.get("ownerType")).equals(String.valueOf(args.get("ownerType")))
                    && (grade <= 0 || grade == SearchPostsByJson2.number(c.get("commentGrade")))) {
                found.add(0, c);
            }
        }
        int size = Math.max(1, (int) SearchPostsByJson2.number(args.getOrDefault("pageSize", 10)));
        int from = Math.min(found.size(), (int) SearchPostsByJson2.number(args.get("pageIndex")) * size);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : found.subList(from, Math.min(found.size(), from + size))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_nickname", c.getOrDefault("userName", "匿名用户"));
            row.put("comment_type", c.get("commentType"));
            row.put("comment_type_text", "1".equals(String.valueOf(c.get("commentType"))) ? "服务评价" : "通话评价");
            row.put("comment_grade", c.get("commentGrade"));
            row.put("comment_at", c.get("comment_at"));
            row.put("content", c.get("content"));
            rows.add(row);
        }
        call.json(200, Map.of("status", 0, "data", Map.of("total", found.size(), "commentList", rows)));
    }
}
