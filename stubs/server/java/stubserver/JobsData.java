// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The jobs channel's data of one store (hot categories, directory, comment reasons, résumés), seeded from jobs.json, and what the app sent: applications, company comments, favourites. */
@SuppressWarnings("unchecked")
public final class JobsData {
    private static final Map<Store, JobsData> OF = new WeakHashMap<>();
    final Map<String, Object> seed;
    final List<Map<String, Object>> resumes = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> applications = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    /** Favourites of any post: "favorite_id", "loginId", "puid". */
    final List<Map<String, String>> favorites = new CopyOnWriteArrayList<>();

    private JobsData() throws IOException {
        try (InputStream in = JobsData.class.getResourceAsStream("/stubserver/jobs.json")) {
            seed = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        resumes.addAll((List<Map<String, Object>>) seed.get("resumes"));
    }

    public static synchronized JobsData of(Store store) {
        JobsData data = OF.get(store);
        if (data == null) {
            try {
                data = new JobsData();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            OF.put(store, data);
        }
        return data;
    }

    /** Résumés held for the app user; an empty list shows "no résumé". */
    public List<Map<String, Object>> resumes() {
        return resumes;
    }

    /** The held résumé whose field key (id or puid) is value, or null. */
    Map<String, Object> resume(String key, String value) {
        for (Map<String, Object> resume : resumes) {
            if (String.valueOf(resume.get(key)).equals(value)) {
                return resume;
            }
        }
        return null;
    }

    /** Résumés sent to job posts: the SendResume jsonArgs. */
    public List<Map<String, Object>> applications() {
        return applications;
    }

    /** Company comments written: the CreateCompanyComment jsonArgs. */
    public List<Map<String, Object>> comments() {
        return comments;
    }

    /** Favourites of all users, as ManageUserFavorite stored them. */
    public List<Map<String, String>> favorites() {
        return favorites;
    }

    /** True when the args' user already commented on the args' company. */
    boolean commented(Map<String, Object> args) {
        for (Map<String, Object> c : comments) {
            if (String.valueOf(args.get("user_id")).equals(String.valueOf(c.get("user_id")))
                    && String.valueOf(args.get("company_id")).equals(String.valueOf(c.get("company_id")))) {
                return true;
            }
        }
        return false;
    }

    /** The call's jsonArgs as a map (empty when absent). */
    static Map<String, Object> args(Call call) {
        String json = call.param("jsonArgs");
        return json == null ? Map.of() : (Map<String, Object>) Json.parse(json);
    }
}
