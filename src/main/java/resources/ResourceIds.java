/*
 * Holds the integer id of the CustomAppBarOverlay style resource.
 */
package resources;

public final class ResourceIds { 

  public static final int resourceId = com.bratenix.korfrafree.R.style.CustomAppBarOverlay;
}
