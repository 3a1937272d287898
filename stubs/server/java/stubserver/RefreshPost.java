// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * RefreshPost (puid, loginId) and ManageUserPost (puid, token = the login id): puts the user's post back on top
 * of its list ("post_at" now); RefreshPost (postId, loginId) does so for a résumé of the jobs data.
 * Answers {"refreshFlag":0,"creditFlag","PostID","Desc","Message"}, Desc saying what happened;
 * refreshFlag -2 when the post is not the user's.
 */
final class RefreshPost implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> post = store.findPost(call.param("puid"));
        if (post == null) {
            post = JobsData.of(store).resume("id", call.param("postId"));
        }
        String user = call.param("loginId") != null ? call.param("loginId") : call.param("token");
        if (post == null || !String.valueOf(post.get("user_id")).equals(user)) {
            call.json(200, Map.of("refreshFlag", -2, "creditFlag", "false", "PostID", "", "Desc", "帖子暂不能刷新", "Message", "帖子暂不能刷新"));
            return;
        }
        post.put("post_at", String.valueOf(System.currentTimeMillis() / 1000));
        call.json(200, Map.of("refreshFlag", 0, "creditFlag", "false", "PostID", post.get("id"), "Desc", "刷新成功", "Message", "刷新成功"));
    }
}
