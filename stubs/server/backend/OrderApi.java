// Backend replacement: order endpoints (list by status, detail, cancel, confirm, refund, cancel window).
// Orders live in data "orders" (the cart's commit endpoints add them), one object each:
// orderId, orderNo, userId, orderStatus, storeId, storeName, storePhone, createTime, updateTime (time of
// the last status change), totalFee (amount due), couponFee, payType, deliveryType, the address fields
// (nickname, userPhone, province, city, district, street, userAddress) and orderDetailList
// [{productId, name, picPath, price, count}].
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class OrderApi {

    static void register(Backend b) {
        // minutes after updateTime in which a paid (status 2) order may still be cancelled
        b.routes.put("/order/getUserCancelOrderLimitTime", body -> {
            JSONObject r = Backend.reply(0);
            r.put("userCancelOrderLimitTime", b.data.getIntValue("cancelLimitMinutes"));
            return r;
        });
        // the user's orders, newest first, of one status when orderStatus is sent
        b.routes.put("/order/getOrderListForPagination", body -> {
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; i < b.list("orders").size(); i++) {
                JSONObject o = b.list("orders").getJSONObject(i);
                if (o.getIntValue("userId") == body.getIntValue("userId") && (!body.containsKey("orderStatus")
                        || o.getIntValue("orderStatus") == body.getIntValue("orderStatus"))) {
                    all.add(o);
                }
            }
            all.sort((x, y) -> {
                int c = y.getString("createTime").compareTo(x.getString("createTime"));
                return c != 0 ? c : Long.compare(y.getLongValue("orderId"), x.getLongValue("orderId"));
            });
            JSONObject r = Backend.paged(all, body);
            JSONArray page = new JSONArray();
            for (Object o : (List<?>) r.remove("list")) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                JSONArray lines = (JSONArray) row.remove("orderDetailList");
                int count = 0;
                for (int j = 0; j < lines.size(); j++) {
                    count += lines.getJSONObject(j).getIntValue("count");
                }
                row.put("productCount", count);
                row.put("picPath", lines.isEmpty() ? "" : lines.getJSONObject(0).getString("picPath"));
                page.add(row);
            }
            r.put("orderlist", page);
            return r;
        });
        // the order with its lines, the goods subtotal, the coupon deduction and the service phone
        b.routes.put("/order/getOrderDetail", body -> {
            JSONObject o = b.find("orders", "orderNo", body.getString("orderNo"));
            if (o == null) {
                return Backend.reply(-1);
            }
            BigDecimal goods = CartApi.total(o.getJSONArray("orderDetailList"), false);
            JSONObject r = Backend.reply(0);
            r.put("order", o);
            r.put("customerServicePhone", b.data.getString("servicePhone"));
            r.put("productSubtotal", new JSONObject().fluentPut("totalFee", goods));
            r.put("couponSubtotal", new JSONObject().fluentPut("totalFee", o.getBigDecimal("couponFee") == null
                    ? BigDecimal.ZERO : o.getBigDecimal("couponFee")));
            return r;
        });
        // unpaid orders always, paid ones only inside the window; -2 otherwise, -1 for no such order
        b.routes.put("/order/userCancelOrder", body -> {
            JSONObject o = b.find("orders", "orderId", body.get("orderId"));
            if (o == null) {
                return Backend.reply(-1);
            }
            int status = o.getIntValue("orderStatus");
            if (status != 1 && !(status == 2 && minutesSince(o.getString("updateTime")) < b.data.getIntValue("cancelLimitMinutes"))) {
                return Backend.reply(-2);
            }
            return move(o, 9);
        });
        // a received order (3, or 5 = refund refused) may be confirmed (to 10) or a refund asked (to 4)
        b.routes.put("/order/userCofirmOrder", body -> {
            JSONObject o = b.find("orders", "orderId", body.get("orderId"));
            return received(o) ? move(o, 10) : Backend.reply(-1);
        });
        b.routes.put("/order/applicationRefund", body -> {
            JSONObject o = b.find("orders", "orderId", body.get("orderId"));
            if (!received(o)) {
                return Backend.reply("-1");
            }
            o.put("applicationRefundType", body.getIntValue("applicationRefundType"));
            o.put("applicationRefundReason", body.getString("applicationRefundReason"));
            move(o, 4);
            return Backend.reply("0");
        });
    }

    private static boolean received(JSONObject o) {
        return o != null && (o.getIntValue("orderStatus") == 3 || o.getIntValue("orderStatus") == 5);
    }

    private static JSONObject move(JSONObject o, int status) {
        o.put("orderStatus", status);
        o.put("updateTime", Backend.now());
        return Backend.reply(0);
    }

    private static long minutesSince(String time) {
        try {
            return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
