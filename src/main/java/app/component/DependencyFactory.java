/*
 * Wraps a name and version into a Firebase component contributed to the set of Dependency values.
 */
package app.component;

import com.google.firebase.components.Component;

public class DependencyFactory {

    public static Component<?> createDependency(String name, String version) {
        return Component.intoSet(Dependency.create(name, version), Dependency.class);
    }

}
