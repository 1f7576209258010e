/*
 * Holds three consecutive int constants under generic names.
 */
package app.resources;

public final class ResourceIds {
	  public static final int RESOURCE_A = 2131099782;
	  public static final int RESOURCE_B = 2131099783;
	  public static final int RESOURCE_C = 2131099784;
}
