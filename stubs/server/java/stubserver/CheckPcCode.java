// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * checkPcCode (jsonArgs {"code":N[,"confirm":1]}): checks a code shown on the computer side and
 * records the call; {"status":0,"data":{"remain_nums":photos still accepted}}, status 1 for an
 * unknown code.
 */
@SuppressWarnings("unchecked")
final class CheckPcCode implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> args = (Map<String, Object>) Json.parse(call.param("jsonArgs"));
        String code = String.valueOf(args.get("code"));
        Object limit = ((Map<String, Object>) ToolData.SEED.get("pcCodes")).get(code);
        store.control.sent("checkPcCode").add(Map.of("code", code, "confirm", String.valueOf(args.get("confirm"))));
        if (limit == null) {
            call.json(200, Map.of("status", 1, "errMessage", "验证码错误"));
            return;
        }
        long used = store.control.sent("uploadImageByCode").stream().filter(u -> code.equals(u.get("code"))).count();
        call.json(200, Map.of("status", 0, "data", Map.of("remain_nums", Math.max(0, ((Number) limit).longValue() - used))));
    }
}
