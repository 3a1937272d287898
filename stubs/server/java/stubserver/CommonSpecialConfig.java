// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** CommonSpecialConfig: the shared configuration, {"status":0, "data":{"cooperationFlag":{..}}}. */
final class CommonSpecialConfig implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(200, Map.of("status", 0, "data", store.config));
    }
}
