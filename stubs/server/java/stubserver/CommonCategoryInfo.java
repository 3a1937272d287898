// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CommonCategoryInfo (cityId, categoryId): the entries of a category (category 0: the top
 * categories; else its minor categories) under data.category, with the city's version, and the
 * city's three-day weather (today onwards) under data.weather.info, as CategoryInfoCache and
 * WeatherMgr read them; and the same categories grouped (each with its minor categories as
 * itemList) under data.info with data.version, as CategoryCache reads them. The second-hand category
 * (14) also lists each first-level second-hand tag as a filtered list (dataSource 2, its id as
 * filterParams SecondmarketFilter.base_tag, and a queryParams SearchPostsByJson2 naming category 14
 * and the tag as majorCategoryScriptIndex).
 */
@SuppressWarnings("unchecked")
final class CommonCategoryInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        int categoryId = call.intParam("categoryId", 0);
        Map<String, Object> city = store.cities.get(0);
        for (Map<String, Object> c : store.cities) {
            if (String.valueOf(c.get("cityScriptIndex")).equals(call.param("cityId"))) {
                city = c;
            }
        }
        List<Object> info = new ArrayList<>();
        List<Object> groups = new ArrayList<>();
        for (Object o : store.categories) {
            Map<String, Object> cat = (Map<String, Object>) o;
            boolean shown = String.valueOf(categoryId).equals(String.valueOf(cat.get("cid")));
            List<Object> items = new ArrayList<>();
            for (Object m : (List<Object>) cat.get("ms")) {
                items.add(entry(((Map<String, Object>) m).get("msi"), ((Map<String, Object>) m).get("n")));
            }
            if ("14".equals(String.valueOf(cat.get("cid")))) {
                for (Map<String, Object> tag : store.life.secondhandTags) {
                    Map<String, Object> item = entry(tag.get("id"), tag.get("name"));
                    item.put("dataSource", 2);
                    item.put("dataParams", Map.of("filterParams", Json.write(Map.of("SecondmarketFilter", Map.of("base_tag", item.get("id")))),
                            "queryParams", Json.write(Map.of("SearchPostsByJson2", Map.of("categoryId", 14, "majorCategoryScriptIndex", tag.get("id"))))));
                    items.add(item);
                }
            }
            if (categoryId == 0) {
                info.add(entry(cat.get("cid"), cat.get("n")));
            } else if (shown) {
                info.addAll(items);
            }
            if (categoryId == 0 || shown) {
                Map<String, Object> group = entry(cat.get("cid"), cat.get("n"));
                group.put("itemList", items);
                groups.add(group);
            }
        }
        Map<String, Object> weather = (Map<String, Object>) city.get("weather");
        List<Object> days = new ArrayList<>();
        long noon = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 12 * 3600;
        for (Object d : (List<Object>) weather.get("days")) {
            Map<String, Object> day = new LinkedHashMap<>((Map<String, Object>) d);
            day.put("date", noon + days.size() * 86400L);
            days.add(day);
        }
        Map<String, Object> forecast = new LinkedHashMap<>();
        forecast.put("lastUpTime", System.currentTimeMillis() / 1000);
        forecast.put("weather", days);
        if (weather.get("pm") != null) {
            forecast.put("pm", weather.get("pm"));
        }
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("version", city.get("v"));
        category.put("info", info);
        Map<String, Object> data = new LinkedHashMap<>(category);
        data.put("info", groups);
        data.put("category", category);
        data.put("weather", Map.of("info", forecast));
        call.json(200, Map.of("status", 0, "data", data));
    }

    private static Map<String, Object> entry(Object id, Object title) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", String.valueOf(id));
        e.put("title", title);
        return e;
    }
}
