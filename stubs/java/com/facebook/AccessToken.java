/*
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): the access token of
 * the signed-in user, set by LoginManager from the login result.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
