// Stand-in for the Ads SDK's VideoController. Type only.
package ads.media;

public interface VideoController {
}
