/*
 * Stand-in for Firebase's minified component description (Firebase can't be had here): the type
 * a component provides, its dependencies and the factory of its instance.
 */
package d3;

import java.util.ArrayList;
import java.util.List;

public final class d_2<T> {

    final Class<T> type;

    final List<n_2> dependencies;

    final g_2 factory;

    private d_2(Class<T> type, List<n_2> dependencies, g_2 factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    /** A component whose instance is the given value. */
    public static <T> d_2<T> g(final T value, Class<T> type) {
        return a(type).f(container -> value).d();
    }

    public static final class Builder<T> {

        private final Class<T> type;

        private final List<n_2> dependencies = new ArrayList<>();

        private g_2 factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> b(n_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> f(g_2 componentFactory) {
            factory = componentFactory;
            return this;
        }

        public d_2<T> d() {
            return new d_2<>(type, dependencies, factory);
        }
    }
}
