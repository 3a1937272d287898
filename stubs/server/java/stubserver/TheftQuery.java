// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The phone-theft query (path /query/theft, id = channel; a = the channel key and m = the device
 * hash, each XORed with the key and sent as Base64): records the query and answers {"status":1}
 * for a device reported stolen, else {"status":0}; {"errno":1001,"errmsg"} for a wrong key.
 */
@SuppressWarnings("unchecked")
final class TheftQuery implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String key = (String) ((Map<String, Object>) ToolData.SEED.get("theftChannels")).get(call.param("id"));
        if (key == null || call.param("a") == null || !key.equals(decode(call.param("a"), key))) {
            call.json(200, Map.of("errno", 1001, "errmsg", "auth failed"));
            return;
        }
        String device = decode(String.valueOf(call.param("m")), key);
        store.control.sent("theftQuery").add(Map.of("channel", call.param("id"), "device", device));
        call.json(200, Map.of("status", ((List<Object>) ToolData.SEED.get("reportedDevices")).contains(device) ? 1 : 0));
    }

    private static String decode(String value, String key) {
        byte[] data = Base64.getDecoder().decode(value);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
