/*
 * Gson target for a JSON body whose one top-level key, MallRetailersVoucherDetailsResult, holds
 * the nested result object.
 */
package com.garvorio.mall.myvouchers.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallRetailersVoucherDetailsResponse
{
        /**
         * The key spelling must match the JSON exactly; a mismatch does not fail parsing but
         * leaves this field null.
         */
        @SerializedName("MallRetailersVoucherDetailsResult")
        @Expose
        private MallRetailersVoucherDetailsResult mallRetailersVoucherDetailsResult;

        public MallRetailersVoucherDetailsResult getMallRetailersVoucherDetailsResult() {
            return mallRetailersVoucherDetailsResult;
        }

        public void setMallRetailersVoucherDetailsResult(MallRetailersVoucherDetailsResult mallRetailersVoucherDetailsResult) {
            this.mallRetailersVoucherDetailsResult = mallRetailersVoucherDetailsResult;
        }


}
