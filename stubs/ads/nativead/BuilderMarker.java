// Stand-in for the Ads SDK's native-ad BuilderMarker. Type only.
package ads.nativead;

public interface BuilderMarker {
}
