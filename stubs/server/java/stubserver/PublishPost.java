// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish or edit a post (POST .../USER/posts/CITY/CATEGORY/NewPost and .../ID/update, form fields):
 * stores the post under the user (a new one under audit, state 2) and answers {"Code":0,"PostId","puid","UserId","tags"} as
 * PubBaseTemplateCallback reads it; {"Code":1,"Message"} when the title is missing or the post unknown.
 */
final class PublishPost implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        if (call.param("operationType") != null) {
            new AgentPostOperation().handle(call, store);
            return;
        }
        String[] seg = call.path.split("/");
        int p = java.util.Arrays.asList(seg).indexOf("posts");
        boolean update = call.path.endsWith("/update");
        Map<String, Object> post = update ? store.findPost(seg[p + 3]) : new LinkedHashMap<>();
        if (post == null || call.param("title") == null || call.param("title").isEmpty()) {
            call.json(200, Map.of("Code", 1, "Message", post == null ? "帖子不存在" : "标题不能为空", "Detail", ""));
            return;
        }
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            if (!e.getKey().equals("post_session_id")) {
                post.put(e.getKey(), e.getValue());
            }
        }
        if (!update) {
            String id = String.valueOf(60000 + store.next());
            post.put("puid", id);
            post.put("id", id);
            post.put("house_id", id);
            post.put("UniqueId", java.util.UUID.randomUUID().toString());
            post.put("user_id", seg[p - 1]);
            post.put("city_index", seg[p + 1]);
            post.put("CategoryId", seg[p + 2]);
            post.put("major_category", call.param("major_category_script_index"));
            post.put("post_at", String.valueOf(System.currentTimeMillis() / 1000));
            post.put("state", "2");
            store.posts.add(post);
        }
        // the picked district and street ids are named from the city's geography, as the stored posts carry them
        for (Map<String, Object> city : store.cities) {
            if (String.valueOf(city.get("cityScriptIndex")).equals(post.get("city_index"))) {
                for (Object d : (List<?>) city.get("g")) {
                    if (String.valueOf(((Map<?, ?>) d).get("dsi")).equals(post.get("district_id"))) {
                        post.put("district_name", ((Map<?, ?>) d).get("dn"));
                        for (Object s : (List<?>) ((Map<?, ?>) d).get("ss")) {
                            if (String.valueOf(((Map<?, ?>) s).get("ssi")).equals(post.get("street_id"))) {
                                post.put("street_name", ((Map<?, ?>) s).get("sn"));
                            }
                        }
                    }
                }
            }
        }
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> t : PublishData.list("templates")) {
            if (String.valueOf(t.get("cid")).equals(post.get("CategoryId"))) {
                for (Object group : (List<?>) t.get("fs")) {
                    for (Object row : (List<?>) ((Map<?, ?>) group).get("r")) {
                        Object text = ((Map<?, ?>) row).get("Text");
                        if (String.valueOf(post.get("title")).contains(String.valueOf(text)) || String.valueOf(post.get("description")).contains(String.valueOf(text))) {
                            tags.add(text);
                        }
                    }
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Code", 0);
        answer.put("PostId", post.get("id"));
        answer.put("PostName", post.get("title"));
        answer.put("UserId", post.get("user_id"));
        answer.put("puid", post.get("puid"));
        answer.put("tags", tags);
        call.json(200, answer);
    }
}
