package app.connection;

/**
 * Holds a listener of type L registered against clients of type A.
 */
public final class ListenerHolder<A, L> {
}
