// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetTradingStickyInfo (jsonArgs order_id, notice_url): a stored top-placement order as
 * OrderContentInfo reads it, pay_status 0 (unpaid) or 1, with the billing page to pay at; "data":null when unknown.
 */
final class GetTradingStickyInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<?, ?> args = (Map<?, ?>) Json.parse(call.param("jsonArgs"));
        for (Map<String, Object> order : store.publish.orders) {
            if (order.get("orderId").equals(String.valueOf(args.get("order_id")))) {
                Map<String, Object> post = store.findPost((String) order.get("puid"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", Integer.parseInt((String) order.get("orderId")));
                data.put("user_id", order.get("userId"));
                data.put("pay_status", "paid".equals(order.get("status")) ? 1 : 0);
                data.put("pay_amount", order.get("price"));
                data.put("puid", order.get("puid"));
                data.put("post_title", post == null ? "" : post.get("title"));
                data.put("days", order.get("days"));
                data.put("balance", "0");
                data.put("youhui_amount", "0");
                data.put("payInfo", List.of(Map.of("name", "在线支付", "url", call.baseUrl + "/billing/pay?order_id=" + order.get("orderId"))));
                call.json(200, Map.of("status", 0, "data", data));
                return;
            }
        }
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("status", 1);
        none.put("data", null);
        call.json(200, none);
    }
}
