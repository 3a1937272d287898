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
 * WeatherMgr read them.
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
        for (Object o : store.categories) {
            Map<String, Object> cat = (Map<String, Object>) o;
            if (categoryId == 0) {
                info.add(entry(cat.get("cid"), cat.get("n")));
            } else if (String.valueOf(categoryId).equals(String.valueOf(cat.get("cid")))) {
                for (Object m : (List<Object>) cat.get("ms")) {
                    info.add(entry(((Map<String, Object>) m).get("msi"), ((Map<String, Object>) m).get("n")));
                }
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
        call.json(200, Map.of("status", 0, "data", Map.of("category", category, "weather", Map.of("info", forecast))));
    }

    private static Map<String, Object> entry(Object id, Object title) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", String.valueOf(id));
        e.put("title", title);
        return e;
    }
}
