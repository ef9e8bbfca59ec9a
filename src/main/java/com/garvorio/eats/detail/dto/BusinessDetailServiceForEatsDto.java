/*
 * Pairs a service id with its name, both strings read by Gson from the id and service_name keys.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessDetailServiceForEatsDto implements Serializable {


    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("service_name")
    public String serviceName;
}
