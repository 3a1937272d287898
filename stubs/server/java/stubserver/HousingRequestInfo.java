// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HousingRequestInfo: the "class" parameter holds {"SearchHousingRequest":{METHOD:[args]}}; the
 * answer is {"success":1,"data":{"SearchHousingRequest":{METHOD:result}}}. isVerifyPhoneCode
 * ([.., .., .., userId, anonymous]) gives status 1 while the user's phone is not verified;
 * postHousingRequest stores the request (ending in phone and SMS code when verifying) and answers
 * {postId, agents}, or {status:1, msg} when the code is wrong or missing; getLanrenAppConfig ([version])
 * answers house.json's request tags {version, config:{tags:{category:[tag..]}}}; getNearbyAgent lists the
 * agents as postHousingRequest does. Under SearchHousingCustomer,
 * getHousingCustomerByLatlng ([{latlng, cityId}]) lists the city's shops from house.json
 * (errCode -100 when the city has none) and getCustomerBrokerList ([shopId, page]) a shop's agents,
 * each with linkNum, the number of users who have sent the agent a chat, and creditScore (the user's, else "5").
 * insertAgentUserTransaction stores the trade and answers its number.
 */
@SuppressWarnings("unchecked")
final class HousingRequestInfo implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        Map<String, Object> body = (Map<String, Object>) Json.parse(String.valueOf(call.param("class")));
        String group = body.keySet().iterator().next();
        Map<String, Object> methods = (Map<String, Object>) body.get(group);
        String method = methods.keySet().iterator().next();
        List<Object> args = methods.get(method) instanceof List ? (List<Object>) methods.get(method) : List.of();
        Object result;
        if (method.equals("isVerifyPhoneCode")) {
            result = Map.of("status", store.house.verifiedUsers.contains(String.valueOf(args.get(3))) ? 0 : 1);
        } else if (method.equals("postHousingRequest")) {
            result = post(store, args);
        } else if (method.equals("getNearbyAgent")) {
            result = HouseData.agents(store);
        } else if (method.equals("getLanrenAppConfig")) {
            result = HouseData.SEED.get("lanrenAppConfig");
        } else if (method.equals("getHousingCustomerByLatlng")) {
            result = shops((Map<String, Object>) args.get(0));
        } else if (method.equals("getCustomerBrokerList")) {
            result = brokers(store, String.valueOf(args.get(0)));
        } else if (method.equals("insertAgentUserTransaction")) {
            store.house.trades.add(args);
            result = String.valueOf(store.house.trades.size());
        } else {
            call.json(404, Map.of("success", 0, "msg", "unknown method " + method));
            return;
        }
        call.json(200, Map.of("success", 1, "data", Map.of(group, Map.of(method, result))));
    }

    private static Object post(Store store, List<Object> args) {
        int at = args.get(3) instanceof List ? 4 : 3;
        String userId = String.valueOf(args.get(at));
        int n = args.size();
        String phone = n > at + 5 && String.valueOf(args.get(n - 2)).matches("1\\d{10}") ? String.valueOf(args.get(n - 2)) : null;
        if (phone != null) {
            if (!String.valueOf(args.get(n - 1)).equals(store.house.smsCodes.get(phone))) {
                return Map.of("status", 1, "msg", "验证码错误");
            }
            store.house.verifiedUsers.add(userId);
        } else if (!store.house.verifiedUsers.contains(userId)) {
            return Map.of("status", 1, "msg", "请先验证手机号");
        }
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("postId", String.valueOf(700000 + store.next()));
        request.put("userId", userId);
        request.put("majorCategory", String.valueOf(args.get(0)));
        request.put("text", args.get(at + 3));
        request.put("phone", phone);
        request.put("args", new ArrayList<>(args));
        store.house.requests.add(request);
        return Map.of("postId", request.get("postId"), "agents", HouseData.agents(store));
    }

    private static Object shops(Map<String, Object> where) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> shop : HouseData.list("shops")) {
            if (String.valueOf(shop.get("cityId")).equals(String.valueOf(where.get("cityId")))) {
                found.add(shop);
            }
        }
        if (found.isEmpty()) {
            return Map.of("errCode", "-100");
        }
        return Map.of("errCode", "0", "data", found);
    }

    private static Object brokers(Store store, String shopId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> shop : HouseData.list("shops")) {
            for (Object id : shopId.equals(shop.get("id")) ? (List<Object>) shop.get("agents") : List.of()) {
                Map<String, Object> user = store.findUser("LoginId", String.valueOf(id));
                Map<String, Object> agent = new LinkedHashMap<>();
                agent.put("userId", id);
                agent.put("name", user.get("LoginName"));
                agent.put("CompanyName", shop.get("companyName"));
                agent.put("CustomerName", shop.get("customerName"));
                agent.put("phone", user.get("IsPhone"));
                agent.put("creditScore", user.getOrDefault("creditScore", "5"));
                agent.put("linkNum", String.valueOf(store.chat.contacts(String.valueOf(id))));
                list.add(agent);
            }
        }
        return Map.of("total", list.size(), "count", list.size(), "page", 1, "pageSize", 10, "list", list);
    }
}
