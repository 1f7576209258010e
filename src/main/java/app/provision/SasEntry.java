package app.provision;

/**
 * Holds one security string value.
 */
public class SasEntry {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
