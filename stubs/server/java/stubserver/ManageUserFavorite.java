// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * ManageUserFavorite (act, loginId, puid | favoriteIds): act 1 adds a stored post to the user's
 * favourites (with the time, added_time in seconds) and answers {"status":0,"data":favoriteId}; act 2 removes the favourites with the given
 * comma-separated ids. Unknown posts or users answer status 1.
 */
final class ManageUserFavorite implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String loginId = call.param("loginId");
        if (store.findUser("LoginId", loginId) == null) {
            call.json(200, Map.of("status", 1, "errMessage", "请先登录"));
        } else if ("2".equals(call.param("act"))) {
            List<String> ids = Arrays.asList(String.valueOf(call.param("favoriteIds")).split(","));
            JobsData.of(store).favorites.removeIf(f -> f.get("loginId").equals(loginId) && ids.contains(f.get("favorite_id")));
            call.json(200, Map.of("status", 0, "errMessage", ""));
        } else if (store.findPost(call.param("puid")) == null) {
            call.json(200, Map.of("status", 1, "errMessage", "信息不存在或已删除"));
        } else {
            String id = "F" + store.next();
            JobsData.of(store).favorites.add(Map.of("favorite_id", id, "loginId", loginId, "puid", call.param("puid"),
                    "added_time", String.valueOf(System.currentTimeMillis() / 1000)));
            call.json(200, Map.of("status", 0, "data", id));
        }
    }
}
