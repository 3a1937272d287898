// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AndroidInterFace (form jsonArgs={GetOperationNotice:{city_id}, PushSettingSync:{action, loginId,
 * lastchangetime}}): answers each named part, GetOperationNotice with the stored notices for the
 * city (or for every city), PushSettingSync with the settings' change time.
 */
@SuppressWarnings("unchecked")
final class AndroidInterFace implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Object args = Json.parse(String.valueOf(call.param("jsonArgs")));
        Map<String, Object> parts = args instanceof Map ? (Map<String, Object>) args : Map.of();
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> ask = (Map<String, Object>) parts.get("GetOperationNotice");
        if (ask != null) {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> notice : store.chat.notices) {
                Object city = notice.get("city_id");
                if (city == null || String.valueOf(city).equals(String.valueOf(ask.get("city_id")))) {
                    data.add(notice);
                }
            }
            out.put("GetOperationNotice", Map.of("status", 0, "data", data, "lastpushtime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        if (parts.containsKey("PushSettingSync")) {
            out.put("PushSettingSync", Map.of("status", 0, "lastchangetime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        call.json(200, out);
    }
}
