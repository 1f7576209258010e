/*
 * Serializable triple of site id, username and provision code; its equality, hash and string form
 * all come from those three fields. Each setter trims its argument, so a null value throws
 * NullPointerException.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Keep
public class ProvisionInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String siteId;
	private String username;
	private String provisionCode;

	public ProvisionInfoDto() {
	}

	/**
	 * Equal only when all three fields match; since the setters trim, whitespace around a value
	 * passed through them does not affect the result.
	 */
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ProvisionInfoDto) {
			final ProvisionInfoDto other = (ProvisionInfoDto) obj;
			boolean result = true;
			if (!Objects.equals(this.getSiteId(), other.getSiteId()))
				result = false;
			else if (!Objects.equals(this.getUsername(), other.getUsername()))
				result = false;
			else if (!Objects.equals(this.getProvisionCode(), other.getProvisionCode()))
				result = false;
			return result;
		}
		return false;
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
	 * Hashes the same three fields that equals checks.
	 */
	public int hashCode() {
		return Objects.hash(getSiteId(), getUsername(), getProvisionCode());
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
