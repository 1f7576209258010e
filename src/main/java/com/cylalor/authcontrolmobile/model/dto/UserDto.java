/*
 * Plain serializable holder of a username, a provision code and server details, the last kept as a
 * single String. Setters store values unchanged, and with no equals override two instances are
 * equal only when they are the same object.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserDto implements Serializable {
    private String username;
    private String provisionCode;
    private String serverDetails;

    public String getProvisionCode() {
        return provisionCode;
    }

    public String getServerDetails() {
        return serverDetails;
    }

    public String getUsername() {
        return username;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setServerDetails(String serverDetails) {
        this.serverDetails = serverDetails;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
