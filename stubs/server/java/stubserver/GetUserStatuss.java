// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GetUserStatuss (jsonArgs {"userids":"id,id"}): each user's chat status, 1 while the user holds a
 * receive socket, else 0, as {"params":{"errorno":0,"data":{id:{"status":n}}}}.
 */
@SuppressWarnings("unchecked")
final class GetUserStatuss implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        Object args = null;
        try {
            args = Json.parse(String.valueOf(call.param("jsonArgs")));
        } catch (RuntimeException e) {
            // not JSON: answered as an error below
        }
        if (!(args instanceof Map) || ((Map<String, Object>) args).get("userids") == null) {
            params.put("errorno", 1);
            params.put("errormsg", "no userids");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String id : String.valueOf(((Map<String, Object>) args).get("userids")).split(",")) {
                data.put(id, Map.of("status", store.chat.isOnline(id) ? 1 : 0));
            }
            params.put("errorno", 0);
            params.put("data", data);
        }
        call.json(200, Map.of("params", params));
    }
}
