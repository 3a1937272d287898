// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * GetErshoucheTagOrCar: the series of a car brand (minorcategoryId) as {"tag":[{"id","name"}]}, or the
 * types of a series (tagId) as {"car":[..]}, as OptionDataSecondhandCarList reads them;
 * {"Code":1,"Message"} for an unknown one.
 */
final class GetErshoucheTagOrCar implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String kind = call.param("tagId") != null ? "car" : "tag";
        String id = call.param(kind.equals("car") ? "tagId" : "minorcategoryId");
        Object found = ((Map<?, ?>) ((Map<?, ?>) PublishData.DATA.get("cars")).get(kind)).get(id);
        if (found == null) {
            call.json(200, Map.of("Code", 1, "Message", kind.equals("car") ? "没有该车系" : "没有该品牌"));
            return;
        }
        call.json(200, Map.of(kind, (List<?>) found));
    }
}
