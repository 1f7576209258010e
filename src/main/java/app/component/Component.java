package app.component;

/**
 * A component that describes itself.
 */
public interface Component {

    /**
     * Returns this component's own text; each implementation sets its format.
     */
    String describe();
}
