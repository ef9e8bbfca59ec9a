/*
 * Gson-mapped outer envelope whose only field is the category sectors result nested under the
 * CategorySectors key.
 */
package com.garvorio.eats.search.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.search.dto.CategorySectorsListForEatsResult;

import java.io.Serializable;

public class SectorsListForEatsResultWrapper implements Serializable {


    @SerializedName("CategorySectors")
    @Expose
    public CategorySectorsListForEatsResult categorySectorsListResult;
}
