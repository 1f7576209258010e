/*
 * Stand-in for Firebase's InstanceIdResult (Firebase's servers can't be reached here).
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
