// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;

/** CommonToolbox (toolType, version): the toolbox, {"status":0,"errMessage","errDetail","data":{dataVersion,toolsConfig,recommendApp}}. */
final class CommonToolbox implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(200, ToolData.answer(ToolData.present(ToolData.SEED.get("toolbox"), call, store)));
    }
}
