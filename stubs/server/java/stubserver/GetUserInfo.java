// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** GetUserInfo (/users/GetUserInfo/LOGINID?session_id=..): the signed-in user's account, as LoginHelper.getUserInfo reads it. */
final class GetUserInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String loginId = call.path.substring(call.path.lastIndexOf('/') + 1);
        Map<String, Object> user = store.findUser("LoginId", loginId);
        // Right after a login the app still sends the session it held before (none or another one).
        if (user == null) {
            call.json(401, Map.of("status", 1, "Message", "请重新登录"));
            return;
        }
        int postNum = 0;
        for (Map<String, Object> post : store.posts) {
            postNum += loginId.equals(post.get("user_id")) ? 1 : 0;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("LoginId", loginId);
        answer.put("LoginName", user.get("LoginName"));
        answer.put("IsPhone", user.get("IsPhone"));
        answer.put("account", 0);
        answer.put("payUrl", call.baseUrl + "/billing/pay?user_id=" + loginId);
        answer.put("postNum", postNum);
        answer.put("favoriteNum", 0);
        answer.put("remainResumeNum", 0);
        answer.put("interviewUnreadCount", 0);
        answer.put("bizInfo", Map.of("housingBack", user.getOrDefault("housingBack", 0), "fuwuDian", user.getOrDefault("fuwuDian", 0)));
        call.json(200, answer);
    }
}
