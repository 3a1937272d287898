// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** CreateCompanyComment (jsonArgs user_id, company_id, ctype, comment_reasons, comment_content): stores the comment, once per user and company; {"Code", "Message"}. */
final class CreateCompanyComment implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = JobsData.args(call);
        JobsData data = JobsData.of(store);
        if (data.commented(args)) {
            call.json(200, Map.of("Code", 1, "Message", "您已经评论过该公司"));
        } else {
            data.comments.add(args);
            call.json(200, Map.of("Code", 0, "Message", "评论成功"));
        }
    }
}
