/*
 * Gson fills one comment under a review from a reply.
 */
package com.garvorio.directory.review.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentsDto implements Serializable {

    /**
     * Starts as "", so a commenter with no image gives an empty string rather than null.
     */
    @SerializedName("image")
    @Expose
    public String image = "";

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("placeDate")
    @Expose
    public String placeDate;

    @SerializedName("comment")
    @Expose
    public String comment;
}
