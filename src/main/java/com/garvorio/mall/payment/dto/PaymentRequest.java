/*
 * Request body filled through setters and written by Gson from its private fields, each under the
 * capitalised key in its @SerializedName. It carries the account token, the card and cardholder
 * details, the IP address and the merchant id, all as strings.
 */
package com.garvorio.mall.payment.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A voucher purchase paid by card (the body of the purchase call).
 */
public class PaymentRequest {

    @SerializedName("Token")
    private String token;
    @SerializedName("AccountId")
    private String accountId;
    @SerializedName("PaymentType")
    private String paymentType;
    @SerializedName("CardNo")
    private String cardNo;
    @SerializedName("CardType")
    private String cardType;
    /**
     * Expiry month and year are strings, so a leading zero such as "03" reaches the JSON
     * unchanged.
     */
    @SerializedName("ExpMonth")
    private String expMonth;
    @SerializedName("ExpYear")
    private String expYear;
    @SerializedName("CVV")
    private String cvv;
    @SerializedName("CardHolderName")
    private String cardHolderName;
    @SerializedName("CardHolderEmail")
    private String cardHolderEmail;
    @SerializedName("IpAddress")
    private String ipAddress;
    @SerializedName("MerchantId")
    private String merchantId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    /**
     * The setter name is upper case while the field is cvv. Gson writes the key from the
     * annotation, "CVV", not from either name.
     */
    public void setCVV(String cvv) {
        this.cvv = cvv;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardHolderEmail(String cardHolderEmail) {
        this.cardHolderEmail = cardHolderEmail;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
