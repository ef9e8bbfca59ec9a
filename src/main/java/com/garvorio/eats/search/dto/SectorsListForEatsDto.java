/*
 * One eats category as sent by the server, with its id, display name and image path, plus a local
 * selection flag.
 */
package com.garvorio.eats.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SectorsListForEatsDto implements Serializable {

    @SerializedName("typeid")
    @Expose
    public String category_id;

    @SerializedName("typename")
    @Expose
    public String category_name;

    @SerializedName("ImgPath")
    @Expose
    public String image;

    /**
     * Has no Gson annotations, so it is never filled from JSON; it starts false and
     * EatsBusinessCategoryAdapter flips it on each tap.
     */
    public boolean checkStatus;

}
