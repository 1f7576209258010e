package app.push;

/**
 * In-memory copy of the fields of the last push authentication request.
 */
public class PushDataStore {

    private static PushDataStore instance;

    private String contentAvailable = "";

    private String msg = "";

    private String message = "";

    private String confKey = "";

    public static synchronized PushDataStore getInstance() {
        if (instance == null) {
            instance = new PushDataStore();
        }
        return instance;
    }

    public void setContentAvailable(String contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    /**
     * The question shown to the user; empty when no request is pending.
     */
    public String getDisplayText() {
        // A null message shows as empty text; getCode returns confKey as it is.
        return message == null ? "" : message;
    }

    /**
     * The key of the pending request, sent back with the approval.
     */
    public String getCode() {
        return confKey;
    }
}
