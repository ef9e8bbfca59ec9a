/*
 * Holds one retailer promotion as Gson parses it: a name, type, start and end date, plus
 * twenty-eight slots covering seven days times Morning, Afternoon, Evening and Fullday. Each slot
 * is its own String field whose name equals its JSON key, so code picking a slot must name the
 * field, for example WEDEvening for day WED and period Evening. The fields are declared in no day
 * order.
 */
package com.garvorio.directory.scanpay.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailerPromotion implements Serializable {

    /**
     * A slot left out of the response stays null, so code reading slots must check for null before
     * comparing values.
     */
    @SerializedName("MONMorning")
    @Expose
    public String MONMorning;

    @SerializedName("MONEvening")
    @Expose
    public String MONEvening;

    @SerializedName("SATEvening")
    @Expose
    public String SATEvening;

    @SerializedName("THUAfternoon")
    @Expose
    public String THUAfternoon;

    @SerializedName("MONFullday")
    @Expose
    public String MONFullday;

    @SerializedName("TUEFullday")
    @Expose
    public String TUEFullday;

    @SerializedName("WEDEvening")
    @Expose
    public String WEDEvening;

    @SerializedName("SUNAfternoon")
    @Expose
    public String SUNAfternoon;

    @SerializedName("FRIAfternoon")
    @Expose
    public String FRIAfternoon;

    @SerializedName("WEDAfternoon")
    @Expose
    public String WEDAfternoon;

    @SerializedName("FRIEvening")
    @Expose
    public String FRIEvening;

    @SerializedName("WEDFullday")
    @Expose
    public String WEDFullday;

    /**
     * Start and end dates are plain Strings; the class does no parsing or range check, so a start
     * later than the end passes through unchanged.
     */
    @SerializedName("Enddate")
    @Expose
    public String enddate;

    @SerializedName("WEDMorning")
    @Expose
    public String WEDMorning;

    @SerializedName("FRIFullday")
    @Expose
    public String FRIFullday;

    @SerializedName("SATAfternoon")
    @Expose
    public String SATAfternoon;

    @SerializedName("SATFullday")
    @Expose
    public String SATFullday;

    @SerializedName("FRIMorning")
    @Expose
    public String FRIMorning;

    @SerializedName("TUEEvening")
    @Expose
    public String TUEEvening;

    @SerializedName("MONAfternoon")
    @Expose
    public String MONAfternoon;

    @SerializedName("SUNEvening")
    @Expose
    public String SUNEvening;

    @SerializedName("PromotionName")
    @Expose
    public String promotionName;

    @SerializedName("THUFullday")
    @Expose
    public String THUFullday;

    @SerializedName("SUNFullday")
    @Expose
    public String SUNFullday;

    @SerializedName("SATMorning")
    @Expose
    public String SATMorning;

    @SerializedName("SUNMorning")
    @Expose
    public String SUNMorning;

    @SerializedName("THUEvening")
    @Expose
    public String THUEvening;

    /**
     * Unlike promotionName, this field keeps the key's capital letter; both spellings are legal
     * Java, and only the annotation controls the JSON key.
     */
    @SerializedName("PromotionType")
    @Expose
    public String PromotionType;

    @SerializedName("Startdate")
    @Expose
    public String startdate;

    @SerializedName("TUEMorning")
    @Expose
    public String TUEMorning;

    @SerializedName("THUMorning")
    @Expose
    public String THUMorning;

    @SerializedName("TUEAfternoon")
    @Expose
    public String TUEAfternoon;
}
