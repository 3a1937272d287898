// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** GetLastGeography: a city's districts and streets, as GJCity reads them ({"v", "g":[{dsi, dn, ss:[{ssi, sn}]}]}). */
final class GetLastGeography implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        int index = call.intParam("cityScriptIndex", -1);
        for (Map<String, Object> city : store.cities) {
            if (((Number) city.get("cityScriptIndex")).intValue() == index) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("v", city.get("v"));
                answer.put("g", city.get("g"));
                call.json(200, answer);
                return;
            }
        }
        call.json(404, Map.of("status", 1, "errMessage", "unknown city " + index));
    }
}
