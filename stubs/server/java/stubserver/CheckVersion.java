// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CheckVersion: the app update, as UpdateInfo reads it. Status is 0 when the caller's versionId
 * header is the latest, 1 when it is older, 2 when it is older than the forced minimum; capichaUrl is
 * this server's image captcha.
 */
final class CheckVersion implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String mine = call.header("versionId");
        Map<String, Object> answer = new LinkedHashMap<>(store.app);
        String latest = (String) answer.remove("Version");
        String forceBelow = (String) answer.remove("forceBelow");
        int status = older(mine, forceBelow) ? 2 : older(mine, latest) ? 1 : 0;
        answer.put("Status", status);
        answer.put("Version", latest);
        answer.put("Url", call.baseUrl + "/" + answer.get("Url"));
        answer.put("AgencyFlg", 0);
        answer.put("capichaUrl", call.baseUrl + "/ajax.php?module=mclient_captcha&dir=common");
        call.json(200, answer);
    }

    /** True when version a is below b, comparing dot-separated numbers; a missing or odd version counts as current. */
    static boolean older(String a, String b) {
        if (a == null || b == null || !a.matches("[\\d.]+")) {
            return false;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u < v;
            }
        }
        return false;
    }
}
