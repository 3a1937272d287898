// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SearchPostsByJson2 (jsonArgs): the post list. Filters the stored posts by city, category, sub
 * category (0: any), title keywords and the query filters, newest first, one page; answers
 * {"total", "posts":[..]} as GJPostResult and PostPage read it.
 */
@SuppressWarnings("unchecked")
final class SearchPostsByJson2 implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = call.param("jsonArgs") == null ? Map.of() : (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : store.posts) {
            if (matches(post, "city_index", args.get("cityScriptIndex"))
                    && matches(post, "CategoryId", args.get("categoryId"))
                    && matches(post, "major_category", "0".equals(args.get("majorCategoryScriptIndex")) ? null : args.get("majorCategoryScriptIndex"))
                    && keywordsMatch(post, (List<Object>) args.get("andKeywords"))
                    && filtersMatch(post, (List<Object>) args.get("queryFilters"))) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparingLong((Map<String, Object> p) -> number(p.get("post_at"))).reversed());
        call.json(200, page(store, found, (int) number(args.get("pageIndex")), (int) number(args.getOrDefault("pageSize", "10")), call.baseUrl));
    }

    /** A wanted value of null, "" or below 0 means any. */
    private static boolean matches(Map<String, Object> post, String field, Object wanted) {
        String w = wanted == null ? "" : String.valueOf(wanted);
        return w.isEmpty() || w.startsWith("-") || w.equals(String.valueOf(post.get(field)));
    }

    private static boolean keywordsMatch(Map<String, Object> post, List<Object> keywords) {
        for (Object k : keywords == null ? List.of() : keywords) {
            Map<String, Object> keyword = (Map<String, Object>) k;
            if (!String.valueOf(post.get(keyword.get("name"))).contains(String.valueOf(keyword.get("value")))) {
                return false;
            }
        }
        return true;
    }

    /** "=" filters compare the value; low_range/up_range ones the number. Filters on fields a post lacks are not applied. */
    private static boolean filtersMatch(Map<String, Object> post, List<Object> filters) {
        for (Object f : filters == null ? List.of() : filters) {
            Map<String, Object> filter = (Map<String, Object>) f;
            Object value = post.get(filter.get("name"));
            if (value == null) {
                continue;
            }
            if (filter.containsKey("value") && !matches(post, (String) filter.get("name"), filter.get("value"))) {
                return false;
            }
            if (filter.containsKey("low_range")) {
                long v = number(value);
                if (v < number(filter.get("low_range")) || v > number(filter.get("up_range"))) {
                    return false;
                }
            }
        }
        return true;
    }

    static long number(Object o) {
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page (index from 0) of the posts: {"total", "posts"}. */
    static Map<String, Object> page(Store store, List<Map<String, Object>> posts, int index, int size, String baseUrl) {
        int from = Math.min(posts.size(), Math.max(0, index) * Math.max(1, size));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", posts.size());
        answer.put("posts", store.present(posts.subList(from, Math.min(posts.size(), from + Math.max(1, size))), baseUrl));
        return answer;
    }
}
