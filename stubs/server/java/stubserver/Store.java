// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The stand-in server's data, held in memory and seeded from seed.json. */
@SuppressWarnings("unchecked")
public final class Store {
    /** The seed file as a file path, used when it is not on the class path. */
    static final String SEED_FILE = "stubs/server/resources/stubserver/seed.json";
    final Map<String, Object> app;
    final Map<String, Object> config;
    final List<Map<String, Object>> cities;
    final List<Object> categories;
    final List<Map<String, Object>> users = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> posts = new CopyOnWriteArrayList<>();
    /** Session id to login id, and token to login id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final List<String> devices = new CopyOnWriteArrayList<>();
    final List<Map<String, String>> traces = new CopyOnWriteArrayList<>();
    final List<String> calls = new CopyOnWriteArrayList<>();
    final AtomicInteger counter = new AtomicInteger(1);
    final LifeData life = new LifeData();
    final ChatBox chat = new ChatBox();
    final HouseData house = new HouseData();
    final ControlData control = new ControlData();
    final PublishData publish = new PublishData();

    Store() throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(readSeed());
        app = (Map<String, Object>) seed.get("app");
        config = (Map<String, Object>) seed.get("config");
        cities = (List<Map<String, Object>>) (List<?>) seed.get("cities");
        categories = (List<Object>) seed.get("categories");
        users.addAll((List<Map<String, Object>>) (List<?>) seed.get("users"));
        posts.addAll((List<Map<String, Object>>) (List<?>) seed.get("posts"));
        posts.forEach(post -> post.put("UniqueId", UUID.randomUUID().toString()));
        life.secondhandTags.addAll((List<Map<String, Object>>) (List<?>) seed.get("secondhandTags"));
        life.secondhandBanners.addAll((List<Map<String, Object>>) (List<?>) seed.get("secondhandBanners"));
    }

    private static String readSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.seed", SEED_FILE))), StandardCharsets.UTF_8);
    }

    /** A new number for ids, names and sessions. */
    int next() {
        return counter.getAndIncrement();
    }

    public List<Map<String, Object>> users() {
        return users;
    }

    public List<Map<String, Object>> posts() {
        return posts;
    }

    /** Uploaded images by file name, as served under /images/. */
    public Map<String, byte[]> images() {
        return images;
    }

    /** Uploaded user-trace logs: each holds the path and the form fields. */
    public List<Map<String, String>> traces() {
        return traces;
    }

    /** What the classifieds screens sent, by interface. */
    public ControlData control() {
        return control;
    }

    /** The chat messages passed between users. */
    public ChatBox chat() {
        return chat;
    }

    /** Life-service data: comments, companies, phone books, subscriptions. */
    public LifeData life() {
        return life;
    }

    /** Publishing data: top-placement orders. */
    public PublishData publish() {
        return publish;
    }

    /** The house client's data: SMS codes, feedback, house requests. */
    public HouseData house() {
        return house;
    }

    /** Every call received, as "interface path", in order. */
    public List<String> calls() {
        return calls;
    }

    Map<String, Object> findUser(String key, String value) {
        for (Map<String, Object> user : users) {
            if (value != null && value.equals(String.valueOf(user.get(key)))) {
                return user;
            }
        }
        return null;
    }

    Map<String, Object> findPost(String puid) {
        for (Map<String, Object> post : posts) {
            if (puid != null && (puid.equals(post.get("puid")) || puid.equals(post.get("id")))) {
                return post;
            }
        }
        return null;
    }

