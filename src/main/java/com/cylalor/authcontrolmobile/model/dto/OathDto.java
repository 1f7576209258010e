/*
 * Serializable record of one OATH entry, identified by id, site, username and provision code. The
 * description, date, pin and select fields travel with it but take no part in identity, and the
 * three identity string setters trim their input.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Keep
public class OathDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String siteId;
	private String username;
	private String provisionCode;
	private String description;
	private Long dateIncluded;
	private boolean pin;
	private boolean select;

	public OathDto() {
	}

	/**
	 * Two entries are equal only when id, siteId, username and provisionCode all match, with null
	 * equal to null; the other four fields are not compared, so entries that differ only in pin or
	 * select are equal.
	 */
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof OathDto) {
			final OathDto other = (OathDto) obj;
			boolean result = true;
			if (!Objects.equals(this.getId(), other.getId()))
				result = false;
			else if (!Objects.equals(this.getSiteId(), other.getSiteId()))
				result = false;
			else if (!Objects.equals(this.getUsername(), other.getUsername()))
				result = false;
			else if (!Objects.equals(this.getProvisionCode(), other.getProvisionCode()))
				result = false;
			return result;
		}
		return false;
	}

	public Long getDateIncluded() {
		return dateIncluded;
	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return id;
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
	 * Hashes the same four fields that equals compares, which keeps the two consistent in
	 * hash-based collections.
	 */
	public int hashCode() {
		return Objects.hash(getId(), getSiteId(), getUsername(), getProvisionCode());
	}

	public boolean isPin() {
		return pin;
	}

	public boolean isSelect() {
		return select;
	}

	public void setDateIncluded(Long dateIncluded) {
		this.dateIncluded = dateIncluded;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPin(boolean pin) {
		this.pin = pin;
	}

	public void setProvisionCode(String provisionCode) {
		// Trims surrounding whitespace, so " abc " and "abc" end up equal; a null argument throws
		// NullPointerException.
		this.provisionCode = provisionCode.trim();
	}

	public void setSelect(boolean select) {
		this.select = select;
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
