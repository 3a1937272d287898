// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CreateStickyOrder (jsonArgs puid, type, days, price, user_id, token, tagId, city): records an
 * unpaid top-placement order for a stored post and answers {"data":{"order_id","notice_url"}};
 * {"status":1,"data":null} for an unknown post or a price that does not match the server's.
 */
final class CreateStickyOrder implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<?, ?> args = (Map<?, ?>) Json.parse(call.param("jsonArgs"));
        Map<String, Object> post = store.findPost(String.valueOf(args.get("puid")));
        Map<?, ?> top = (Map<?, ?>) PublishData.DATA.get("top");
        double price = -1;
        try {
            double unit = Double.parseDouble(String.valueOf(((Map<?, ?>) top.get("prices")).get(args.get("type"))));
            for (Object day : (List<?>) top.get("days")) {
                Map<?, ?> text = (Map<?, ?>) ((Map<?, ?>) day).get("text");
                if (text.get("day").equals(args.get("days"))) {
                    price = Math.round(unit * Double.parseDouble((String) text.get("day")) * Double.parseDouble((String) text.get("discount")) * 10) / 10.0;
                }
            }
        } catch (RuntimeException e) {
            price = -1;
        }
        if (post == null || price < 0 || Math.abs(price - Double.parseDouble(String.valueOf(args.get("price")))) > 0.01) {
            Map<String, Object> refused = new LinkedHashMap<>();
            refused.put("status", 1);
            refused.put("data", null);
            call.json(200, refused);
            return;
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", String.valueOf(store.next()));
        order.put("puid", post.get("puid"));
        order.put("userId", args.get("user_id"));
        order.put("type", args.get("type"));
        order.put("days", args.get("days"));
        order.put("price", args.get("price"));
        order.put("status", "unpaid");
        store.publish.orders.add(order);
        call.json(200, Map.of("status", 0, "data", Map.of("order_id", order.get("orderId"), "notice_url", call.baseUrl + "/billing/notice")));
    }
}
