// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** VotePost (uniqueId, phone, description, SeqID): stores a report on a post. */
final class VotePost implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        store.control.sent("VotePost").add(new LinkedHashMap<>(call.params));
        call.json(200, Map.of("status", 0));
    }
}
