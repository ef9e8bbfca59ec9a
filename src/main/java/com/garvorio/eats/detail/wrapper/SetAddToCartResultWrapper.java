/*
 * Unwraps an add-to-cart reply whose result sits under the top-level JSON key Cart, binding it to
 * AddToCartResult.
 */
package com.garvorio.eats.detail.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.detail.dto.AddToCartResult;

import java.io.Serializable;

public class SetAddToCartResultWrapper implements Serializable {

    @Expose
    @SerializedName("Cart")
    public AddToCartResult addToCartResult;
}
