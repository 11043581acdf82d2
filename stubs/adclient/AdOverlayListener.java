// Stand-in for the Ads SDK's ad-client listener told when an ad overlay opens.
package adclient;

public interface AdOverlayListener {

    void onAdOpened();
}
