// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SearchLifePostList (jsonArgs searchType, searchConditionIndex, pageIndex, pageSize): the life
 * columns around me. searchType 1 (more) answers one column's companies a page at a time,
 * {"status":0,"data":{"total","list"}}; other types every column with its first page,
 * {"status":0,"data":[{"columnName","lists":[{categoryName,listType,searchConditionIndex,searchResult}]}]}.
 */
final class SearchLifePostList implements Handler {
    @Override
    @SuppressWarnings("unchecked")
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        int size = Math.max(1, (int) SearchPostsByJson2.number(args.getOrDefault("pageSize", 10)));
        if ("1".equals(String.valueOf(args.get("searchType")))) {
            for (Map<String, Object> column : store.life.columns) {
                if (String.valueOf(column.get("searchConditionIndex")).equals(String.valueOf(args.get("searchConditionIndex")))) {
                    call.json(200, Map.of("status", 0, "data", page(column, (int) SearchPostsByJson2.number(args.get("pageIndex")), size)));
                    return;
                }
            }
            call.json(200, Map.of("status", 0, "data", Map.of("total", 0, "list", List.of())));
            return;
        }
        List<Object> lists = new ArrayList<>();
        for (Map<String, Object> column : store.life.columns) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("categoryName", column.get("categoryName"));
            entry.put("listType", column.getOrDefault("listType", 0));
            entry.put("searchConditionIndex", column.get("searchConditionIndex"));
            entry.put("searchResult", page(column, 0, size));
            lists.add(entry);
        }
        call.json(200, Map.of("status", 0, "data", List.of(Map.of("columnName", "生活服务", "lists", lists))));
    }

    /** Page index (from 0) of a column's companies: {"total","list"}. */
    private static Map<String, Object> page(Map<String, Object> column, int index, int size) {
        List<Object> all = (List<Object>) column.getOrDefault("companies", List.of());
        int from = Math.min(all.size(), Math.max(0, index) * size);
        return Map.of("total", all.size(), "list", all.subList(from, Math.min(all.size(), from + size)));
    }
}
