/*
 * Serializable record of one one-time-code entry: the code itself, its site, user, host and port,
 * a counter, a provision code and a policy list. Identity rests on id, siteId and username. The
 * code, index, site, user and provision code setters trim their input, while otcTemp and the rest
 * are stored as given.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Keep
public class OtcDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String siteId;
	private String otc;
	private String index;
	private String description;
	private String username;
	private String hostname;
	private Integer port;
	private int counter;
	private Long dateIncluded;
	private String provisionCode;
	private List<PolicyDto> policyList;
	private String otcTemp;

	public OtcDto() {
	}

	/**
	 * Compares only id, siteId and username; unlike OathDto the provision code is not part of
	 * equality, so two entries with different codes for the same id, site and user are equal.
	 */
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof OtcDto) {
			final OtcDto other = (OtcDto) obj;
			boolean result = true;
			if (!Objects.equals(this.getId(), other.getId()))
				result = false;
			else if (!Objects.equals(this.getSiteId(), other.getSiteId()))
				result = false;
			else if (!Objects.equals(this.getUsername(), other.getUsername()))
				result = false;
			return result;
		}
		return false;
	}

	public int getCounter() {
		return counter;
	}

	public Long getDateIncluded() {
		return dateIncluded;
	}

	public String getDescription() {
		return description;
	}

	public String getHostname() {
		return hostname;
	}

	public Long getId() {
		return id;
	}

	public String getIndex() {
		return index;
	}

	public String getOtc() {
		return otc;
	}

    public String getOtcTemp() {
        return otcTemp;
    }

	/**
	 * Puts a space after every character, so an otc of "123456" gives "1 2 3 4 5 6 " with a
	 * trailing space; an empty otc gives "" and a null otc throws NullPointerException.
	 */
	public String getOtcFormatted() {
		String otcFormatted = "";
		for (int i = 0; i < otc.length(); i++) {
			otcFormatted += otc.charAt(i) + " ";
		}
		return otcFormatted;
	}

	public List<PolicyDto> getPolicyList() {
		return policyList;
	}

	public Integer getPort() {
		return port;
	}

	public String getProvisionCode() {
		return provisionCode;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Uses the same three fields as equals.
	 */
	public int hashCode() {
		return Objects.hash(getId(), getSiteId(), getUsername());
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setDateIncluded(Long dateIncluded) {
		this.dateIncluded = dateIncluded;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Trims like the other trimming setters in this class; a null argument throws
	 * NullPointerException.
	 */
	public void setIndex(String index) {
		this.index = index.trim();
	}

	public void setOtc(String otc) {
		this.otc = otc.trim();
	}

	public void setOtcTemp(String otcTemp) {
		this.otcTemp = otcTemp;
	}

	public void setPolicyList(List<PolicyDto> policyList) {
		this.policyList = policyList;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public void setProvisionCode(String provisionCode) {
		this.provisionCode = provisionCode.trim();
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId.trim();
	}

	public void setUsername(String username) {
		this.username = username.trim();
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
