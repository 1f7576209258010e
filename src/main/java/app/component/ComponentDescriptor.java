/*
 * Produces a text signature of name/version pairs for the Dependency values that the Firebase
 * components container injects, and appends the registry's current dependencies each time
 * describe() runs. getComponent declares the Component type as needing the set of Dependency, and
 * SingletonComponentFactory builds the descriptor from that set.
 */
package app.component;

import java.util.Iterator;
import java.util.Set;

public class ComponentDescriptor implements Component {

    private final String signature;
    private final ComponentRegistry registry;

    ComponentDescriptor(Set<Dependency> dependencies, ComponentRegistry registry) {
        // Computed once here, so describe() reuses this string rather than walking the injected
        // set again.
        this.signature = describeDependencies(dependencies);
        this.registry = registry;
    }

    public static com.google.firebase.components.Component<Component> getComponent() {
        return com.google.firebase.components.Component.builder(Component.class)
                .add(com.google.firebase.components.Dependency.setOf(Dependency.class))
                .factory(SingletonComponentFactory.getInstance())
                .build();
    }

    /**
     * Joins each entry as name/version with single spaces between them, in set iteration order:
     * {a/1, b/2} gives "a/1 b/2", and an empty set gives "".
     */
    private static String describeDependencies(Set<Dependency> dependencies) {
        StringBuilder signatureBuilder = new StringBuilder();
        Iterator<Dependency> deps = dependencies.iterator();
        while (deps.hasNext()) {
            Dependency dep = deps.next();
            signatureBuilder.append(dep.getName());
            signatureBuilder.append('/');
            signatureBuilder.append(dep.getVersion());
            if (deps.hasNext()) {
                signatureBuilder.append(' ');
            }
        }
        return signatureBuilder.toString();
    }

    @Override
    public String describe() {
        // avoid trailing space when there're no dependencies
        Set<Dependency> dependencies = registry.getDependencies();
        if (dependencies.isEmpty()) {
            return signature;
        }
        return signature + " " + describeDependencies(dependencies);
    }
}
