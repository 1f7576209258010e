package app.component;

import d3.e_2;
import d3.g_2;

final class SingletonComponentFactory implements g_2 {

    private static final SingletonComponentFactory INSTANCE = new SingletonComponentFactory();

    private SingletonComponentFactory() {
    }

    public static g_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(e_2 container) {
        return new ComponentDescriptor(container.b(Dependency.class), ComponentRegistry.getInstance());
    }
}
