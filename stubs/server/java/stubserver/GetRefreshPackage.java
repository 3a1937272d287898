// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** GetRefreshPackage (puid, userId): the refresh packages on sale for a stored post, {"status":0,"title","data":[..]}; status 1 for an unknown post. */
final class GetRefreshPackage implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        if (store.findPost(call.param("puid")) == null) {
            call.json(200, Map.of("status", 1, "errMessage", "信息不存在或已删除"));
            return;
        }
        call.json(200, Map.of("status", 0, "title", ControlData.SEED.get("refreshTitle"), "data", ControlData.SEED.get("refreshPackages")));
    }
}
