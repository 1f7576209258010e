/*
 * Carries one stored configuration record across Android Parcels. It holds 35 fields of
 * provisioning, server, push, security-string and support settings, each with a plain getter and
 * setter. writeToParcel and the private Parcel constructor move the fields in one fixed order, 17
 * as ints and 18 as strings. CREATOR is how the platform rebuilds an instance from that stream.
 * Identity rests on id alone: equals and hashCode ignore every other field.
 */
package com.cylalor.authcontrolmobile.to;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * Keep tells code shrinkers not to remove or rename this class, so its name and members stay as
 * written.
 */
@Keep
public class ConfParcel implements Parcelable {
    /**
     * The only field used by equals and hashCode. Changing it while the object is in a HashSet, or
     * is a HashMap key, leaves it in the wrong bucket.
     */
    private Integer id;
    private String configurationDate;
    private String modificationDate;
    private String server;
    private String appSwivel;
    /**
     * Every Integer field is boxed, so it can be null in memory. It still crosses a Parcel as a
     * primitive int, and writeInt cannot send a null.
     */
    private Integer port;
    private Integer ssl;
    private String userName;
    private String provisionCode;
    private String siteId;
    private String pushId;
    private Integer responseCode;
    private String errorDescription;
    private Integer local;
    private Integer oath;
    private Integer pin;
    private Integer push;
    private String version;
    private String requestId;
    private String result;
    private String error;
    private String provisionId;
    private Integer securityStringIndex;
    private Integer securityStringIndexFromCore;
    private Integer securityStringsRemains;
    private Integer promptForPinOTCExtraction;
    private Integer allowToSetPromptForPin;
    private Integer allowUserToBrowseStrings;
    private Integer provisionCodeNumber;
    private String supportEmailAddress;
    private String supportPhoneNumber;
    private String vpnUrlScheme;
    private Integer showSettings;
    private Integer syncIndex;
    /**
     * Last field in both the write and the read order. A new field must be added at the same
     * position in both methods.
     */
    private String jsonSecurityStrings;

    /**
     * Leaves every field null. All 17 Integer fields need values before writeToParcel is called.
     */
    public ConfParcel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel holds no field names.
     * Swapping two reads of the same kind would silently exchange their values, and a kind
     * mismatch misreads the rest of the stream. A string written as null comes back null, while
     * each Integer comes back non-null.
     */
    private ConfParcel(Parcel in) {
        // For example, a record written with id 12 and a null configurationDate reads back 12
        // first, then null for configurationDate.
        this.id = in.readInt();
        this.configurationDate = in.readString();
        this.modificationDate = in.readString();
        this.server = in.readString();
        this.appSwivel = in.readString();
        // port and ssl sit between appSwivel and userName in the stream, and the write side keeps
        // the same neighbours.
        this.port = in.readInt();
        this.ssl = in.readInt();
        this.userName = in.readString();
        this.provisionCode = in.readString();
        this.siteId = in.readString();
        this.pushId = in.readString();
        this.responseCode = in.readInt();
        this.errorDescription = in.readString();
        this.local = in.readInt();
        this.oath = in.readInt();
        this.pin = in.readInt();
        this.push = in.readInt();
        this.version = in.readString();
        this.requestId = in.readString();
        this.result = in.readString();
        this.error = in.readString();
        this.provisionId = in.readString();
        this.securityStringIndex = in.readInt();
        this.securityStringIndexFromCore = in.readInt();
        this.securityStringsRemains = in.readInt();
        this.promptForPinOTCExtraction = in.readInt();
        this.allowToSetPromptForPin = in.readInt();
        this.allowUserToBrowseStrings = in.readInt();
        this.provisionCodeNumber = in.readInt();
        this.supportEmailAddress = in.readString();
        this.supportPhoneNumber = in.readString();
        this.vpnUrlScheme = in.readString();
        this.showSettings = in.readInt();
        this.syncIndex = in.readInt();
        this.jsonSecurityStrings = in.readString();
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two records with the same id are equal even if every other field differs; for example, two
     * records with id 7 but different servers are equal. Two records whose id is null are also
     * equal. The getClass check rejects subclasses, which keeps equality symmetric.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ConfParcel other = (ConfParcel) obj;
        // Objects.equals handles null on either side, so a null id matches only another null id.
        return Objects.equals(this.id, other.id);
    }

