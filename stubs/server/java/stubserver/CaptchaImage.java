// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;

/**
 * GET /ajax.php?module=mclient_captcha (type, uuid, w, h): a new four-digit image code for the device
 * (uuid), kept in HouseData.captchas for the calls that check it, drawn as a w x h PNG.
 */
final class CaptchaImage implements Handler {
    /** The digits 0-9 on a 3 x 5 grid, row by row from the top left, one bit a cell. */
    private static final int[] DIGITS = {0x7B6F, 0x2492, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    @Override
    public void handle(Call call, Store store) throws IOException {
        if (!"mclient_captcha".equals(call.param("module")) || call.param("uuid") == null) {
            call.send(404, "text/plain", "no such module".getBytes("UTF-8"));
            return;
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
        store.house.captchas.put(call.param("uuid"), code);
        int width = Math.max(17, call.intParam("w", 80));
        int height = Math.max(7, call.intParam("h", 24));
        // Four glyphs of 3 cells and a gap each, framed by one cell.
        int cell = Math.min(width / 17, height / 7);
        call.send(200, "image/png", ImageFile.png(width, height, (x, y) -> {
            int col = x / cell - 1;
            int row = y / cell - 1;
            boolean ink = col >= 0 && col < 16 && col % 4 < 3 && row >= 0 && row < 5
                    && (DIGITS[code.charAt(col / 4) - '0'] >> (14 - row * 3 - col % 4) & 1) == 1;
            return ink ? 0x203060 : 0xE8ECF0;
        }));
    }
}
