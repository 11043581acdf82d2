// Stand-in for the Ads SDK's native-ad NativeAdImage. Type only.
package ads.nativead;

public interface NativeAdImage {
}
