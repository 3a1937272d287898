// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetErshoucheTagOrCar: the series of a car brand (minorcategoryId) as {"tag":[{"id","name"}]}, or the
 * types of a series (tagId) as {"car":[..]}, as OptionDataSecondhandCarList reads them;
 * {"Code":1,"Message"} for an unknown one. With getAll=1, the whole catalogue as CarCatalog reads it:
 * {"data":{"version","list":[brand {"id","url","name","fl","image","hot","cars":[series {"id","url","name"}]}]}}.
 */
@SuppressWarnings("unchecked")
final class GetErshoucheTagOrCar implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> cars = (Map<String, Object>) PublishData.DATA.get("cars");
        if ("1".equals(call.param("getAll"))) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> brand : (List<Map<String, Object>>) cars.get("brand")) {
                List<Object> series = new ArrayList<>();
                for (Map<String, Object> s : (List<Map<String, Object>>) ((Map<String, Object>) cars.get("tag")).getOrDefault(brand.get("id"), List.of())) {
                    // A series name leads with its initial ("P 帕萨特"), which the catalogue leaves out.
                    series.add(Map.of("id", String.valueOf(s.get("id")), "url", s.get("url"), "name", String.valueOf(s.get("name")).replaceFirst("^\\w ", "")));
                }
                Map<String, Object> entry = new LinkedHashMap<>(brand);
                entry.put("cars", series);
                list.add(entry);
            }
            call.json(200, Map.of("data", ToolData.present(Map.of("version", String.valueOf(list.hashCode()), "list", list), call, store)));
            return;
        }
        String kind = call.param("tagId") != null ? "car" : "tag";
        String id = call.param(kind.equals("car") ? "tagId" : "minorcategoryId");
        Object found = ((Map<?, ?>) cars.get(kind)).get(id);
        if (found == null) {
            call.json(200, Map.of("Code", 1, "Message", kind.equals("car") ? "没有该车系" : "没有该品牌"));
            return;
        }
        call.json(200, Map.of(kind, (List<?>) found));
    }
}
