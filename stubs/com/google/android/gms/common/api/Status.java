/*
 * Stand-in for Play services' Status (Play services don't run here): a status code and message,
 * itself a result.
 */
package com.google.android.gms.common.api;

import api.ApiResult;

public final class Status implements ApiResult {

    private final int statusCode;

    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "Status{" + statusCode + ": " + statusMessage + "}";
    }
}
