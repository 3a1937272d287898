// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * SetResumeStatus (jsonArgs user_id, puid, status: 1 public, 2 private): stores the status of the user's résumé
 * and answers {"puid","status"} without a Code; {"Code":-1,"Message"} when the user has no such résumé.
 */
final class SetResumeStatus implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = JobsData.args(call);
        Map<String, Object> resume = JobsData.of(store).resume("puid", String.valueOf(args.get("puid")));
        if (resume == null || !String.valueOf(args.get("user_id")).equals(String.valueOf(resume.get("user_id")))) {
            call.json(200, Map.of("Code", -1, "Message", "没有这份简历"));
            return;
        }
        resume.put("status", (int) SearchPostsByJson2.number(args.get("status")));
        call.json(200, Map.of("puid", resume.get("puid"), "status", resume.get("status")));
    }
}
