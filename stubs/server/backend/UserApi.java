// Backend replacement: user endpoints (login, register, SMS code, passwords) and the user's addresses.
// Passwords travel and are kept as plain text. SMS codes are random, printed on the console and kept
// in data "smsCodes" (phone -> code) until used.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class UserApi {

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        b.data.put("smsCodes", new JSONObject());

        // resultCode is a String here: "0" ok, "-1" wrong password, "-3" incomplete, "-4" no such user
        b.routes.put("/user/userLogin", body -> {
            String phone = body.getString("userPhone");
            String pwd = body.getString("passWord");
            if (empty(phone) || empty(pwd)) {
                return Backend.reply("-3");
            }
            JSONObject u = b.find("users", "userPhone", phone);
            if (u == null) {
                return Backend.reply("-4");
            }
            if (!pwd.equals(u.getString("passWord"))) {
                return Backend.reply("-1");
            }
            JSONObject user = new JSONObject();
            for (String k : new String[]{"userId", "userPhone", "inviteCode", "userStatus", "createTime"}) {
                user.put(k, u.get(k));
            }
            // the selected address first: the app copies the first one into the current location
            JSONArray list = addresses(b, u.getIntValue("userId"));
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getBooleanValue("selected")) {
                    list.add(0, list.remove(i));
                }
            }
            user.put("userAddress", list);
            JSONObject r = Backend.reply("0");
            r.put("user", user);
            return r;
        });

        // type "1" register, "10" reset password ("-1": that phone has no account)
        b.routes.put("/messageRecord/authCode", body -> {
            String phone = body.getString("userPhone");
            if (empty(phone) || "10".equals(body.getString("messageRecordType")) && b.find("users", "userPhone", phone) == null) {
                return Backend.reply("-1");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            b.data.getJSONObject("smsCodes").put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            JSONObject r = Backend.reply("0");
            r.put("messageRecordId", String.valueOf(System.currentTimeMillis()));
            return r;
        });

        // 0 ok, -1 phone taken, -2 wrong code, -3 incomplete
        b.routes.put("/user/register", body -> {
            JSONObject in = body.getJSONObject("user");
            String phone = in == null ? null : in.getString("userPhone");
            if (empty(phone) || empty(in.getString("passWord"))) {
                return Backend.reply(-3);
            }
            if (b.find("users", "userPhone", phone) != null) {
                return Backend.reply(-1);
            }
            if (!useCode(b, phone, body.getString("matchContent"))) {
                return Backend.reply(-2);
            }
            int id = Backend.nextId(b.list("users"), "userId");
            JSONObject u = new JSONObject();
            u.put("userId", id);
            u.put("userPhone", phone);
            u.put("passWord", in.getString("passWord"));
            u.put("inviteCode", String.format("YK%04d", id));
            u.put("invitedBy", in.getString("inviteCode"));
            u.put("imei", in.getString("imei"));
            u.put("userStatus", "1");
            u.put("createTime", Backend.now());
            b.list("users").add(u);
            JSONObject r = Backend.reply(0);
            r.put("userId", String.valueOf(id));
            return r;
        });

        // "0" ok, "-1" no new password, "-2" wrong code, "-3" phone not registered
        b.routes.put("/user/findPassWord", body -> {
            JSONObject u = b.find("users", "userPhone", body.getString("userPhone"));
            if (u == null) {
                return Backend.reply("-3");
            }
            if (empty(body.getString("newPassWord"))) {
                return Backend.reply("-1");
            }
            if (!useCode(b, u.getString("userPhone"), body.getString("matchContent"))) {
                return Backend.reply("-2");
            }
            u.put("passWord", body.getString("newPassWord"));
            return Backend.reply("0");
        });

        // "0" ok, "-1" failed (no such user or no new password), "-2" old password wrong
        b.routes.put("/user/modifyPassWord", body -> {
            JSONObject u = b.find("users", "userPhone", body.getString("userPhone"));
            if (u == null || empty(body.getString("newPassWord"))) {
                return Backend.reply("-1");
            }
            if (!u.getString("passWord").equals(body.getString("oldPassWord"))) {
                return Backend.reply("-2");
            }
            u.put("passWord", body.getString("newPassWord"));
            return Backend.reply("0");
        });

        // the key really is spelled userAddresseList; -1 for an unknown user
        b.routes.put("/userAddress/getUserAddressListByUserId", body -> {
            int userId = body.getIntValue("userId");
            if (b.find("users", "userId", userId) == null) {
                return Backend.reply(-1);
            }
            JSONObject r = Backend.reply(0);
            r.put("userAddresseList", addresses(b, userId));
            return r;
        });

        // selected=true: this one becomes the user's only selected address; false: unselect it
        b.routes.put("/userAddress/setIsSelectedValue", body -> {
            JSONObject a = b.find("addresses", "userAddressId", body.getLongValue("userAddressId"));
            if (!body.getBooleanValue("selected")) {
                if (a != null) {
                    a.put("selected", false);
                }
                return Backend.reply(0);
            }
            if (a == null || a.getIntValue("userId") != body.getIntValue("userId")) {
                return Backend.reply(-1);
            }
            for (Object o : addresses(b, a.getIntValue("userId"))) {
                ((JSONObject) o).put("selected", false);
            }
            a.put("selected", true);
            return Backend.reply(0);
        });

        // the selected (default) address cannot be deleted
        b.routes.put("/userAddress/delete", body -> {
            JSONObject a = b.find("addresses", "userAddressId", body.getLongValue("userAddressId"));
            if (a == null || a.getBooleanValue("selected")) {
                return Backend.reply(-1);
            }
            b.list("addresses").remove(a);
            return Backend.reply(0);
        });

        // a user's first address becomes the selected one
        b.routes.put("/userAddress/add", body -> {
            JSONObject a = new JSONObject();
            Object check = fill(b, a, body);
            if (check != null) {
                return check;
            }
            a.put("userAddressId", Backend.nextId(b.list("addresses"), "userAddressId"));
            a.put("selected", addresses(b, a.getIntValue("userId")).isEmpty());
            a.put("createTime", Backend.now());
            b.list("addresses").add(a);
            JSONObject r = Backend.reply(0);
            r.put("userAddressId", a.get("userAddressId"));
            return r;
        });

        // selected is not sent, so it keeps its value
        b.routes.put("/userAddress/update", body -> {
            JSONObject a = b.find("addresses", "userAddressId", body.getLongValue("userAddressId"));
            if (a == null) {
                return Backend.reply(-1);
            }
            if (a.getIntValue("userId") != body.getIntValue("userId")) {
                return Backend.reply(-2);
            }
            JSONObject changed = new JSONObject();
            Object check = fill(b, changed, body);
            if (check != null) {
                return check;
            }
            a.putAll(changed);
            JSONObject r = Backend.reply(0);
            r.put("userAddressId", a.get("userAddressId"));
            return r;
        });
    }

    /** Copies the form into a; the error reply (-2 no user, -4 missing field, -5 no location) or null. */
    private static Object fill(Backend b, JSONObject a, JSONObject body) {
        if (b.find("users", "userId", body.getIntValue("userId")) == null) {
            return Backend.reply(-2);
        }
        for (String k : new String[]{"nickname", "userPhone", "province", "city", "district", "street", "userAddress"}) {
            if (empty(body.getString(k))) {
                return Backend.reply(-4);
            }
            a.put(k, body.getString(k));
        }
        if (body.getDoubleValue("lat") == 0 && body.getDoubleValue("lng") == 0) {
            return Backend.reply(-5);
        }
        a.put("userId", body.getIntValue("userId"));
        a.put("sex", body.getIntValue("sex"));
        a.put("lat", String.valueOf(body.getDoubleValue("lat")));
        a.put("lng", String.valueOf(body.getDoubleValue("lng")));
        return null;
    }

    private static JSONArray addresses(Backend b, int userId) {
        JSONArray out = new JSONArray();
        for (Object o : b.list("addresses")) {
            if (((JSONObject) o).getIntValue("userId") == userId) {
                out.add(o);
            }
        }
        return out;
    }

    /** True when code is the one last sent to phone; a right code is used up. */
    private static boolean useCode(Backend b, String phone, String code) {
        JSONObject codes = b.data.getJSONObject("smsCodes");
        if (code == null || !code.trim().equals(codes.getString(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
