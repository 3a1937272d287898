// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * JudgeCompanyCommentAuthority (jsonArgs user_id, company_id): {"Code", "Message"}; 0 lets a known
 * user comment, 1 refuses one who already commented on the company, -3 an unknown user.
 */
final class JudgeCompanyCommentAuthority implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = JobsData.args(call);
        if (store.findUser("LoginId", String.valueOf(args.get("user_id"))) == null) {
            call.json(200, Map.of("Code", -3, "Message", "登录信息已失效，是否重试？"));
        } else if (JobsData.of(store).commented(args)) {
            call.json(200, Map.of("Code", 1, "Message", "您已经评论过该公司"));
        } else {
            call.json(200, Map.of("Code", 0, "Message", ""));
        }
    }
}
