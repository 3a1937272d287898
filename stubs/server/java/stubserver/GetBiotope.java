// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetBiotope (cityScriptIndex, districtId, streetId, keyword): the residential compounds of an area
 * whose name or pinyin holds the keyword, [{"id","name":"DISTRICT NAME","pinyin","latlng"}] as
 * CommunityList reads them.
 */
final class GetBiotope implements Handler {
    @Override
    @SuppressWarnings("unchecked")
    public void handle(Call call, Store store) throws IOException {
        int city = call.intParam("cityScriptIndex", -1) % 100;
        int district = call.intParam("districtId", -1);
        int street = call.intParam("streetId", -1);
        String keyword = call.param("keyword") == null ? "" : call.param("keyword");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> x : PublishData.list("xiaoqu")) {
            if (((Number) x.get("city")).intValue() == city && (district < 0 || ((Number) x.get("district")).intValue() == district)
                    && (street < 0 || ((Number) x.get("street")).intValue() == street)
                    && (((String) x.get("name")).contains(keyword) || ((String) x.get("pinyin")).contains(keyword))) {
                String districtName = "";
                for (Map<String, Object> c : store.cities) {
                    if (((Number) c.get("cityScriptIndex")).intValue() == city) {
                        for (Map<String, Object> d : (List<Map<String, Object>>) c.get("g")) {
                            districtName = ((Number) d.get("dsi")).intValue() == ((Number) x.get("district")).intValue() ? (String) d.get("dn") : districtName;
                        }
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", x.get("id"));
                item.put("name", districtName + " " + x.get("name"));
                item.put("pinyin", x.get("pinyin"));
                item.put("latlng", "0,0");
                found.add(item);
            }
        }
        call.json(200, found);
    }
}
