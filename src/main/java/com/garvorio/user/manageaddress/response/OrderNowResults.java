/*
 * Gson model of the order-now response: error details, a message and the OrderNow wrapper around
 * the address list.
 */
package com.garvorio.user.manageaddress.response;

import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderNowResults {

    @SerializedName("ErrorDetails")
    @Expose
    private ErrorDetails errorDetails;

    /**
     * The JSON key is lower-case "msg", unlike the capitalised keys beside it.
     */
    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("OrderNow")
    @Expose
    private OrderNow orderNow;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public String getMessage() {
        return message;
    }

    public OrderNow getOrderNow() {
        return orderNow;
    }
}
