/*
 * Request body for a provisioning call, mapped by Gson to capitalized JSON keys such as Action,
 * PushId and DeviceOS. Action, deviceOs and version start with fixed defaults, so a newly built
 * request carries them unless a setter replaces them.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class SasRequestDto implements Serializable {
    @SerializedName("Action")
    private String action = "Provision";
    /**
     * id, pushId, username and provisionCode have no default and stay null until set; Gson leaves
     * null fields out of the JSON by default.
     */
    @SerializedName("Id")
    private String id;
    @SerializedName("PushId")
    private String pushId;
    @SerializedName("Username")
    private String username;
    @SerializedName("ProvisionCode")
    private String provisionCode;
    @SerializedName("DeviceOS")
    private String deviceOs = "ANDROID";
    @SerializedName("Version")
    private String version = "3.6";

    public String getAction() {
        return action;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getId() {
        return id;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public String getPushId() {
        return pushId;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Unlike the DTO setters that trim, these store values exactly as given, including null.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
