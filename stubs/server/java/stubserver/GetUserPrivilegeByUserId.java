// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetUserPrivilegeByUserId (ucUserId, categoryId): a broker's profile as BrokerInfo reads it, from the
 * stored user: {isFangvipUser, realName, phone, premierPrivilege:{postNum/postType:{"1","3","5"}, status 1, stat:{premier:{liveCount, premieredCount}}}, baseInfo, bizListInfo (the user's "biz")};
 * the promoted count is the user's house posts whose "premier" is not "0";
 * the post counts are the user's stored posts of each house type. Non-brokers get
 * {"isFangvipUser":false}.
 */
final class GetUserPrivilegeByUserId implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> user = store.findUser("LoginId", call.param("ucUserId"));
        if (user == null || !Boolean.TRUE.equals(user.get("agent"))) {
            call.json(200, Map.of("isFangvipUser", false));
            return;
        }
        Map<String, Object> counts = new LinkedHashMap<>(Map.of("1", 0, "3", 0, "5", 0));
        String district = "";
        String street = "";
        int live = 0;
        for (Map<String, Object> post : store.posts) {
            String type = String.valueOf(post.get("major_category"));
            if (user.get("LoginId").equals(post.get("user_id")) && counts.containsKey(type)) {
                counts.put(type, (Integer) counts.get(type) + 1);
                live += "0".equals(post.get("premier")) ? 0 : 1;
                district = String.valueOf(post.get("district_name"));
                street = String.valueOf(post.get("street_name"));
            }
        }
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("name", user.get("LoginName"));
        base.put("companyName", user.get("company"));
        base.put("district_name", district);
        base.put("street_name", street);
        base.put("creditScore", 5);
        base.put("agentUserContactNum", (Integer) counts.get("1") + (Integer) counts.get("3") + (Integer) counts.get("5"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("isFangvipUser", true);
        answer.put("realName", user.get("LoginName"));
        answer.put("phone", user.get("IsPhone"));
        answer.put("premierPrivilege", Map.of("postNum", counts, "status", 1, "postType", counts,
                "stat", Map.of("premier", Map.of("liveCount", live, "premieredCount", live))));
        answer.put("baseInfo", base);
        answer.put("bizListInfo", user.getOrDefault("biz", List.of()));
        call.json(200, answer);
    }
}
