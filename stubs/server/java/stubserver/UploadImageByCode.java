// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * uploadImageByCode (multipart: jsonArgs {"code":N} and one image file): stores the image against
 * a known code while it accepts more; {"status":0,"data":"images/NAME"}, status 1 otherwise.
 */
@SuppressWarnings("unchecked")
final class UploadImageByCode implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String code = String.valueOf(((Map<String, Object>) Json.parse(call.param("jsonArgs"))).get("code"));
        Object limit = ((Map<String, Object>) ToolData.SEED.get("pcCodes")).get(code);
        long used = store.control.sent("uploadImageByCode").stream().filter(u -> code.equals(u.get("code"))).count();
        for (Map<String, Object> part : call.parts) {
            if (part.get("filename") != null && limit != null && used < ((Number) limit).longValue()) {
                String name = "code-" + store.next() + ".jpg";
                store.images.put(name, (byte[]) part.get("data"));
                store.control.sent("uploadImageByCode").add(Map.of("code", code, "image", name));
                call.json(200, Map.of("status", 0, "data", "images/" + name));
                return;
            }
        }
        call.json(200, Map.of("status", 1, "errMessage", "上传失败"));
    }
}
