/*
 * Stand-in for Firebase's component runtime (Firebase can't be had here): the container of a list
 * of components; each instance is made once, by its factory, when first asked for.
 */
package d3;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRuntime implements e_2 {

    private final List<d_2<?>> components;

    private final Map<d_2<?>, Object> instances = new HashMap<>();

    public ComponentRuntime(List<d_2<?>> components) {
        this.components = components;
    }

    /** The instance of the first component that provides the type, or null. */
    public <T> T get(Class<T> type) {
        for (d_2<?> component : components) {
            if (component.type == type) {
                return type.cast(instance(component));
            }
        }
        return null;
    }

    @Override
    public <T> Set<T> b(Class<T> type) {
        Set<T> found = new LinkedHashSet<>();
        for (d_2<?> component : components) {
            if (component.type == type) {
                found.add(type.cast(instance(component)));
            }
        }
        return found;
    }

    private synchronized Object instance(d_2<?> component) {
        if (!instances.containsKey(component)) {
            instances.put(component, component.factory.a(this));
        }
        return instances.get(component);
    }
}
