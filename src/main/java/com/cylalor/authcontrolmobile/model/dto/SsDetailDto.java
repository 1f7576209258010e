/*
 * Server settings as read from JSON: host and port, connection type, and string flags for SSL,
 * OATH, PIN, local and push support, plus the request and response of a provisioning exchange.
 * Each flag has an is-method that turns it into a boolean, and equality and hash rest on the
 * hostname only.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Keep
public class SsDetailDto implements Serializable {
    private String hostname;
    private Integer port;
    /**
     * The JSON key is usingSSL, so the field name alone would not match it.
     */
    @SerializedName("usingSSL")
    private String usingSsl;
    private String connectionType;
    private String oath;
    private String pin;
    private String local;
    private String pushSupport;
    /**
     * The request and response pair have no annotation and are matched by field name when read
     * from JSON, or filled through setters.
     */
    private SasRequestDto sasRequestDto;
    private SasResponseDto sasResponseDto;

    public SsDetailDto() {
    }

    /**
     * Compares hostname alone, so two settings for the same host with different ports or flags are
     * equal.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SsDetailDto) {
            final SsDetailDto other = (SsDetailDto) obj;
            boolean result = true;
            if (!Objects.equals(this.getHostname(), other.getHostname()))
                result = false;
            return result;
        }
        return false;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getHostname() {
        return hostname;
    }

    public String getLocal() {
        return local;
    }

    public String getOath() {
        return oath;
    }

    public String getPin() {
        return pin;
    }

    public Integer getPort() {
        return port;
    }

    public String getPushSupport() {
        return pushSupport;
    }

    public SasRequestDto getSasRequestDto() {
        return sasRequestDto;
    }

    public SasResponseDto getSasResponseDto() {
        return sasResponseDto;
    }

    public String getUsingSsl() {
        return usingSsl;
    }

    /**
     * Hashes the hostname only, matching equals.
     */
    public int hashCode() {
        return Objects.hash(getHostname());
    }

    /**
     * True only for the exact string YES; "yes", "NO" and any other value give false, and a null
     * flag throws NullPointerException because equals is called on it.
     */
    public boolean isLocal() {
        return getLocal().equals("YES");
    }

    public boolean isOath() {
        return getOath().equals("YES");
    }

    public boolean isPin() {
        return getPin().equals("YES");
    }

    public boolean isPushSupport() {
        return getPushSupport().equals("YES");
    }

    /**
     * Reads the value mapped from usingSSL under the same exact YES rule.
     */
    public boolean isUsingSsl() {
        return getUsingSsl().equals("YES");
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setOath(String oath) {
        this.oath = oath;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setPushSupport(String pushSupport) {
        this.pushSupport = pushSupport;
    }

    public void setSasRequestDto(SasRequestDto sasRequestDto) {
        this.sasRequestDto = sasRequestDto;
    }

    public void setSasResponseDto(SasResponseDto sasResponseDto) {
        this.sasResponseDto = sasResponseDto;
    }

    public void setUsingSsl(String usingSsl) {
        this.usingSsl = usingSsl;
    }

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
