/*
 * Gson model of one home-page entry: the JSON "Content" text, or null when that key is absent.
 */
package com.garvorio.user.dashboard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class HomePageDataList {

    @SerializedName("Content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
