// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** YJJY (feedback): act 2 lists the types as {"typeList":[{v,n}]}; act 1 stores type, contents and phone and answers true. */
final class YJJY implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        if ("2".equals(call.param("act"))) {
            call.json(200, Map.of("typeList", HouseData.list("feedbackTypes")));
            return;
        }
        String contents = call.param("contents");
        boolean ok = contents != null && !contents.isEmpty() && call.param("phone") != null;
        if (ok) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", call.param("type"));
            item.put("contents", contents);
            item.put("phone", call.param("phone"));
            store.house.feedback.add(item);
        }
        call.send(200, "text/plain", String.valueOf(ok).getBytes(StandardCharsets.UTF_8));
    }
}
