/*
 * Wraps the cart quantity-change result under the JSON key Cart, so Gson reads the outer object of
 * the reply.
 */
package com.garvorio.eats.mycart.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.mycart.dto.CartChangeQuantityResult;

import java.io.Serializable;

public class CartChangeQuantityResultWrapper implements Serializable {

    @SerializedName("Cart")
    @Expose
    public CartChangeQuantityResult cartChangeQuantityResult;

}
