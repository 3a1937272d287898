// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A broker's action on an own house post (POST .../USER/posts/CITY/7/ID/update with operationType 1
 * promote, 2 cancel the promotion, 3 refresh now, 4 timed refreshes): marks the stored post ("premier"
 * "1"/"0", "post_at" now, "refresh_times" from times[1..] and "refresh_repeat" from repeat) and answers {"errCode":0,"msg"} as the agent list reads it; errCode 1 for an unknown post.
 */
final class AgentPostOperation implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String[] seg = call.path.split("/");
        Map<String, Object> post = store.findPost(seg[java.util.Arrays.asList(seg).indexOf("posts") + 3]);
        if (post == null) {
            call.json(200, Map.of("errCode", 1, "msg", "帖子不存在"));
            return;
        }
        String op = call.param("operationType");
        if (op.equals("4")) {
            List<String> times = new ArrayList<>();
            for (int i = 1; call.param("times[" + i + "]") != null; i++) {
                if (!call.param("times[" + i + "]").isEmpty()) {
                    times.add(call.param("times[" + i + "]"));
                }
            }
            post.put("refresh_times", times);
            post.put("refresh_repeat", call.param("repeat"));
        } else if (op.equals("3")) {
            post.put("post_at", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            post.put("premier", op.equals("1") ? "1" : "0");
        }
        call.json(200, Map.of("errCode", 0, "msg", "操作成功"));
    }
}
