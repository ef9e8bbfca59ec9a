package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Registration data sent as JSON, one string per form value, each written under the key in its
 * annotation, so renaming a field does not change the JSON. The date of birth and age group are
 * plain strings, so their format is not checked here.
 */
public class RegisterDataDto implements Serializable {
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("Mobile")
    @Expose
    public String mobile;
    @SerializedName("sEmail")
    @Expose
    public String sEmail;
    @SerializedName("sPassword")
    @Expose
    public String sPassword;
    @SerializedName("sHomePostcode")
    @Expose
    public String sHomePostcode;
    @SerializedName("sWorkPostcode")
    @Expose
    public String sWorkPostcode;
    @SerializedName("sToken")
    @Expose
    public String sToken;
    @SerializedName("iReferralCode")
    @Expose
    public String iReferralCode;
    @SerializedName("sGender")
    @Expose
    public String sGender;
    @SerializedName("DOB")
    @Expose
    public String dob;
    @SerializedName("sAgeGroup")
    @Expose
    public String sAgeGroup;
    /**
     * Starts as an empty string, so Gson, which skips null fields by default, still writes this
     * key when no passions are chosen. On reading, the class's default constructor runs first, so
     * a missing key leaves it empty.
     */
    @SerializedName("sPassionDetails")
    @Expose
    public String sPassionDetails = "";
    @SerializedName("QRCodeInput")
    @Expose
    public String qRCodeInput;
}