    /**
     * Integer getters return null for any field not set since the no-argument constructor ran.
     */
    public Integer getAllowToSetPromptForPin() {
        return this.allowToSetPromptForPin;
    }

    public Integer getAllowUserToBrowseStrings() {
        return this.allowUserToBrowseStrings;
    }

    public String getAppSwivel() {
        return this.appSwivel;
    }

    public String getConfigurationDate() {
        return this.configurationDate;
    }

    public String getError() {
        return this.error;
    }

    public String getErrorDescription() {
        return this.errorDescription;
    }

    public Integer getId() {
        return this.id;
    }

    public String getJsonSecurityStrings() {
        return this.jsonSecurityStrings;
    }

    public Integer getLocal() {
        return this.local;
    }

    public String getModificationDate() {
        return this.modificationDate;
    }

    public Integer getOath() {
        return this.oath;
    }

    public Integer getPin() {
        return this.pin;
    }

    public Integer getPort() {
        return this.port;
    }

    public Integer getPromptForPinOTCExtraction() {
        return this.promptForPinOTCExtraction;
    }

    public String getProvisionCode() {
        return this.provisionCode;
    }

    public Integer getProvisionCodeNumber() {
        return this.provisionCodeNumber;
    }

    public String getProvisionId() {
        return this.provisionId;
    }

    public Integer getPush() {
        return this.push;
    }

