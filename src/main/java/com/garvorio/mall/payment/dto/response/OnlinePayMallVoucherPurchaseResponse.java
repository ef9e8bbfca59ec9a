/*
 * Gson target that unwraps the object under the JSON key OnlinePayMallVoucherPurchaseResult; the
 * setter lets code build the wrapper without parsing.
 */
package com.garvorio.mall.payment.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlinePayMallVoucherPurchaseResponse {

    @SerializedName("OnlinePayMallVoucherPurchaseResult")
    @Expose
    private OnlinePayMallVoucherPurchaseResult onlinePayMallVoucherPurchaseResult;

    /**
     * Returns null when the response omitted the key, or when the object was built without a call
     * to the setter.
     */
    public OnlinePayMallVoucherPurchaseResult getOnlinePayMallVoucherPurchaseResult() {
        return onlinePayMallVoucherPurchaseResult;
    }

    public void setOnlinePayMallVoucherPurchaseResult(OnlinePayMallVoucherPurchaseResult onlinePayMallVoucherPurchaseResult) {
        this.onlinePayMallVoucherPurchaseResult = onlinePayMallVoucherPurchaseResult;
    }

}
