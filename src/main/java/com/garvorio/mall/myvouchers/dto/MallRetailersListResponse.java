/*
 * Gson target for a JSON body that nests its whole payload under the single key
 * MallRetailersListResult; callers read that object through the getter.
 */
package com.garvorio.mall.myvouchers.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallRetailersListResponse
{
        @SerializedName("MallRetailersListResult")
        @Expose
        private MallRetailersListResult mallRetailersListResult;

        /**
         * Returns null when the key was absent from the parsed JSON.
         */
        public MallRetailersListResult getMallRetailersListResult() {
            return mallRetailersListResult;
        }

        public void setMallRetailersListResult(MallRetailersListResult mallRetailersListResult) {
            this.mallRetailersListResult = mallRetailersListResult;
        }


}
