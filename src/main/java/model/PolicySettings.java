/*
 * Carries six policy values of a server reply: the promptForPinOtc flag, whether strings may be
 * browsed, the support email and phone, whether settings are shown, and a sync index. Every value
 * stays a String, so callers must parse flags and the sync index themselves. Each field is null
 * until its setter runs. ProvisionResponse and ResponseXmlCodec each hold one of these as their
 * policy.
 */
package model;

/**
 * Policy values of a SAS reply, as the text the server sent.
 */
public class PolicySettings {
    private String promptForPinOtc;
    private String allowUserToBrowseStrings;
    private String supportEmailAddress;
    private String supportPhoneNumber;
    private String showSettings;
    /**
     * Kept as text like the other fields, so any numeric comparison needs parsing by the reader.
     */
    private String syncIndex;

    public String getPromptForPinOtc() {
        return promptForPinOtc;
    }

    public void setPromptForPinOtc(String promptForPinOtc) {
        this.promptForPinOtc = promptForPinOtc;
    }

    public String getAllowUserToBrowseStrings() {
        return allowUserToBrowseStrings;
    }

    public void setAllowUserToBrowseStrings(String allowUserToBrowseStrings) {
        this.allowUserToBrowseStrings = allowUserToBrowseStrings;
    }

    public String getSupportEmailAddress() {
        return supportEmailAddress;
    }

    public void setSupportEmailAddress(String supportEmailAddress) {
        this.supportEmailAddress = supportEmailAddress;
    }

    public String getSupportPhoneNumber() {
        return supportPhoneNumber;
    }

    public void setSupportPhoneNumber(String supportPhoneNumber) {
        this.supportPhoneNumber = supportPhoneNumber;
    }

    public String getShowSettings() {
        return showSettings;
    }

    public void setShowSettings(String showSettings) {
        this.showSettings = showSettings;
    }

    public String getSyncIndex() {
        return syncIndex;
    }

    public void setSyncIndex(String syncIndex) {
        this.syncIndex = syncIndex;
    }
}
