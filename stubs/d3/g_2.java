/*
 * Stand-in for Firebase's minified component factory (Firebase can't be had here).
 */
package d3;

public interface g_2 {

    /** Makes the component's instance from what the container provides. */
    Object a(e_2 container);
}
