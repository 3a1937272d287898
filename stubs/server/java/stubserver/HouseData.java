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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The house client's data: SMS and captcha codes sent, feedback, house requests and answers; fixed lists from house.json. */
@SuppressWarnings("unchecked")
public final class HouseData {
    static final Map<String, Object> SEED = read();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The last image captcha code shown to each device (its uuid, the userId header of its calls). */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Feedback sent: "type", "contents", "phone". */
    public final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    /** Push ids reported by devices, to the login id that sent them ("" when anonymous). */
    public final Map<String, String> pushIds = new ConcurrentHashMap<>();
    /** House requests published: "postId", "userId", "majorCategory", "text", "phone", "args" (the argument list as sent). */
    public final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();
    /** Trades recorded from a chat, each the insertAgentUserTransaction arguments [userId, postId, note]. */
    public final List<List<Object>> trades = new CopyOnWriteArrayList<>();
    /** Daily pushes of house requests: "id", "loginId", "conditions" (as sent), "frequency". */
    public final List<Map<String, Object>> subscriptions = new CopyOnWriteArrayList<>();
    /** Users whose phone was verified by an SMS code with a request. */
    public final Set<String> verifiedUsers = ConcurrentHashMap.newKeySet();

    Map<String, Object> request(String postId) {
        for (Map<String, Object> r : requests) {
            if (String.valueOf(r.get("postId")).equals(postId)) {
                return r;
            }
        }
        return null;
    }

    /** The agents (users marked "agent") as a house request's answer lists them: {ucUserId, name, image, CompanySimpleName, creditScore}. */
    static List<Object> agents(Store store) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : store.users) {
            if (Boolean.TRUE.equals(u.get("agent"))) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("ucUserId", u.get("LoginId"));
                a.put("name", u.get("LoginName"));
                a.put("image", "");
                a.put("CompanySimpleName", u.get("company"));
                a.put("creditScore", 5);
                out.add(a);
            }
        }
        return out;
    }

    static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) SEED.get(name);
    }

    private static Map<String, Object> read() {
        try (InputStream in = HouseData.class.getResourceAsStream("/stubserver/house.json")) {
            byte[] data = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/resources/stubserver/house.json"));
            return (Map<String, Object>) Json.parse(new String(data, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
