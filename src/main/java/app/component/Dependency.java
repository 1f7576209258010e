/*
 * Immutable name and version pair, built only through the static factory; both values are stored
 * as given, with no check for null or empty text.
 */
package app.component;

/**
 * A named and versioned dependency.
 */
public final class Dependency {

    private final String name;

    private final String version;

    private Dependency(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Dependency create(String name, String version) {
        return new Dependency(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
