/*
 * Outer envelope of the category list response: Gson unwraps the CategoryListResult object into
 * status, message, category entries and error details.
 */
package com.garvorio.directory.search.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.search.dto.CategorySectorsListResult;

import java.io.Serializable;

public class SectorsListResultWrapper implements Serializable {
    @Expose
    @SerializedName("CategoryListResult")
    public CategorySectorsListResult categorySectorsListResult;
}
