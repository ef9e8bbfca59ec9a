/*
 * Unwraps the top-level "BusinessInfoResults" object of a response into a BusinessDetailResult; if
 * that key is absent, the field stays null.
 */
package com.garvorio.directory.scanpay.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.scanpay.dto.BusinessDetailResult;

import java.io.Serializable;

public class BusinessDetailResultWrapper implements Serializable {

    @SerializedName("BusinessInfoResults")
    @Expose
    public BusinessDetailResult businessDetailResult;
}
