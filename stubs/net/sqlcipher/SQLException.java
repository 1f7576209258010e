/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException (SQLCipher's native libraries don't load on
 * this JVM): the error of the stand-in database, e.g. for a wrong key.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }
}
