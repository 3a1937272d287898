// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;

/** CommonSpecialSubject (subjectId, version): the special-event floors, {"status":0,"errMessage","errDetail","data":{dataVersion,dataConfig:[{floorId,floorLogo,items}]}}. */
final class CommonSpecialSubject implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(200, ToolData.answer(ToolData.present(ToolData.SEED.get("specialSubject"), call, store)));
    }
}
