// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** GetUserJobList (jsonArgs userid): the user's résumés, {"user_id", "max", "remain_num", "list"} as ResumeQuota reads them. */
final class GetUserJobList implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Object user = JobsData.args(call).get("userid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> resume : JobsData.of(store).resumes) {
            if (String.valueOf(user).equals(resume.get("user_id"))) {
                list.add(resume);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user_id", user);
        answer.put("max", 5);
        answer.put("remain_num", 5 - list.size());
        answer.put("new_resume", list.isEmpty() ? 0 : 1);
        answer.put("list", list);
        call.json(200, answer);
    }
}
