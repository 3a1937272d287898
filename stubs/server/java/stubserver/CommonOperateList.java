// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** CommonOperateList (cityId, pageType): the operation items (banners) of a city's page, {"status":0,"data":[{id,title,url,imgUrl,type}]}. */
final class CommonOperateList implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : HouseData.list("operations")) {
            if (String.valueOf(item.get("cityId")).equals(call.param("cityId"))
                    && String.valueOf(item.get("pageType")).equals(call.param("pageType"))) {
                items.add(ToolData.present(item, call, store));
            }
        }
        call.json(200, Map.of("status", 0, "data", items));
    }
}
