// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetPost and GetPostByPuid (puid, or postID): one post's detail. Answers
 * {"status":0, "total":1, "posts":[post], "data":post}: GJPostResult reads "posts", the
 * GetPostByPuid readers "data".
 */
final class GetPost implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> post = store.findPost(call.param("puid"));
        if (post == null) {
            post = store.findPost(call.param("postID"));
        }
        for (Map<String, Object> resume : JobsData.of(store).resumes) { // a résumé is a post of the jobs channel
            post = post == null && resume.get("puid").equals(call.param("puid")) ? resume : post;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (post == null) {
            answer.put("status", 1);
            answer.put("errMessage", "信息不存在或已删除");
            answer.put("total", 0);
            answer.put("posts", List.of());
        } else {
            Map<String, Object> shown = store.present(post, call.baseUrl);
            answer.put("status", 0);
            answer.put("total", 1);
            answer.put("posts", List.of(shown));
            // GetPostByPuid's readers merge "data" as it comes (BaseDetailActivity.onDetailLoaded): its phone stays plain.
            Map<String, Object> data = new LinkedHashMap<>(shown);
            data.replace("phone", post.get("phone"));
            answer.put("data", data);
        }
        call.json(200, answer);
    }
}
