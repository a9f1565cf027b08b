// Backend replacement: market endpoints (stores, ads, store page, product types, products, search,
// flash sales), over seed.json's stores, products, productTypes, seckillProducts and activities.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MarketApi {

    /** Flash sales are those of the stores within this many km of the sent location. */
    static final double SECKILL_KM = 5;

    static void register(Backend b) {
        // stores within `distance` km of lat/lng whose name holds `name`, nearest first, paged
        b.routes.put("/store/getStoreListForPaginationByLngAndLatAndDistance", body -> {
            String name = body.getString("name");
            List<JSONObject> found = near(b, body.getDoubleValue("lat"), body.getDoubleValue("lng"),
                    body.getDoubleValue("distance"));
            if (name != null && !name.isEmpty()) {
                found.removeIf(s -> !s.getString("nickname").contains(name) && !s.getString("name").contains(name));
            }
            JSONObject r = Backend.paged(found, body);
            r.put("storelist", r.remove("list"));
            return r;
        });
        b.routes.put("/activity/getActivityForAdList", body -> {
            JSONObject r = Backend.reply(0);
            r.put("activityList", b.list("activities"));
            return r;
        });
        b.routes.put("/store/getStoreVo", body -> {
            JSONObject store = b.find("stores", "storeId", body.getIntValue("storeId"));
            if (store == null) {
                return Backend.reply(-1);
            }
            JSONObject r = Backend.reply(0);
            r.put("store", withDistance(store, body.getDoubleValue("lat"), body.getDoubleValue("lng")));
            return r;
        });
        // the store's goods grouped by level-1 type, at most `count` of each
        b.routes.put("/producttype/getProductTypeIncludeProductByStoreIdLimitCount", body -> {
            JSONArray groups = new JSONArray();
            for (JSONObject type : types(b, 1)) {
                List<JSONObject> goods = products(b, body.getIntValue("storeId"), "level1", type.getLongValue("productTypeId"));
                if (!goods.isEmpty()) {
                    JSONObject group = new JSONObject();
                    group.put("productTypeName", type.getString("name"));
                    group.put("productVoList", goods.subList(0, Math.min(goods.size(), body.getIntValue("count"))));
                    groups.add(group);
                }
            }
            JSONObject r = Backend.reply(0);
            r.put("productTypeVoList", groups);
            return r;
        });
        // the types of all three levels that hold some of the store's goods
        b.routes.put("/producttype/v2/getProductTypeListExceptProductCountZero", body -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < b.list("productTypes").size(); i++) {
                JSONObject type = b.list("productTypes").getJSONObject(i);
                if (!products(b, body.getIntValue("storeId"), "level" + type.getIntValue("level"),
                        type.getLongValue("productTypeId")).isEmpty()) {
                    list.add(type);
                }
            }
            JSONObject r = Backend.reply(0);
            r.put("productTypeList", list);
            return r;
        });
        // each level filters on its own; -1 = any
        b.routes.put("/product/getProductListByAttributeForPagination", body -> {
            List<JSONObject> goods = products(b, body.getIntValue("storeId"), null, 0);
            for (String level : new String[]{"level1", "level2", "level3"}) {
                long id = body.getLongValue(level);
                if (id != -1) {
                    goods.removeIf(p -> p.getLongValue(level) != id);
                }
            }
            return Backend.paged(goods, body);
        });
        b.routes.put("/product/getProductById", body -> {
            JSONObject product = b.find("products", "productId", body.getLongValue("productId"));
            JSONObject r = Backend.reply(product == null ? -1 : 0);
            r.put("product", product);
            return r;
        });
        b.routes.put("/product/getProductListForPaginationBystoreIdAndProductName", body -> {
            String name = body.getString("productName") == null ? "" : body.getString("productName");
            List<JSONObject> goods = products(b, body.getIntValue("storeId"), null, 0);
            goods.removeIf(p -> !p.getString("name").contains(name));
            JSONObject r = Backend.paged(goods, body);
            r.put("productList", r.remove("list"));
            return r;
        });
        b.routes.put("/seckillProduct/getSeckillCarouselAPI", body -> {
            List<JSONObject> items = seckills(b, body, -1);
            JSONObject r = Backend.reply(0);
            r.put("now", Backend.now());
            r.put("seckillProducts", items.subList(0, Math.min(items.size(), body.getIntValue("count"))));
            return r;
        });
        // flash sales of the nearby stores, one group per store
        b.routes.put("/seckillProduct/getSeckillProductListAPI", body -> {
            JSONArray vos = new JSONArray();
            for (JSONObject item : seckills(b, body, body.getIntValue("userId"))) {
                JSONObject vo = vos.isEmpty() ? null : vos.getJSONObject(vos.size() - 1);
                if (vo == null || vo.getLongValue("storeId") != item.getLongValue("storeId")) {
                    vo = new JSONObject();
                    vo.put("storeId", item.get("storeId"));
                    vo.put("storeName", item.get("storeName"));
                    vo.put("seckillProducts", new JSONArray());
                    vos.add(vo);
                }
                vo.getJSONArray("seckillProducts").add(item);
            }
            JSONObject r = Backend.reply(0);
            r.put("now", Backend.now());
            r.put("seckillPicPath", b.data.getString("seckillPicPath"));
            r.put("seckillProductVos", vos);
            return r;
        });
        b.routes.put("/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI", body -> {
            JSONObject item = b.find("seckillProducts", "seckillProductId", body.getLongValue("seckillProductId"));
            if (item == null) {
                return Backend.reply(-1);
            }
            JSONObject r = Backend.reply(0);
            r.put("now", Backend.now());
            r.put("seckillProduct", seckill(b, item, body.getIntValue("userId")));
            return r;
        });
    }

    /** Metres between two points (haversine). */
    static int metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static JSONObject withDistance(JSONObject store, double lat, double lng) {
        JSONObject s = (JSONObject) store.clone();
        s.put("aboutDistance", metres(lat, lng, store.getDoubleValue("lat"), store.getDoubleValue("lng")));
        return s;
    }

    /** Open stores within km of lat/lng, nearest first, each with its aboutDistance. */
    static List<JSONObject> near(Backend b, double lat, double lng, double km) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < b.list("stores").size(); i++) {
            JSONObject s = withDistance(b.list("stores").getJSONObject(i), lat, lng);
            if (s.getIntValue("storeStatus") == 1 && s.getIntValue("aboutDistance") <= km * 1000) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingInt(s -> s.getIntValue("aboutDistance")));
        return found;
    }

    /** The store's goods, those whose field equals id when field is given. */
    static List<JSONObject> products(Backend b, int storeId, String field, long id) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < b.list("products").size(); i++) {
            JSONObject p = b.list("products").getJSONObject(i);
            if (p.getIntValue("storeId") == storeId && (field == null || p.getLongValue(field) == id)) {
                found.add(p);
            }
        }
        return found;
    }

    static List<JSONObject> types(Backend b, int level) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < b.list("productTypes").size(); i++) {
            if (b.list("productTypes").getJSONObject(i).getIntValue("level") == level) {
                found.add(b.list("productTypes").getJSONObject(i));
            }
        }
        return found;
    }

    /** Flash sales of the stores near the body's lat/lng, by store distance. */
    static List<JSONObject> seckills(Backend b, JSONObject body, int userId) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject store : near(b, body.getDoubleValue("lat"), body.getDoubleValue("lng"), SECKILL_KM)) {
            for (int i = 0; i < b.list("seckillProducts").size(); i++) {
                JSONObject item = b.list("seckillProducts").getJSONObject(i);
                if (item.getIntValue("storeId") == store.getIntValue("storeId")) {
                    items.add(seckill(b, item, userId));
                }
            }
        }
        return items;
    }

    /** The item with its store name and status for the user: 0 can buy, -1 sold out, -2 bought already. */
    static JSONObject seckill(Backend b, JSONObject item, int userId) {
        JSONObject s = (JSONObject) item.clone();
        s.put("storeName", b.find("stores", "storeId", item.get("storeId")).getString("nickname"));
        boolean bought = bought(b, item, userId);
        s.put("status", bought ? -2 : item.getIntValue("stock") <= 0 ? -1 : 0);
        s.put("statusMes", bought ? "已抢购" : item.getIntValue("stock") <= 0 ? "已抢光" : "");
        return s;
    }

    /** An order of the user, not cancelled, holds the item's seckillProductId. */
    static boolean bought(Backend b, JSONObject item, int userId) {
        boolean bought = false;
        for (int i = 0; i < b.list("orders").size(); i++) {
            JSONObject o = b.list("orders").getJSONObject(i);
            bought |= o.getIntValue("userId") == userId && o.getIntValue("orderStatus") != 9
                    && item.getLongValue("seckillProductId") == o.getLongValue("seckillProductId");
        }
        return bought;
    }
}
