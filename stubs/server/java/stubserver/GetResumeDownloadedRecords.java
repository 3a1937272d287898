// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GetResumeDownloadedRecords (jsonArgs user_id, pageIndex from 0, pageSize): the user's download records: résumés an employer downloaded, or the companies that downloaded a job seeker's résumé; {"total", "posts"}. */
@SuppressWarnings("unchecked")
final class GetResumeDownloadedRecords implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = JobsData.args(call);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> resume : (List<Map<String, Object>>) JobsData.of(store).seed.get("downloads")) {
            if (String.valueOf(args.get("user_id")).equals(resume.get("user_id"))) {
                found.add(resume);
            }
        }
        call.json(200, SearchPostsByJson2.page(store, found, (int) SearchPostsByJson2.number(args.get("pageIndex")),
                (int) SearchPostsByJson2.number(args.get("pageSize")), call.baseUrl));
    }
}
