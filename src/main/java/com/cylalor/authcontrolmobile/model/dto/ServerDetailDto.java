/*
 * Server reply holding a response code, an error description and the nested server details under
 * the SSDetails key. Its equality, hash and string form let it be used in collections, with
 * identity resting on the response code alone.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Keep
public class ServerDetailDto implements Serializable {
    private Integer responseCode;
    private String errorDescription;
    @SerializedName("SSDetails")
    private SsDetailDto ssDetailDto;

    public ServerDetailDto() {
    }

    /**
     * Both comparisons check responseCode, so two instances with the same code are equal even when
     * their descriptions or details differ.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ServerDetailDto) {
            final ServerDetailDto other = (ServerDetailDto) obj;
            boolean result = true;
            if (!Objects.equals(this.getResponseCode(), other.getResponseCode()))
                result = false;
            else if (!Objects.equals(this.getResponseCode(), other.getResponseCode()))
                result = false;
            return result;
        }
        return false;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public SsDetailDto getSsDetailDto() {
        return ssDetailDto;
    }

    /**
     * Hashes only the response code, matching equals; for example, two replies with code 200 and
     * different errors land in the same bucket.
     */
    public int hashCode() {
        return Objects.hash(getResponseCode(), getResponseCode());
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public void setSsDetailDto(SsDetailDto ssDetailDto) {
        this.ssDetailDto = ssDetailDto;
    }

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
