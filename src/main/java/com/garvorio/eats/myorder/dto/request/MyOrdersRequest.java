/*
 * A request body for the account's orders: three private fields set through setters, with no
 * getters, keeping their capitalised names as they stand.
 */
package com.garvorio.eats.myorder.dto.request;

/**
 * Asks for the account's orders.
 */
public class MyOrdersRequest {

    /**
     * No value is checked here; callers set all three before sending.
     */
    private String Token;
    private String AccountId;
    private String RequestFor;

    public void setToken(String token) {
        Token = token;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setRequestFor(String requestFor) {
        RequestFor = requestFor;
    }
}
