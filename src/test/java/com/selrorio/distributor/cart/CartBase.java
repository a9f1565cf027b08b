/*
 * Gives the cart-area tests one lookup: the backend cart line for a product, or null once that
 * line is gone.
 */
package com.selrorio.distributor.cart;

import com.alibaba.fastjson.JSONObject;
import com.selrorio.distributor.BackendTest;

import org.robolectric.annotation.Config;

/** Shared by the cart tests: a tall screen shows every row. */
@Config(qualifiers = "w400dp-h1600dp")
abstract class CartBase extends BackendTest {

    JSONObject cart(int productId) {
        return backend.find("carts", "productId", productId);
    }
}
