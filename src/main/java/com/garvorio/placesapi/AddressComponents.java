/*
 * One address component of a Places reply: its long name and its list of type tags, of which a
 * component may carry several.
 */
package com.garvorio.placesapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressComponents {

    @SerializedName("long_name")
    private String longName;

    @SerializedName("types")
    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public List<String> getTypes() {
        return types;
    }
}