    public String getPushId() {
        return this.pushId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public Integer getResponseCode() {
        return this.responseCode;
    }

    public String getResult() {
        return this.result;
    }

    public Integer getSecurityStringIndex() {
        return this.securityStringIndex;
    }

    public Integer getSecurityStringIndexFromCore() {
        return this.securityStringIndexFromCore;
    }

    public Integer getSecurityStringsRemains() {
        return this.securityStringsRemains;
    }

    public String getServer() {
        return this.server;
    }

    public Integer getShowSettings() {
        return this.showSettings;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public Integer getSsl() {
        return this.ssl;
    }

    public String getSupportEmailAddress() {
        return this.supportEmailAddress;
    }

    public String getSupportPhoneNumber() {
        return this.supportPhoneNumber;
    }

    public Integer getSyncIndex() {
        return this.syncIndex;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVpnUrlScheme() {
        return this.vpnUrlScheme;
    }

    /**
     * Agrees with equals because it hashes only id; a null id hashes as 0. For example, an id of 5
     * gives 36.
     */
    @Override
    public int hashCode() {
        return 31 + Objects.hashCode(this.id);
    }

    public void setAllowToSetPromptForPin(Integer allowToSetPromptForPin) {
        this.allowToSetPromptForPin = allowToSetPromptForPin;
    }

    public void setAllowUserToBrowseStrings(Integer allowUserToBrowseStrings) {
        this.allowUserToBrowseStrings = allowUserToBrowseStrings;
    }

    public void setAppSwivel(String appSwivel) {
        this.appSwivel = appSwivel;
    }

    public void setConfigurationDate(String configurationDate) {
        this.configurationDate = configurationDate;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * Changes both equality and the hash code; see the id field for the effect on hashed
     * collections.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setJsonSecurityStrings(String jsonSecurityStrings) {
        this.jsonSecurityStrings = jsonSecurityStrings;
    }

    public void setLocal(Integer local) {
        this.local = local;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setOath(Integer oath) {
        this.oath = oath;
    }

    public void setPin(Integer pin) {
        this.pin = pin;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setPromptForPinOTCExtraction(Integer promptForPinOTCExtraction) {
        this.promptForPinOTCExtraction = promptForPinOTCExtraction;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setProvisionCodeNumber(Integer provisionCodeNumber) {
        this.provisionCodeNumber = provisionCodeNumber;
    }

    public void setProvisionId(String provisionId) {
        this.provisionId = provisionId;
    }

    public void setPush(Integer push) {
        this.push = push;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSecurityStringIndex(Integer securityStringIndex) {
        this.securityStringIndex = securityStringIndex;
    }

    public void setSecurityStringIndexFromCore(Integer securityStringIndexFromCore) {
        this.securityStringIndexFromCore = securityStringIndexFromCore;
    }

    public void setSecurityStringsRemains(Integer securityStringsRemains) {
        this.securityStringsRemains = securityStringsRemains;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setShowSettings(Integer showSettings) {
        this.showSettings = showSettings;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSsl(Integer ssl) {
        this.ssl = ssl;
    }

    public void setSupportEmailAddress(String supportEmailAddress) {
        this.supportEmailAddress = supportEmailAddress;
    }

    public void setSupportPhoneNumber(String supportPhoneNumber) {
        this.supportPhoneNumber = supportPhoneNumber;
    }

    public void setSyncIndex(Integer syncIndex) {
        this.syncIndex = syncIndex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVpnUrlScheme(String vpnUrlScheme) {
        this.vpnUrlScheme = vpnUrlScheme;
    }

    /**
     * writeInt unboxes each Integer getter's result, so a null Integer field throws
     * NullPointerException here and leaves the parcel partly written. String fields may be null.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first, matching the first read in the Parcel constructor.
        dest.writeInt(this.getId());
        dest.writeString(this.getConfigurationDate());
        dest.writeString(this.getModificationDate());
        dest.writeString(this.getServer());
        dest.writeString(this.getAppSwivel());
        dest.writeInt(this.getPort());
        dest.writeInt(this.getSsl());
        dest.writeString(this.getUserName());
        dest.writeString(this.getProvisionCode());
        dest.writeString(this.getSiteId());
        dest.writeString(this.getPushId());
        dest.writeInt(this.getResponseCode());
        dest.writeString(this.getErrorDescription());
        dest.writeInt(this.getLocal());
        dest.writeInt(this.getOath());
        dest.writeInt(this.getPin());
        dest.writeInt(this.getPush());
        dest.writeString(this.getVersion());
        dest.writeString(this.getRequestId());
        dest.writeString(this.getResult());
        dest.writeString(this.getError());
        dest.writeString(this.getProvisionId());
        // The security-string counters and flags that follow are all ints, written in the same
        // order as the reads that begin at securityStringIndex.
        dest.writeInt(this.getSecurityStringIndex());
        dest.writeInt(this.getSecurityStringIndexFromCore());
        dest.writeInt(this.getSecurityStringsRemains());
        dest.writeInt(this.getPromptForPinOTCExtraction());
        dest.writeInt(this.getAllowToSetPromptForPin());
        dest.writeInt(this.getAllowUserToBrowseStrings());
        dest.writeInt(this.getProvisionCodeNumber());
        dest.writeString(this.getSupportEmailAddress());
        dest.writeString(this.getSupportPhoneNumber());
        dest.writeString(this.getVpnUrlScheme());
        dest.writeInt(this.getShowSettings());
        dest.writeInt(this.getSyncIndex());
        // With jsonSecurityStrings the stream ends, holding 35 values.
        dest.writeString(this.getJsonSecurityStrings());
    }

    /**
     * Parcelable requires a public static field with exactly the name CREATOR; the platform finds
     * it by that name to rebuild instances.
     */
    public static final Parcelable.Creator<ConfParcel> CREATOR = new Parcelable.Creator<ConfParcel>() {
        @Override
        public ConfParcel createFromParcel(Parcel in) {
            // Delegates to the private constructor, so all field reading stays in one place.
            return new ConfParcel(in);
        }

        @Override
        public ConfParcel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform uses when
            // reading arrays of this type.
            return new ConfParcel[size];
        }
    };
}
