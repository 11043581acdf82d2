/*
 * Abstract contract that a concrete native ad implements to expose its text, image, rating,
 * pricing and video assets, with no behaviour of its own. The nested OnNativeAdLoadedListener is
 * the callback that receives such an instance.
 */
package ads.nativead;

import java.util.List;

import ads.media.VideoController;

@Deprecated
public abstract class NativeAd {
    public NativeAd() {
    }

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract NativeAdImage getIcon();

    public abstract List<NativeAdImage> getImages();

    @Deprecated
    public abstract VideoController getVideoController();

    @Deprecated
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract Double getStarRating();
    public abstract String getStore();
    public abstract String getPrice();
    public abstract Object getExtras();
}
