// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * CommonLotteryInfo (phone, loginId): one draw after a share, recorded; {"status":0,"data":1}
 * while prizes ("lotteryPrizes" in tools.json) remain, else data 0 (a place in the later draw).
 */
final class CommonLotteryInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        List<Map<String, String>> draws = store.control.sent("CommonLotteryInfo");
        int won = draws.size() < ((Number) ToolData.SEED.get("lotteryPrizes")).intValue() ? 1 : 0;
        draws.add(Map.of("phone", String.valueOf(call.param("phone")), "loginId", String.valueOf(call.param("loginId"))));
        call.json(200, Map.of("status", 0, "data", won));
    }
}
