package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a user's profile, shared by the login, registration and account replies. Most
 * fields list alternate keys, so Gson fills a field from whichever spelling a reply uses, while
 * writing always uses the value name. address() builds one display line from three of these
 * fields.
 */
public class UserBasicInfo implements Serializable {
    /**
     * If a reply holds both account_id and AccountId, Gson keeps the last one it reads.
     */
    @SerializedName(value = "account_id", alternate = "AccountId")
    @Expose
    public String accountId;
    @SerializedName(value = "user_id", alternate = "UserId")
    @Expose
    public String userId;
    @SerializedName(value = "Name", alternate = {"UserName", "userName"})
    @Expose
    public String name;
    @SerializedName(value = "email", alternate = "Email")
    @Expose
    public String email;
    @SerializedName(value = "Mobile", alternate = "MobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("Address")
    @Expose
    public String address;
    @SerializedName(value = "country", alternate = "Country")
    @Expose
    public String country;
    @SerializedName(value = "city", alternate = "City")
    @Expose
    public String city;
    @SerializedName(value = "Home_postcode", alternate = "HomePostcode")
    @Expose
    public String homePostcode;
    @SerializedName(value = "Work_postcode", alternate = "WorkPostcode")
    @Expose
    public String workPostcode;
    /**
     * The token count is kept as a string, as sent, and is not parsed into a number here.
     */
    @SerializedName("NoofTokens")
    @Expose
    public String noOfTokens;
    @SerializedName("VoucherCode")
    @Expose
    public String voucherCode;
    @SerializedName(value = "QRCode", alternate = "QrCode")
    @Expose
    public String qRCodeOutput;
    @SerializedName(value = "createdDate", alternate = "AccountCreatedDate")
    @Expose
    public String createdDate;
    @SerializedName(value = "profile_pic", alternate = "ProfilePicture")
    @Expose
    public String image;
    @SerializedName(value = "passionDetails", alternate = {"PassionDetails", "Passions"})
    @Expose
    public String passionDetails;
    @SerializedName("Agegroup")
    @Expose
    public String ageGroup;
    @SerializedName("Dateofbirth")
    @Expose
    public String dob;
    @SerializedName(value = "gender", alternate = "Gender")
    @Expose
    public String gender;

    /**
     * Joins address, city and country in that order, skipping any that are null or empty. With
     * address "1 High St", city "Leeds" and no country, the result is "1 High St, Leeds"; with all
     * three empty it is "".
     */
    public String address() {

        StringBuilder stringBuilder = new StringBuilder();

        if (address != null && !address.isEmpty())
            stringBuilder.append(address);
        // City and country are each added after a comma and a space, while the street address,
        // when present, comes first with no separator.
        if (city != null && !city.isEmpty())

            stringBuilder.append(", ").append(city);
        if (country != null && !country.isEmpty())
            stringBuilder.append(", ").append(country);


        return stringBuilder.toString();
    }
}
