// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * GetNewCategories (categoryId): the résumé category with its job classes, an array of one
 * {cid, n, v, class:[{msi, n, tagid, subClass}]} as PublishInfoResult reads it; [] for none.
 */
final class GetNewCategories implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        for (Map<String, Object> c : PublishData.list("resumeCategories")) {
            if (String.valueOf(c.get("cid")).equals(call.param("categoryId"))) {
                call.json(200, List.of(c));
                return;
            }
        }
        call.json(200, List.of());
    }
}
