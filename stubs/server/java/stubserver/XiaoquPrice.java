// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HousingXiaoquInfo with class {"XiaoquPriceModel": {getXiaoquPrice, _classArgs [city, {"pinyin"}]}}:
 * the compound's average sale price per square metre by month, from its stored sale posts (price in
 * 10k yuan, area in m2), {"success":1,"data":{"XiaoquPriceModel":{"getXiaoquPrice":[{avg_price, record_time}]}}}.
 */
final class XiaoquPrice implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<?, ?> args = (Map<?, ?>) ((Map<?, ?>) Json.parse(call.param("class"))).get("XiaoquPriceModel");
        Object pinyin = ((Map<?, ?>) ((List<?>) args.get("_classArgs")).get(1)).get("pinyin");
        Object id = null;
        for (Map<String, Object> x : PublishData.list("xiaoqu")) {
            id = x.get("pinyin").equals(pinyin) ? x.get("id") : id;
        }
        TreeMap<YearMonth, double[]> months = new TreeMap<>();
        for (Map<String, Object> post : store.posts) {
            if ("5".equals(post.get("major_category")) && id != null && id.equals(post.get("xiaoqu_id"))) {
                YearMonth month = YearMonth.from(Instant.ofEpochSecond(Long.parseLong(String.valueOf(post.get("post_at")))).atZone(ZoneOffset.ofHours(8)));
                double[] sum = months.computeIfAbsent(month, k -> new double[2]);
                sum[0] += Double.parseDouble(String.valueOf(post.get("price"))) * 10000 / Double.parseDouble(String.valueOf(post.get("area")));
                sum[1]++;
            }
        }
        List<Object> prices = new ArrayList<>();
        months.forEach((m, sum) -> prices.add(Map.of("avg_price", Math.round(sum[0] / sum[1]),
                "record_time", m.atDay(1).atStartOfDay(ZoneOffset.ofHours(8)).toEpochSecond())));
        call.json(200, Map.of("success", 1, "data", Map.of("XiaoquPriceModel", Map.of("getXiaoquPrice", prices))));
    }
}
