// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * ServiceStoreManage (act=minor_category_list, major_category_script_index): the store categories
 * of a convenience-service subcategory, [{"id","name"}] as StoreCategoryList reads them; [] for none.
 */
final class ServiceStoreManage implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Object found = ((Map<?, ?>) PublishData.DATA.get("storeCategories")).get(call.param("major_category_script_index"));
        call.json(200, found == null ? List.of() : found);
    }
}
