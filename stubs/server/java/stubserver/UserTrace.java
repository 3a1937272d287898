// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The user-trace and client log upload (POST to *.ashx, form fields): stores the fields with the path. */
final class UserTrace implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, String> trace = new LinkedHashMap<>(call.params);
        trace.put("path", call.path);
        store.traces.add(trace);
        call.send(200, "text/plain", "ok".getBytes("UTF-8"));
    }
}
