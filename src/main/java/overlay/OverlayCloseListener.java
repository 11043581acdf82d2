package overlay;

/**
 * Single callback for a close request; it returns nothing.
 */
public interface OverlayCloseListener {

   void onCloseRequested();
}
