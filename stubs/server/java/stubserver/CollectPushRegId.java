// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** CollectPushRegId (regId, loginId when signed in): stores the device's push id under the login id ("" when anonymous). */
final class CollectPushRegId implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String regId = call.param("regId");
        if (regId == null || regId.isEmpty()) {
            call.json(200, Map.of("status", 1));
            return;
        }
        store.house.pushIds.put(regId, call.param("loginId") == null ? "" : call.param("loginId"));
        call.json(200, Map.of("status", 0));
    }
}
