// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetMyCommentList (jsonArgs loginId, commentType, pageIndex, pageSize): one page of the comments a
 * user wrote, {"status":0,"data":{"total":n,"commentList":[..]}}. A call comment may still get a
 * service comment (service_comment_flag 1) until one names its comment_id.
 */
final class GetMyCommentList implements Handler {
    @Override
    @SuppressWarnings("unchecked")
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        String login = String.valueOf(args.get("loginId"));
        String type = String.valueOf(args.get("commentType"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : store.life.comments) {
            if (login.equals(String.valueOf(c.get("loginId"))) && type.equals(String.valueOf(c.get("commentType")))) {
                mine.add(c);
            }
        }
        int size = Math.max(1, ((Number) args.getOrDefault("pageSize", 10)).intValue());
        int from = Math.min(mine.size(), ((Number) args.getOrDefault("pageIndex", 0)).intValue() * size);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : mine.subList(from, Math.min(mine.size(), from + size))) {
            Map<String, Object> row = new LinkedHashMap<>();
            Map<String, Object> owner = store.life.owner(c.get("ownerId"));
            row.put("company_name", owner == null ? "" : owner.get("name"));
            row.put("contact_name", owner == null ? "" : owner.getOrDefault("contact", ""));
            row.put("title", c.get("content"));
            row.put("puid", c.get("puid"));
            row.put("comment_id", c.get("comment_id"));
            row.put("comment_grade", c.get("commentGrade"));
            row.put("comment_at", c.get("comment_at"));
            row.put("comment_time", c.get("comment_time"));
            row.put("owner_id", c.get("ownerId"));
            row.put("owner_type", c.get("ownerType"));
            row.put("service_comment_flag", store.life.serviceCommented(c.get("comment_id")) ? 0 : 1);
            rows.add(row);
        }
        call.json(200, Map.of("status", 0, "data", Map.of("total", mine.size(), "commentList", rows)));
    }
}
