/*
 * Holds four fixed int values as public constants, with no methods or other state.
 */
package app.resource.ids;

public final class ResourceIds {

    public static final int a = 0x7F100004;

    public static final int b = 0x7F10009F;

    public static final int c = 0x7F10013D;

    public static final int d = 0x7F100149;
}
