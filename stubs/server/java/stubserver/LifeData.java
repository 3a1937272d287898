// Part of the stand-in for the app's backend.
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in server's life-service data: comments written, companies, phone books, subscriptions. */
public final class LifeData {
    /** Saved comments: the SaveComment arguments plus "comment_id", "comment_at" and "comment_time". */
    public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    /** Companies and phone owners that comments are about: "id", "name", "contact", "phone". */
    public final List<Map<String, Object>> owners = new CopyOnWriteArrayList<>();

    /** Second-hand channel: first-level tags ("id", "name", "level", "imgUrl"...) and banners ("title", "items"...). */
    public final List<Map<String, Object>> secondhandTags = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> secondhandBanners = new CopyOnWriteArrayList<>();
    /** Life columns: "categoryName", "listType", "searchConditionIndex", "companies" (puid, title, person, phone, com, commentInfo). */
    public final List<Map<String, Object>> columns = new CopyOnWriteArrayList<>();
    /** Phones bound by BindPhone: login id to phone. */
    public final Map<String, String> boundPhones = new ConcurrentHashMap<>();

    Map<String, Object> owner(Object id) {
        for (Map<String, Object> o : owners) {
            if (String.valueOf(o.get("id")).equals(String.valueOf(id))) {
                return o;
            }
        }
        return null;
    }

    /** True when a service comment (type 1) was written for the call comment with this id. */
    boolean serviceCommented(Object commentId) {
        for (Map<String, Object> c : comments) {
            if ("1".equals(String.valueOf(c.get("commentType"))) && String.valueOf(commentId).equals(String.valueOf(c.get("commentId")))) {
                return true;
            }
        }
        return false;
    }
}
