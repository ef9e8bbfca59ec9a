/*
 * Carries the parameters of a local business search request: token and account id, latitude and
 * longitude as text, retailer and search type, and business, street and postcode terms. Each
 * private field has one getter and one setter. Nothing is checked or converted, so each value goes
 * out exactly as set and stays null if never set.
 */
package com.garvorio.directory.search.dto.request;

public class LocalSearch {
    /**
     * The fields begin with capitals, so a serializer that names keys after fields, as Gson does
     * by default, writes Token, AccountId and so on.
     */
    private String Token;
    private String AccountId;
    private String Latitude;
    private String Longitude;
    private String RetailerType;
    private String SearchType;
    private String Business;
    private String Street;
    private String Postcode;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getRetailerType() {
        return RetailerType;
    }

    public void setRetailerType(String retailerType) {
        RetailerType = retailerType;
    }

    public String getSearchType() {
        return SearchType;
    }

    public void setSearchType(String searchType) {
        SearchType = searchType;
    }

    public String getBusiness() {
        return Business;
    }

    public void setBusiness(String business) {
        Business = business;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }
}
