/*
 * One category entry: id, name and image read from JSON, plus a boolean with no JSON mapping.
 */
package com.garvorio.directory.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SectorsListDto implements Serializable {
    @Expose
    @SerializedName("CategoryId")
    public String categoryId;
    @Expose
    @SerializedName("CategoryName")
    public String categoryName;
    /**
     * Starts as an empty string and stays so when the key is absent; an explicit JSON null still
     * overwrites it.
     */
    @Expose
    @SerializedName("image")
    public String image="";

    public boolean checkStatus;
}
