// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SearchCityByLocation (coordinate=lat,lng): the seeded city whose "ll" is nearest, as
 * LocationResponseHandler reads it; "latlng" goes back as lng,lat. No coordinate: status 1.
 */
final class SearchCityByLocation implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        String[] at = String.valueOf(call.param("coordinate")).split(",");
        if (at.length != 2) {
            answer.put("status", 1);
            call.json(200, answer);
            return;
        }
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> city : store.cities) {
            String[] ll = String.valueOf(city.get("ll")).split(",");
            double d = Math.pow(Double.parseDouble(ll[0]) - lat, 2) + Math.pow(Double.parseDouble(ll[1]) - lng, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        answer.put("status", 0);
        answer.put("cityScriptIndex", nearest.get("cityScriptIndex"));
        answer.put("cityCode", nearest.get("cityScriptIndex"));
        answer.put("cityId", nearest.get("cityScriptIndex"));
        answer.put("cityName", nearest.get("name"));
        answer.put("currentLocation", nearest.get("name"));
        answer.put("latlng", at[1] + "," + at[0]);
        call.json(200, answer);
    }
}
