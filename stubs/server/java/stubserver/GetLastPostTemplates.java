// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * GetLastPostTemplates (categoryId, majorCategoryScriptIndex): the publish form's option groups,
 * {"cid","msi","v","fs":[{"n","t","r":[{"Text","Value"}]}]} as FilterConditionInfo reads them; 404 for none.
 */
final class GetLastPostTemplates implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        for (Map<String, Object> t : PublishData.list("templates")) {
            if (String.valueOf(t.get("cid")).equals(call.param("categoryId")) && String.valueOf(t.get("msi")).equals(call.param("majorCategoryScriptIndex"))) {
                call.json(200, t);
                return;
            }
        }
        call.json(404, Map.of("status", -1, "errMessage", "no template"));
    }
}
