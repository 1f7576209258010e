package app.component;

import d3.d_2;

public class DependencyFactory {

    /**
     * Each call creates a new Dependency from name and version, typed as Dependency.class.
     */
    public static d_2<?> createDependency(String name, String version) {
        return d_2.g(Dependency.create(name, version), Dependency.class);
    }

}
