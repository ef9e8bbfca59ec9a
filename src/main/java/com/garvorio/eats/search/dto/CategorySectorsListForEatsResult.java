/*
 * Gson-mapped body of a category sectors reply, holding a status and message string, error
 * details, and the list of sector entries found under the JSON key Sectors.
 */
package com.garvorio.eats.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;
import java.util.ArrayList;

public class CategorySectorsListForEatsResult implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("msg")
    @Expose
    public String message;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    /**
     * Gson leaves this null when the Sectors key is absent, so callers should not assume a list.
     */
    @SerializedName("Sectors")
    @Expose
    public ArrayList<SectorsListForEatsDto> sectorsList;


}
