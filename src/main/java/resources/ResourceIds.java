package resources;

public final class ResourceIds { 

  /**
   * Style resource ID taken from that package's generated R class.
   */
  public static final int resourceId = fix.com.eflatun.R.style.CustomAppBarOverlay;
}
