package app.connection;

/**
 * Marker for parts of an API.
 */
public interface ApiComponent {
}
