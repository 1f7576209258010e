/*
 * Holds the server description from a server-details reply: a response code and error text, the
 * server name, the port and connection type, and several feature flags. It is a plain bean with no
 * logic, and each field stays null until its setter is called.
 */
package model;

/**
 * A getServerDetailsResponse of the SSD server, flags as the text the server sent.
 */
public class ServerDetailsResponse {
    private String responseCode;
    private String errorDescription;
    private String server;
    /**
     * This flag, like pushSupport, local, pin and oath, is kept exactly as sent, so callers decide
     * how its text maps to true or false.
     */
    private String usingSsl;
    private String pushSupport;
    private String local;
    private String pin;
    private String oath;
    /**
     * The only non-string field, and an Integer rather than an int, so it stays null when no port
     * is set; unboxing that null would throw.
     */
    private Integer port;
    private String connectionType;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUsingSsl() {
        return usingSsl;
    }

    public void setUsingSsl(String usingSsl) {
        this.usingSsl = usingSsl;
    }

    public String getPushSupport() {
        return pushSupport;
    }

    public void setPushSupport(String pushSupport) {
        this.pushSupport = pushSupport;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getOath() {
        return oath;
    }

    public void setOath(String oath) {
        this.oath = oath;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }
}
