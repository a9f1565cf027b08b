package com.selrorio.distributor.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrorio.distributor.BackendTest;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Cart data set-up and view look-ups shared by the cart tests; a tall screen shows every row. */
@Config(qualifiers = "w400dp-h1600dp")
abstract class CartBase extends BackendTest {

    /** Puts a line in user 1's cart on the server. */
    void line(int productId, int storeId, int count, boolean selected) {
        JSONObject c = new JSONObject();
        c.put("userId", 1);
        c.put("storeId", storeId);
        c.put("productId", productId);
        c.put("count", count);
        c.put("selected", selected);
        backend.list("carts").add(c);
    }

    JSONObject cart(int productId) {
        return backend.find("carts", "productId", productId);
    }

    /** Every shown view with this id, in tree order (rows repeat their ids). */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    static String text(View root, int id) {
        List<View> v = all(root, id);
        return v.isEmpty() ? null : ((TextView) v.get(0)).getText().toString();
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }
}
