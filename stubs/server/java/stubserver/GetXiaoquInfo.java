// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetXiaoquInfo (jsonArgs as GetMapHousingInfo, with the northWest / southEast "lat,lng" corners):
 * the compounds of publish.json inside the box that have stored posts of the category and sub
 * category, as the map pages read them: {"posts":[{"xiaoqu_id","title","latlng","house_count"}]}.
 */
@SuppressWarnings("unchecked")
final class GetXiaoquInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        String[] nw = GetMapHousingInfo.filter(args, "northWest").split(",");
        String[] se = GetMapHousingInfo.filter(args, "southEast").split(",");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> x : PublishData.list("xiaoqu")) {
            String[] at = String.valueOf(x.get("latlng")).split(",");
            int count = GetMapHousingInfo.posts(store, args, (String) x.get("id")).size();
            if (at.length == 2 && count > 0 && between(at[0], se[0], nw[0]) && between(at[1], nw[1], se[1])) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("xiaoqu_id", x.get("id"));
                item.put("title", x.get("name"));
                item.put("latlng", x.get("latlng"));
                item.put("house_count", count);
                found.add(item);
            }
        }
        call.json(200, Map.of("posts", found));
    }

    private static boolean between(String value, String low, String high) {
        double v = Double.parseDouble(value);
        return v >= Double.parseDouble(low) && v <= Double.parseDouble(high);
    }
}
