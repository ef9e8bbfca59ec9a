/*
 * A request with six string fields filled by setters and no getters, so only a field-reading
 * serializer such as Gson gets the values out, using the capitalised field names as JSON keys; any
 * field never set stays null, which Gson leaves out by default.
 */
package com.garvorio.user.manageaddress.request;

/**
 * Asks for the account's delivery addresses.
 */
public class AddressListRequest {

    private String Token;
    private String AccountId;
    private String UserId;
    private String RequestFor;
    private String BusinessId;
    private String Distance;

    public void setToken(String token) {
        Token = token;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setRequestFor(String requestFor) {
        RequestFor = requestFor;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }
}