    /**
     * The post as the app receives it: image paths stored as "images/..." become full URLs of this server,
     * the phone is encoded as the app's PhoneDecoder reads it, a plain price becomes {"v","u"} (its "unit",
     * else 元), the room counts and the area become {"v","u"} with their units and post_at gains its display
     * text PostAtText; its thumbnail is also its image list ThumbImageUrls; a post with a puid gains detail_url,
     * the link its shares carry, under this server's base URL; commentOwnerInfo tells of its owner and the
     * comments held about them, whose grades also go out as positive_, moderate_ and negative_comment; a post in
     * a stored compound carries its pinyin and latlng, and its city's code as domain; a house post's ext gives
     * moreSimilarPosts, the search for its sub category's posts in its district; phone_post_num counts the posts
     * under its phone; relatedPosts ("猜你喜欢") gives up to three other posts of its category and city as the
     * recommended rows read them: puid, title, thumb_img, district and street names, price, license_year and
     * post_at's display text.
     */
    Map<String, Object> present(Map<String, Object> post, String baseUrl) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : post.entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), "phone".equals(e.getKey()) && v instanceof String ? encodePhone((String) v) : imageUrl(v, baseUrl));
        }
        if (copy.get("thumb_img") != null) {
            copy.putIfAbsent("ThumbImageUrls", copy.get("thumb_img"));
        }
        withUnit(copy, post, "price", post.getOrDefault("unit", "元"));
        for (String[] field : UNITS) {
            withUnit(copy, post, field[0], field[1]);
        }
        long postAt = SearchPostsByJson2.number(post.get("post_at"));
        if (postAt > 0) {
            copy.putIfAbsent("PostAtText", POST_AT_TEXT.format(Instant.ofEpochSecond(postAt)));
        }
        if (post.get("puid") != null) {
            copy.putIfAbsent("detail_url", baseUrl + "/post/" + post.get("puid"));
        }
        for (Map<String, Object> x : PublishData.list("xiaoqu")) {
            if (x.get("id").equals(post.get("xiaoqu_id"))) {
                copy.putIfAbsent("pinyin", x.get("pinyin"));
                copy.putIfAbsent("latlng", x.get("latlng"));
            }
        }
        for (Map<String, Object> c : cities) {
            if (String.valueOf(c.get("cityScriptIndex")).equals(String.valueOf(post.get("city_index")))) {
                copy.putIfAbsent("domain", c.get("code"));
            }
        }
        copy.putIfAbsent("phone_post_num", String.valueOf(posts.stream().filter(p -> post.get("phone") != null && post.get("phone").equals(p.get("phone"))).count()));
        for (Object c : categories) {
            for (Object m : (List<Object>) ((Map<String, Object>) c).get("ms")) {
                if ("7".equals(post.get("CategoryId")) && post.get("district_id") != null && String.valueOf(((Map<String, Object>) c).get("cid")).equals(post.get("CategoryId"))
                        && String.valueOf(((Map<String, Object>) m).get("msi")).equals(post.get("major_category"))) {
                    copy.putIfAbsent("ext", Map.of("moreSimilarPosts", Json.write(Map.of("moreDesc", "查看更多相似房源",
                            "title", ((Map<String, Object>) m).get("n"), "filterParams", "", "queryParams", Json.write(Map.of("SearchPostsByJson2",
                            Map.of("categoryId", 7, "majorCategoryScriptIndex", ((Map<String, Object>) m).get("msi"), "queryFilters",
                            List.of(Map.of("name", "district_id", "operator", "=", "value", post.get("district_id"))))))))));
                }
            }
        }
        List<Object> related = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            if (related.size() < 3 && p.get("puid") != null && !p.get("puid").equals(post.get("puid")) && p.get("CategoryId") != null
                    && p.get("CategoryId").equals(post.get("CategoryId")) && String.valueOf(p.get("city_index")).equals(String.valueOf(post.get("city_index")))) {
                Map<String, Object> r = new LinkedHashMap<>();
                for (String key : new String[]{"puid", "title", "thumb_img", "district_name", "street_name", "license_year"}) {
                    if (p.get(key) != null) { // a key the post lacks is left out
                        r.put(key, imageUrl(p.get(key), baseUrl));
                    }
                }
                r.put("price", p.get("price") == null ? "" : p.get("price") + String.valueOf(p.getOrDefault("unit", "元")));
                if (!List.of("6", "14").contains(p.get("CategoryId"))) { // car and second-hand rows show the price as it comes, the others read {"v","u"}
                    withUnit(r, p, "price", p.getOrDefault("unit", "元"));
                }
                long at = SearchPostsByJson2.number(p.get("post_at"));
                r.put("post_at", at > 0 ? POST_AT_TEXT.format(Instant.ofEpochSecond(at)) : "");
                related.add(r);
            }
        }
        copy.putIfAbsent("relatedPosts", related);
        Map<String, Object> owner = commentOwnerInfo(post);
        copy.put("commentOwnerInfo", owner);
        Map<?, ?> count = (Map<?, ?>) owner.get("commentNum");
        copy.put("positive_comment", String.valueOf(count.get("good")));
        copy.put("moderate_comment", String.valueOf(count.get("secondary")));
        copy.put("negative_comment", String.valueOf(count.get("bad")));
        return copy;
    }

    /** The post's owner (ownerType 1, a user) with the grades of the comments held about them (1 good, 2 medium, 3 bad). */
    private Map<String, Object> commentOwnerInfo(Map<String, Object> post) {
        int[] grades = new int[4];
        for (Map<String, Object> c : life.comments) {
            if (String.valueOf(c.get("ownerId")).equals(String.valueOf(post.get("user_id"))) && "1".equals(String.valueOf(c.get("ownerType")))) {
                grades[(int) Math.max(0, Math.min(3, SearchPostsByJson2.number(c.get("commentGrade"))))]++;
            }
        }
        int total = grades[1] + grades[2] + grades[3];
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("ownerId", post.get("user_id"));
        owner.put("ownerType", 1);
        owner.put("userName", post.get("person"));
        owner.put("phone", post.get("phone"));
        if (post.get("company_name") != null) {
            owner.put("companyName", post.get("company_name"));
        }
        owner.put("commentFlag", 1);
        owner.put("commentNum", Map.of("total", total, "good", grades[1], "secondary", grades[2], "bad", grades[3]));
        owner.put("praiseRate", (total == 0 ? 0 : grades[1] * 100 / total) + "%");
        return owner;
    }

    /** A plain number under key goes out as {"v","u"} with its unit. */
    private static void withUnit(Map<String, Object> copy, Map<String, Object> post, String key, Object unit) {
        if (post.get(key) instanceof String && ((String) post.get(key)).matches("\\d+(\\.\\d+)?")) {
            copy.put(key, Map.of("v", post.get(key), "u", unit));
        }
    }

    /** The house fields that go out with their unit, as the app's readers show and parse them. */
    static final String[][] UNITS = {{"huxing_shi", "室"}, {"huxing_ting", "厅"}, {"huxing_wei", "卫"}, {"area", "㎡"}};

    /** The publish time as the app shows it: month and day, in the server's time zone. */
    static final DateTimeFormatter POST_AT_TEXT = DateTimeFormatter.ofPattern("MM-dd").withZone(ZoneOffset.ofHours(8));

    /** An image path stored as "images/..." as a full URL of this server; other values as they are. */
    private static Object imageUrl(Object v, String baseUrl) {
        return v instanceof String && ((String) v).startsWith("images/") ? baseUrl + "/" + v : v;
    }

    /** The key the app decodes phone fields with: its customer id (GJApplication.encodedSecret). */
    static final String PHONE_KEY = "1000";

    /** A phone as the app's PhoneDecoder reads it: UTF-8 bytes XORed with PHONE_KEY's, in Base64. */
    static String encodePhone(String phone) {
        byte[] b = phone.getBytes(StandardCharsets.UTF_8);
        byte[] k = PHONE_KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] ^= k[i % k.length];
        }
        return java.util.Base64.getEncoder().encodeToString(b);
    }

    List<Object> present(List<Map<String, Object>> list, String baseUrl) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> post : list) {
            out.add(present(post, baseUrl));
        }
        return out;
    }

    /** True when a stored post, or the app update, names this image. */
    boolean isReferenced(String image) {
        if (("images/" + image).equals(app.get("Url"))) {
            return true;
        }
        for (Map<String, Object> post : posts) {
            if (post.containsValue("images/" + image)) {
                return true;
            }
        }
        return false;
    }
}
