// Stand-in for the SDK server's payment routes: goods list, orders, purchase verification, order-failure and pre-registration reports.
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingRoutes {
    /** Goods on sale: id and price. */
    public static final Map<String, Double> goods = new LinkedHashMap<>();
    public static final Map<String, JSONObject> orders = new HashMap<>();
    public static final List<JSONObject> failures = new ArrayList<>();
    private static int nextOrder = 1000;

    static void register() {
        goods.put("gem_60", 0.99);
        goods.put("vip_month", 9.99);
        SdkServer.route("/v1/system/goodsList", p -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Double> e : goods.entrySet()) list.put(new JSONObject().put("goodsId", e.getKey()).put("price", e.getValue()));
            return list;
        });
        SdkServer.route("/v1/pay/createOrder", p -> {
            String orderNo = "QK" + ++nextOrder;
            orders.put(orderNo, new JSONObject(p).put("uid", SdkServer.uid(p)).put("status", "created"));
            return new JSONObject().put("qkOrderNo", orderNo);
        });
        SdkServer.route("/v1/pay/verify", p -> {
            JSONObject order = orders.get(p.get("orderNo"));
            if (order == null || !order.getString("goodsId").equals(p.get("goodsId"))) throw new SdkServer.ApiError(2001, "order not found");
            if (!goods.containsKey(p.get("goodsId"))) throw new SdkServer.ApiError(2002, "goods not on sale");
            return order.put("status", "paid").put("purchaseToken", p.get("purchaseToken"));
        });
        SdkServer.route("/v1/pay/orderFailed", p -> {
            failures.add(new JSONObject(p));
            return null;
        });
        SdkServer.route("/v1/pay/preRegister", p -> SdkServer.users.get(SdkServer.uid(p)).put("isPreRegister", true));
    }
}
