/*
 * Holds a category-list response as Gson maps it: status and message text, the category entries
 * and any error details.
 */
package com.garvorio.directory.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorySectorsListResult implements Serializable {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Stays null, not empty, when the JSON has no CategoryList key.
     */
    @Expose
    @SerializedName("CategoryList")
    public ArrayList<SectorsListDto> categoryList;

    @Expose
    @SerializedName("ErrorDetails")
    public ErrorDetailsDto errorDetails;
}
