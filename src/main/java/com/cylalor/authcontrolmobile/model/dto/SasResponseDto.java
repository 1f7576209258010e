/*
 * Response of a provisioning call as read by Gson: request id, result, id, version, a security
 * string and a policy list come from the JSON keys in their annotations. The request and
 * security-string list fields have no annotation, so Gson matches them by field name, and they can
 * also be filled through their setters.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * With no equals or hashCode override, two responses are equal only when they are the same object.
 */
@Keep
public class SasResponseDto implements Serializable {
    @SerializedName("RequestID")
    private String requestId;
    @SerializedName("Result")
    private String result;
    private SasRequestDto sasRequestDto;
    @SerializedName("Id")
    private String id;
    @SerializedName("Version")
    private String version;
    /**
     * The SecurityStrings key is read into a single String here, separate from securityStringList
     * below.
     */
    @SerializedName("SecurityStrings")
    private String securityString;
    private List<SecurityStringDto> securityStringList;
    /**
     * Each element of the Policy array becomes a PolicyDto; a missing key leaves the list null.
     */
    @SerializedName("Policy")
    private List<PolicyDto> policyList;

    public String getId() {
        return id;
    }

    public List<PolicyDto> getPolicyList() {
        return policyList;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResult() {
        return result;
    }

    public SasRequestDto getSasRequestDto() {
        return sasRequestDto;
    }

    public String getSecurityString() {
        return securityString;
    }

    public List<SecurityStringDto> getSecurityStringList() {
        return securityStringList;
    }

    public String getVersion() {
        return version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPolicyList(List<PolicyDto> policyList) {
        this.policyList = policyList;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSasRequestDto(SasRequestDto sasRequestDto) {
        this.sasRequestDto = sasRequestDto;
    }

    public void setSecurityString(String securityString) {
        this.securityString = securityString;
    }

    public void setSecurityStringList(List<SecurityStringDto> securityStringList) {
        this.securityStringList = securityStringList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
