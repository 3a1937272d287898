// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** SaveComment (jsonArgs): stores a comment on an owner (post, company, phone) and answers its id. */
final class SaveComment implements Handler {
    @Override
    @SuppressWarnings("unchecked")
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> comment = new LinkedHashMap<>((Map<String, Object>) Json.parse(call.param("jsonArgs")));
        int id = store.next();
        comment.put("comment_id", id);
        comment.put("comment_at", "刚刚");
        comment.put("comment_time", System.currentTimeMillis() / 1000);
        store.life.comments.add(comment);
        call.json(200, Map.of("status", 0, "data", Map.of("commentId", id)));
    }
}
