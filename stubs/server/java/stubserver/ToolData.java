// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Fixed data of the toolbox, special-event and phone-upload pages, from tools.json. */
@SuppressWarnings("unchecked")
final class ToolData {
    static final Map<String, Object> SEED = read();

    private ToolData() {
    }

    private static Map<String, Object> read() {
        try (InputStream in = ToolData.class.getResourceAsStream("/stubserver/tools.json")) {
            byte[] data = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/resources/stubserver/tools.json"));
            return (Map<String, Object>) Json.parse(new String(data, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A copy of the value in which paths stored as "images/..." or "/..." become URLs of this
     * server; the server holds an image for each "images/" path (a plain one unless uploaded).
     */
    static Object present(Object value, Call call, Store store) throws IOException {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), present(e.getValue(), call, store));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(present(o, call, store));
            }
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith("images/")) {
            String name = ((String) value).substring(7);
            if (!store.images.containsKey(name)) {
                store.images.put(name, ImageFile.placeholder(name.hashCode(), 60, 60));
            }
            return call.baseUrl + "/" + value;
        }
        return value instanceof String && ((String) value).startsWith("/") ? call.baseUrl + value : value;
    }

    /** The answer shape of the json2 configuration interfaces. */
    static Map<String, Object> answer(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("errMessage", "");
        answer.put("errDetail", "");
        answer.put("data", data);
        return answer;
    }
}
