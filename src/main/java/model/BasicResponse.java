/*
 * Holds the common reply fields (version, request id, result and error) as plain strings with
 * getters and setters. ProvisionResponse and ResponseXmlCodec inherit them. No field is checked or
 * converted, and each stays null until its setter runs.
 */
package model;

/**
 * Header fields of a SASResponse.
 */
public class BasicResponse {
    private String version;
    private String requestId;
    private String result;
    private String error;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
