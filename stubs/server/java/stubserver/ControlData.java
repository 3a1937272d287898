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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in server's data for the classifieds screens: what the app sent, by interface name; fixed lists from control.json. */
@SuppressWarnings("unchecked")
public final class ControlData {
    static final Map<String, Object> SEED = read();
    /** Refresh orders: "order_id", "puid", "userId", "count", "price", "pay_status" (0 unpaid). */
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    final Map<String, List<Map<String, String>>> sent = new ConcurrentHashMap<>();

    /** The arguments of every call of this interface, in order. */
    public List<Map<String, String>> sent(String face) {
        return sent.computeIfAbsent(face, k -> new CopyOnWriteArrayList<>());
    }

    private static Map<String, Object> read() {
        try (InputStream in = ControlData.class.getResourceAsStream("/stubserver/control.json")) {
            byte[] data = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/resources/stubserver/control.json"));
            return (Map<String, Object>) Json.parse(new String(data, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
