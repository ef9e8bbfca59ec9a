/*
 * Reports an asynchronous outcome: a JSON result, or an AllReceiptsException.
 */
package com.starmicronics.allreceiptssdk;

import org.json.JSONObject;

public interface AllReceiptsCallback {
    void onSuccess(JSONObject result);
    void onError(AllReceiptsException e);
}
