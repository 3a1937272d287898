// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** SendResume (jsonArgs findjob_user_id, findjob_id, wanted_id...): stores the application when the résumé is the sender's; {"ret":true|false}. */
final class SendResume implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = JobsData.args(call);
        JobsData data = JobsData.of(store);
        boolean own = false;
        for (Map<String, Object> resume : data.resumes) {
            own |= String.valueOf(args.get("findjob_id")).equals(resume.get("id"))
                    && String.valueOf(args.get("findjob_user_id")).equals(resume.get("user_id"));
        }
        if (own) {
            data.applications.add(args);
        }
        call.json(200, Map.of("ret", own));
    }
}
