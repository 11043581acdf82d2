// Stand-in for the Ads SDK's ad-overlay callback.
package overlay;

public interface AdOverlayCallback {

    void setOverlayState(int state);

    void onOverlayOpened();

    void onPause();

    void onClose();

    void onResume();
}
