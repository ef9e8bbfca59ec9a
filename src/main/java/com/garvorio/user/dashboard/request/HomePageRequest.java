/*
 * Holds one token string for a request, set and read through a plain getter and setter.
 */
package com.garvorio.user.dashboard.request;

@SuppressWarnings("unused")
public class HomePageRequest {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
