/*
 * Request body that callers fill through setters alone. Gson writes it to JSON by reading the
 * private fields directly, so the class needs no getters. The server sees the capitalised key in
 * each @SerializedName, not the Java field name, so those values must not change when fields are
 * renamed.
 */
package com.garvorio.eats.payment.dto;

import com.google.gson.annotations.SerializedName;

/**
 * An order of the account's cart, paid in cash on delivery or online (the body of both payment calls).
 */
public class PaymentIntegrationApi {

    /**
     * Under Gson's default settings, a field that is never set stays null and is left out of the
     * JSON rather than sent as an empty value.
     */
    @SerializedName("Token")
    private String token;
    @SerializedName("AccountId")
    private String accountId;
    @SerializedName("BusinessId")
    private String businessId;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("PaymentType")
    private String paymentType;
    @SerializedName("SpecialIns")
    private String specialIns;
    @SerializedName("AllergyIns")
    private String allergyIns;
    /**
     * Sent as a string like every field here, so callers must format any number before setting it.
     */
    @SerializedName("Distance")
    private String distance;
    @SerializedName("OrderType")
    private String orderType;
    @SerializedName("IpAddress")
    private String ipAddress;
    /**
     * The three URL fields travel in the body as plain strings, and this class checks none of
     * them.
     */
    @SerializedName("SuccessUrl")
    private String successUrl;
    @SerializedName("FailureUrl")
    private String failureUrl;
    @SerializedName("BackUrl")
    private String backUrl;
    @SerializedName("Platforms")
    private String platforms;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSpecialIns(String specialIns) {
        this.specialIns = specialIns;
    }

    public void setAllergyIns(String allergyIns) {
        this.allergyIns = allergyIns;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public void setFailureUrl(String failureUrl) {
        this.failureUrl = failureUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }
}
