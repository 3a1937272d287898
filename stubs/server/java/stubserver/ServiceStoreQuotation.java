// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ServiceStoreQuotation (act=minor_category_list | detail_info, post_id, minor_category_id): a shop's
 * price lists from control.json "quotations": {"Code":0,"data":[{minorCategoryId, minorCategoryName}]}
 * as MinorCategoryResult reads it, or {"Code":0,"data":{"groups"}} as PriceGroupResult reads it.
 */
final class ServiceStoreQuotation implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Object lists = ((Map<?, ?>) ControlData.SEED.get("quotations")).get(call.param("post_id"));
        List<Object> categories = new ArrayList<>();
        for (Object o : lists == null ? List.of() : (List<?>) lists) {
            Map<?, ?> list = (Map<?, ?>) o;
            if ("detail_info".equals(call.param("act")) && list.get("minorCategoryId").equals(call.param("minor_category_id"))) {
                call.json(200, Map.of("Code", 0, "data", Map.of("groups", list.get("groups"))));
                return;
            }
            categories.add(Map.of("minorCategoryId", list.get("minorCategoryId"), "minorCategoryName", list.get("minorCategoryName")));
        }
        call.json(200, "detail_info".equals(call.param("act")) ? Map.of("Code", 1, "Message", "没有报价单") : Map.of("Code", 0, "data", categories));
    }
}
