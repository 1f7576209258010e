package appcode;

/**
 * Valid 8-character app-code prefixes of an 18-character provision code.
 */
public enum AppCode {
    /**
     * Each constant is one accepted prefix, so a new one must also be eight characters.
     */
    ABCDEFGH
}
