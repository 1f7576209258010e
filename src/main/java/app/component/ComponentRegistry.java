/*
 * Holds one lazily created, process-wide set of Dependency values that ComponentDescriptor reads
 * on every describe() call.
 */
package app.component;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ComponentRegistry {

    private static volatile ComponentRegistry INSTANCE;
    private final Set<Dependency> dependencies = new HashSet<>();

    ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        ComponentRegistry result = INSTANCE;
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads, and the second read under the lock stops two threads from each creating
        // one.
        if (result == null) {
            synchronized (ComponentRegistry.class) {
                result = INSTANCE;
                if (result == null) {
                    INSTANCE = result = new ComponentRegistry();
                }
            }
        }
        return result;
    }

    Set<Dependency> getDependencies() {
        synchronized (dependencies) {
            return Collections.unmodifiableSet(dependencies);
        }
    }


}
