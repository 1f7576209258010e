/*
 * Stateless factory, shared as one instance, that the Firebase container calls to build a
 * ComponentDescriptor from the injected Dependency set and the ComponentRegistry singleton.
 */
package app.component;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class SingletonComponentFactory implements ComponentFactory<Component> {

    private static final SingletonComponentFactory INSTANCE = new SingletonComponentFactory();

    private SingletonComponentFactory() {
    }

    public static ComponentFactory<Component> getInstance() {
        return INSTANCE;
    }

    @Override
    public Component create(ComponentContainer container) {
        return new ComponentDescriptor(container.setOf(Dependency.class), ComponentRegistry.getInstance());
    }
}
