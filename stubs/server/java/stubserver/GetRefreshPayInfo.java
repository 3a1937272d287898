// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetRefreshPayInfo (puid, userId, count): records an unpaid order for the chosen package and answers
 * how to pay it, {"status":0,"data":{"balance","payInfo":[{"paytype","name","url"}]}}: paytype 0 (from
 * the balance) when the user's "account" covers the price, else 1 (web pay); the url is the billing
 * stand-in's page for the order. Status 1 for an unknown post, user or package.
 */
@SuppressWarnings("unchecked")
final class GetRefreshPayInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> user = store.findUser("LoginId", call.param("userId"));
        Map<String, Object> pack = null;
        for (Map<String, Object> p : (List<Map<String, Object>>) ControlData.SEED.get("refreshPackages")) {
            pack = String.valueOf(p.get("count")).equals(call.param("count")) ? p : pack;
        }
        if (store.findPost(call.param("puid")) == null || user == null || pack == null) {
            call.json(200, Map.of("status", 1, "errMessage", "参数错误"));
            return;
        }
        double balance = Double.parseDouble(String.valueOf(user.getOrDefault("account", "0")));
        double price = ((Number) pack.get("price")).doubleValue();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", String.valueOf(store.next()));
        order.put("puid", call.param("puid"));
        order.put("userId", call.param("userId"));
        order.put("count", call.param("count"));
        order.put("price", price);
        order.put("pay_status", 0);
        store.control.orders.add(order);
        int type = balance >= price ? 0 : 1;
        Map<String, Object> pay = Map.of("paytype", type, "name", type == 0 ? "余额支付" : "网上支付",
                "url", call.baseUrl + "/billing/pay?order_id=" + order.get("order_id"));
        call.json(200, Map.of("status", 0, "data", Map.of("balance", String.valueOf(balance), "payInfo", List.of(pay))));
    }
}
