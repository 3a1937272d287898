// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Publishing data: top-placement orders placed; fixed lists (form templates, compounds, ...) from publish.json. */
@SuppressWarnings("unchecked")
public final class PublishData {
    static final Map<String, Object> DATA = read();
    /** Top-placement orders: "orderId", "puid", "userId", "days", "price", "status" ("unpaid" until billing says paid). */
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();

    static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) DATA.get(name);
    }

    private static Map<String, Object> read() {
        try (InputStream in = PublishData.class.getResourceAsStream("/stubserver/publish.json")) {
            byte[] data = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/resources/stubserver/publish.json"));
            return (Map<String, Object>) Json.parse(new String(data, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
