/*
 * Wraps the full cart result under the JSON key Cart, the outer object Gson reads for a cart
 * reply.
 */
package com.garvorio.eats.mycart.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.mycart.dto.CartDetailResult;

import java.io.Serializable;

public class CartDetailResultWrapper implements Serializable {

    @SerializedName("Cart")
    @Expose
    public CartDetailResult cartDetailResult;

}
