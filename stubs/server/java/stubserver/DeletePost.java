// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Delete one of a user's posts (POST users/USER/posts/CITY/CATEGORY/ID): marks it deleted (state 1)
 * and answers {"Code":0}; {"Code":-1,"Message","Detail"} when the user has no such post. A résumé of the
 * jobs data (ID its id) is removed, answered {"PostID"} without a Code, as the résumé list reads success.
 */
final class DeletePost implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String[] seg = call.path.split("/");
        Map<String, Object> resume = JobsData.of(store).resume("id", seg[seg.length - 1]);
        if (resume != null && String.valueOf(resume.get("user_id")).equals(seg[seg.length - 5])) {
            JobsData.of(store).resumes.remove(resume);
            call.json(200, Map.of("PostID", resume.get("id")));
            return;
        }
        Map<String, Object> post = store.findPost(seg[seg.length - 1]);
        if (post == null || !String.valueOf(post.get("user_id")).equals(seg[seg.length - 5])) {
            call.json(200, Map.of("Code", -1, "Message", "删除失败", "Detail", "没有这条帖子"));
            return;
        }
        post.put("state", "1");
        call.json(200, Map.of("Code", 0));
    }
}
