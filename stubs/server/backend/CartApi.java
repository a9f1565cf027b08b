// Backend replacement: cart, settlement, order submit, coupons and the pay hand-off.
// data "carts": {userId, storeId, productId, count, selected, createTime}; lines are shown with the
// product's current name, picture and price. Orders go into data "orders" as the orders area reads them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class CartApi {

    static void register(final Backend b) {
        // count is a delta (+1 / -1); a positive delta selects the line, as the detail screens show it
        b.routes.put("/shoppingcart/v2/adjustShoppingCartProductCount", body -> {
            JSONObject p = b.find("products", "productId", body.get("productId"));
            if (b.find("users", "userId", body.get("userId")) == null) {
                return Backend.reply(-1);
            }
            if (p == null) {
                return Backend.reply(-4);
            }
            JSONObject c = cart(b, body.getIntValue("userId"), p.getLongValue("productId"));
            int count = (c == null ? 0 : c.getIntValue("count")) + body.getIntValue("count");
            if (p.containsKey("limitCount") && count > p.getIntValue("limitCount")) {
                return Backend.reply(-2);
            }
            if (body.getIntValue("count") > 0 && count > p.getIntValue("stock")) {
                return Backend.reply(-3);
            }
            if (count <= 0) {
                b.list("carts").remove(c);
            } else if (c == null) {
                c = new JSONObject();
                c.put("userId", body.getIntValue("userId"));
                c.put("storeId", p.get("storeId"));
                c.put("productId", p.get("productId"));
                c.put("createTime", Backend.now());
                c.put("count", count);
                c.put("selected", true);
                b.list("carts").add(c);
            } else {
                c.put("count", count);
                if (body.getIntValue("count") > 0) {
                    c.put("selected", true);
                }
            }
            JSONObject r = Backend.reply(0);
            r.put("productCount", Math.max(count, 0));
            r.put("productPrice", p.get("price"));
            return r;
        });
        Backend.Api storeLines = body -> {
            JSONObject r = Backend.reply(0);
            r.put("shoppingCartList", lines(b, body.getIntValue("userId"), body.getLongValue("storeId"), false));
            return r;
        };
        b.routes.put("/shoppingcart/v2/getShoppingCartProductCountAndTotalFeeForDetail", storeLines);
        b.routes.put("/shoppingcart/v2/getShoppingCartListByUserIdAndStoreId", storeLines);

        // the whole cart, one group per store (in the order the stores were first added)
        b.routes.put("/shoppingcart/v2/getShoppingCartListByUserIdAndLngAndLat", body -> {
            int userId = body.getIntValue("userId");
            JSONArray groups = new JSONArray();
            JSONObject r = Backend.reply(b.find("users", "userId", userId) == null ? -1 : 0);
            r.put("shoppingCartList", groups);
            for (Object o : b.list("carts")) {
                JSONObject c = (JSONObject) o;
                long storeId = c.getLongValue("storeId");
                if (c.getIntValue("userId") != userId || b.find("stores", "storeId", storeId) == null) {
                    continue;
                }
                boolean seen = false;
                for (Object g : groups) {
                    seen |= ((JSONObject) g).getLongValue("storeId") == storeId;
                }
                if (!seen) {
                    JSONObject s = b.find("stores", "storeId", storeId);
                    JSONObject g = new JSONObject();
                    g.put("storeId", storeId);
                    g.put("storeName", s.get("name"));
                    g.put("sendPrice", s.get("sendPrice"));
                    g.put("sendDescription", s.get("sendDescription"));
                    g.put("shoppingCarts", lines(b, userId, storeId, false));
                    g.put("totalFee", total(g.getJSONArray("shoppingCarts"), true));
                    groups.add(g);
                }
            }
            return r;
        });
        b.routes.put("/shoppingcart/v2/removeShoppingCartProduct", body -> {
            int removed = 0;
            for (Object id : body.getJSONArray("productIds")) {
                JSONObject c = cart(b, body.getIntValue("userId"), ((Number) id).longValue());
                removed += c != null && b.list("carts").remove(c) ? 1 : 0;
            }
            return Backend.reply(removed > 0 ? 0 : -1);
        });
        b.routes.put("/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus", body -> {
            boolean selected = body.getBooleanValue("isSelected");
            int changed = 0;
            for (Object id : body.getJSONArray("productIds")) {
                JSONObject c = cart(b, body.getIntValue("userId"), ((Number) id).longValue());
                if (c != null && c.getLongValue("storeId") == body.getLongValue("storeId")) {
                    c.put("selected", selected);
                    changed++;
                }
            }
            return Backend.reply(changed > 0 ? 0 : -1);
        });

        // settlement: the selected lines of one store and their total
        b.routes.put("/order/v2/orderSettleAccounts", body -> {
            JSONArray sel = lines(b, body.getIntValue("userId"), body.getLongValue("storeId"), true);
            JSONObject s = b.find("stores", "storeId", body.get("storeId"));
            JSONObject a = new JSONObject();
            a.put("storeId", body.getLongValue("storeId"));
            a.put("storeName", s == null ? "" : s.get("name"));
            a.put("shoppingCart", sel);
            a.put("totalFee", total(sel, false));
            JSONObject r = Backend.reply(sel.isEmpty() ? -1 : 0);
            r.put("orderSettleAccount", a);
            return r;
        });
        b.routes.put("/coupon/getUsableCoupon", body -> {
            int userId = body.getIntValue("userId");
            JSONArray sel = lines(b, userId, body.getLongValue("storeId"), true);
            JSONArray usable = new JSONArray();
            for (Object o : b.list("coupons")) {
                if (usable((JSONObject) o, userId, body.getLongValue("storeId"), sel)) {
                    usable.add(o);
                }
            }
            JSONObject r = Backend.reply(0);
            r.put("couponlist", usable);
            return r;
        });
        // redeem a code: -1 no such code, -2 taken by another user, -3 expired, -4 used,
        // -5 not valid yet, -6 already yours, -7 no such user
        b.routes.put("/coupon/verifyCoupon", body -> {
            JSONObject c = b.find("coupons", "couponNo", String.valueOf(body.getString("couponNo")).trim());
            int userId = body.getIntValue("userId");
            String now = Backend.now();
            int code = b.find("users", "userId", userId) == null ? -7
                    : c == null ? -1
                    : c.getIntValue("userId") == userId ? -6
                    : c.getIntValue("userId") != 0 ? -2
                    : c.getIntValue("couponStatus") != 0 ? -4
                    : c.getString("validTime").compareTo(now) < 0 ? -3
                    : c.getString("beginTime").compareTo(now) > 0 ? -5 : 0;
            if (code == 0) {
                c.put("userId", userId);
                c.put("createTime", now);
            }
            return Backend.reply(code);
        });
        // my coupons: the user's unused ones that have not expired, a page as asked
        b.routes.put("/coupon/getCouponListForPaginationByUserId", body -> {
            JSONArray mine = new JSONArray();
            for (Object o : b.list("coupons")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("userId") == body.getIntValue("userId") && c.getIntValue("couponStatus") == 0
                        && c.getString("validTime").compareTo(Backend.now()) >= 0) {
                    mine.add(c);
                }
            }
            JSONObject r = Backend.paged(mine, body);
            r.put("couponlist", r.remove("list"));
            return r;
        });

        // submit: the order is built from the selected lines of the store; they leave the cart
        b.routes.put("/order/v2/commitOrderV2", body -> {
            int userId = body.getIntValue("userId");
            long storeId = body.getLongValue("storeId");
            JSONObject s = b.find("stores", "storeId", storeId);
            JSONArray sel = lines(b, userId, storeId, true);
            String couponNo = body.getString("couponNo") == null ? "" : body.getString("couponNo");
            JSONObject coupon = b.find("coupons", "couponNo", couponNo);
            if (b.find("users", "userId", userId) == null || s == null) {
                return error(500, "店铺不存在");
            }
            if (sel.isEmpty()) {
                return error(403, "没有选中的商品");
            }
            for (Object o : sel) {
                if (((JSONObject) o).getIntValue("productStatus") != 0) {
                    return error(410, "商品库存不足");
                }
            }
            BigDecimal goods = total(sel, false);
            if (body.getIntValue("deliveryType") == 1 && goods.compareTo(s.getBigDecimal("sendPrice")) < 0) {
                return error(408, "未达到起送金额");
            }
            if (!couponNo.isEmpty() && (body.getIntValue("payType") == 1 || !usable(coupon, userId, storeId, sel))) {
                return error(407, "优惠券不可用");
            }
            JSONObject order = order(b, body, s, sel, goods, couponNo.isEmpty() ? null : coupon);
            for (Object o : sel) {
                b.list("carts").remove(cart(b, userId, ((JSONObject) o).getLongValue("productId")));
            }
            return submitted(order);
        });
        // flash sale: one unit at the flash price, while stock lasts, once per user
        b.routes.put("/order/v2/commitOrderForSeckillV2", body -> {
            int userId = body.getIntValue("userId");
            JSONObject k = b.find("seckillProducts", "seckillProductId", body.get("seckillProductId"));
            if (b.find("users", "userId", userId) == null || k == null) {
                return error(401, "抢购商品不存在");
            }
            if (k.getIntValue("stock") <= 0) {
                return error(406, "已经抢光了，谢谢参与");
            }
            if (MarketApi.bought(b, k, userId)) {
                return error(402, "每人限购一件");
            }
            if (!String.valueOf(k.get("payType")).contains(body.getString("payType"))
                    || !String.valueOf(k.get("deliveryType")).contains(body.getString("deliveryType"))) {
                return error(500, "不支持所选的支付或配送方式");
            }
            JSONObject line = new JSONObject();
            line.put("productId", 0);
            line.put("productName", k.get("name"));
            line.put("picPath", k.getJSONArray("pictures").getJSONObject(0).get("picPath"));
            line.put("price", k.get("price"));
            line.put("count", 1);
            JSONArray sel = new JSONArray();
            sel.add(line);
            k.put("stock", k.getIntValue("stock") - 1);
            JSONObject order = order(b, body, b.find("stores", "storeId", k.get("storeId")), sel, total(sel, false), null);
            order.put("seckillProductId", k.get("seckillProductId"));
            return submitted(order);
        });

        // pay hand-off: no real key or signature is made; the app hands these to the pay stand-ins
        b.routes.put("/payweixin/unifiedorder", body -> {
            JSONObject o = b.find("orders", "orderNo", body.getString("orderNo"));
            if (o == null || o.getIntValue("orderStatus") != 1) {
                return Backend.reply(-1);
            }
            JSONObject r = Backend.reply(0);
            r.put("appId", "YOUR_WECHAT_APP_ID");
            r.put("partnerId", "standin");
            // In WeChat Pay, the prepay id is issued by WeChat's unified order call; here it is
            // only the order number with "wx" in front.
            r.put("prepayId", "wx" + o.getString("orderNo"));
            r.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            r.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.put("packageValue", "Sign=WXPay");
            r.put("sign", "standin");
            return r;
        });
        b.routes.put("/pay/getAlipayNotifyUrl", body -> {
            JSONObject r = Backend.reply(0);
            // not served here: Alipay's servers would call it; the pay stand-in never does
            r.put("notifyUrl", b.url("/core/pay/alipayNotify"));
            return r;
        });
    }

    static JSONObject cart(Backend b, int userId, long productId) {
        for (Object o : b.list("carts")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("userId") == userId && c.getLongValue("productId") == productId) {
                return c;
            }
        }
        return null;
    }

    /** The user's lines of one store as the app reads them (ShoppingCarts), optionally only the selected. */
    static JSONArray lines(Backend b, int userId, long storeId, boolean selectedOnly) {
        JSONArray out = new JSONArray();
        for (Object o : b.list("carts")) {
            JSONObject c = (JSONObject) o;
            JSONObject p = b.find("products", "productId", c.get("productId"));
            if (c.getIntValue("userId") != userId || c.getLongValue("storeId") != storeId || p == null
                    || selectedOnly && !c.getBooleanValue("selected")) {
                continue;
            }
            JSONObject l = new JSONObject();
            l.put("productId", p.get("productId"));
            l.put("storeId", storeId);
            l.put("userId", userId);
            l.put("productName", p.get("name"));
            l.put("picPath", p.getJSONArray("pictures").isEmpty() ? "" : p.getJSONArray("pictures").getJSONObject(0).get("picPath"));
            l.put("price", p.get("price"));
            l.put("oldPrice", p.get("oldPrice"));
            l.put("count", c.get("count"));
            l.put("productStatus", p.getIntValue("stock") < c.getIntValue("count") ? -1 : 0);
            l.put("selected", c.getBooleanValue("selected"));
            l.put("sendPrice", b.find("stores", "storeId", storeId).get("sendPrice"));
            out.add(l);
        }
        return out;
    }

    static BigDecimal total(JSONArray lines, boolean selectedOnly) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : lines) {
            JSONObject l = (JSONObject) o;
            if (!selectedOnly || l.getBooleanValue("selected")) {
                sum = sum.add(l.getBigDecimal("price").multiply(l.getBigDecimal("count")));
            }
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** A coupon the user holds, unused, in its dates, for this store (or any), its threshold met by the selected lines. */
    static boolean usable(JSONObject c, int userId, long storeId, JSONArray sel) {
        if (c == null || c.getIntValue("userId") != userId || c.getIntValue("couponStatus") != 0
                || c.getLongValue("storeId") != 0 && c.getLongValue("storeId") != storeId
                || c.getString("beginTime").compareTo(Backend.now()) > 0 || c.getString("validTime").compareTo(Backend.now()) < 0) {
            return false;
        }
        JSONArray counted = sel;
        if (c.getIntValue("couponType") == 3) { // product coupon: only that product counts
            counted = new JSONArray();
            for (Object o : sel) {
                if (((JSONObject) o).getString("productName").equals(c.getString("productName"))) {
                    counted.add(o);
                }
            }
        }
        return !counted.isEmpty() && total(counted, false).compareTo(c.getBigDecimal("totalFee")) >= 0;
    }

    static JSONObject error(int code, String message) {
        JSONObject r = Backend.reply(code);
        r.put("errorMes", message);
        return r;
    }

    /** Builds and stores an order (status 1 unpaid for online pay, 2 awaiting delivery for cash on delivery). */
    static JSONObject order(Backend b, JSONObject body, JSONObject store, JSONArray sel, BigDecimal goods, JSONObject coupon) {
        String now = Backend.now();
        int orderId = Backend.nextId(b.list("orders"), "orderId");
        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        order.put("orderNo", new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + String.format("%04d", orderId));
        order.put("orderStatus", body.getIntValue("payType") == 1 ? 2 : 1);
        order.put("userId", body.getIntValue("userId"));
        order.put("storeId", store.get("storeId"));
        order.put("storeName", store.get("name"));
        order.put("storePhone", store.get("storePhone"));
        order.put("createTime", now);
        order.put("updateTime", now);
        order.put("payType", body.getIntValue("payType"));
        order.put("deliveryType", body.getIntValue("deliveryType"));
        order.put("userLeaveMessage", body.getString("userLeaveMessage"));
        JSONObject a = body.getJSONObject("userAddress") == null ? new JSONObject() : body.getJSONObject("userAddress");
        for (String k : new String[] {"nickname", "userPhone", "province", "city", "district", "street", "userAddress"}) {
            order.put(k, a.getString(k) == null ? "" : a.getString(k));
        }
        order.put("sex", a.getIntValue("sex"));
        JSONArray details = new JSONArray();
        for (Object o : sel) {
            JSONObject l = (JSONObject) o;
            JSONObject d = new JSONObject();
            d.put("productId", l.get("productId"));
            d.put("name", l.get("productName"));
            d.put("picPath", l.get("picPath"));
            d.put("price", l.get("price"));
            d.put("count", l.get("count"));
            details.add(d);
        }
        order.put("orderDetailList", details);
        BigDecimal cash = coupon == null ? BigDecimal.ZERO : coupon.getBigDecimal("couponCash");
        order.put("couponNo", coupon == null ? "" : coupon.getString("couponNo"));
        order.put("couponFee", cash);
        order.put("totalFee", goods.subtract(cash).max(BigDecimal.ZERO));
        if (coupon != null) {
            coupon.put("couponStatus", 1);
            coupon.put("orderId", orderId);
            coupon.put("orderNo", order.get("orderNo"));
            coupon.put("usedTime", now);
        }
        if (body.getBooleanValue("saveAddress") && body.getJSONObject("userAddress") != null) {
            JSONObject saved = (JSONObject) a.clone();
            saved.put("userAddressId", Backend.nextId(b.list("addresses"), "userAddressId"));
            saved.put("userId", body.getIntValue("userId"));
            saved.put("selected", false);
            b.list("addresses").add(saved);
        }
        b.list("orders").add(order);
        return order;
    }

    static JSONObject submitted(JSONObject order) {
        JSONObject r = Backend.reply(0);
        for (String k : new String[] {"orderNo", "orderId", "storeId", "storeName", "createTime", "totalFee", "payType"}) {
            r.put(k, order.get(k));
        }
        return r;
    }
}
