// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * The billing stand-in behind an order's pay page (/billing/pay?order_id=..): payment can't be made
 * here, so every order stays unpaid and the page says so, {"order_id","pay_status":0,"message"}.
 */
final class StickyBilling implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        call.json(402, Map.of("order_id", String.valueOf(call.param("order_id")), "pay_status", 0, "message", "未支付"));
    }
}
