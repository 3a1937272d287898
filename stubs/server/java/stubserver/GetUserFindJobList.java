// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GetUserFindJobList (jsonArgs userid, page, pagesize): the job posts the user sent a résumé to and the résumés sent to the user's job posts, one page (from 1) as PostListResult reads it, with "issearch". */
final class GetUserFindJobList implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = JobsData.args(call);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> sent : JobsData.of(store).applications) {
            Map<String, Object> post = store.findPost(String.valueOf(sent.get("wanted_id")));
            if (post != null && String.valueOf(args.get("userid")).equals(sent.get("findjob_user_id"))) {
                found.add(post);
            }
            for (Map<String, Object> resume : JobsData.of(store).resumes) {
                if (post != null && String.valueOf(args.get("userid")).equals(String.valueOf(post.get("user_id")))
                        && String.valueOf(sent.get("findjob_id")).equals(resume.get("id"))) {
                    found.add(resume);
                }
            }
        }
        Map<String, Object> answer = SearchPostsByJson2.page(store, found, (int) SearchPostsByJson2.number(args.get("page")) - 1,
                (int) SearchPostsByJson2.number(args.get("pagesize")), call.baseUrl);
        answer.put("issearch", 0);
        call.json(200, answer);
    }
}
