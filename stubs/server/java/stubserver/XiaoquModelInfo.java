// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HousingXiaoquInfo asked for the XiaoquModel, XiaoquDetailPageModel and XiaoquPhotoModel of a compound
 * (class {"XiaoquModel":{"getXiaoquBaseInfoByCityPinyin":[city, pinyin]},..}): the stored compound with
 * its rent, sell and share post counts and the average price per square metre of its sale posts (price in
 * 10k yuan, area in m2), as XiaoquDetailResult reads it; {"success":0} for an unknown one.
 */
final class XiaoquModelInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<?, ?> model = (Map<?, ?>) ((Map<?, ?>) Json.parse(call.param("class"))).get("XiaoquModel");
        Object pinyin = ((List<?>) model.get("getXiaoquBaseInfoByCityPinyin")).get(1);
        Map<String, Object> base = null;
        for (Map<String, Object> x : PublishData.list("xiaoqu")) {
            base = x.get("pinyin").equals(pinyin) ? new LinkedHashMap<>(x) : base;
        }
        if (base == null) {
            call.json(200, Map.of("success", 0));
            return;
        }
        int[] counts = new int[6];
        double[] sale = new double[2];
        for (Map<String, Object> post : store.posts) {
            if (base.get("id").equals(post.get("xiaoqu_id"))) {
                counts[(int) SearchPostsByJson2.number(post.get("major_category")) % 6]++;
                if ("5".equals(post.get("major_category"))) {
                    sale[0] += Double.parseDouble(String.valueOf(post.get("price"))) * 10000 / Double.parseDouble(String.valueOf(post.get("area")));
                    sale[1]++;
                }
            }
        }
        if (sale[1] > 0) {
            base.put("avg_price", Math.round(sale[0] / sale[1]));
        }
        base.put("rent_num", counts[1]);
        base.put("share_num", counts[3]);
        base.put("sell_num", counts[5]);
        Map<String, Object> data = Map.of("XiaoquModel", Map.of("getXiaoquBaseInfoByCityPinyin", base),
                "XiaoquDetailPageModel", Map.of("getXiaoquPeitao", List.of()),
                "XiaoquPhotoModel", Map.of("getXiaoquPhotoInfoByXiaoquId4Mobile", List.of()));
        call.json(200, Map.of("success", 1, "data", data));
    }
}
