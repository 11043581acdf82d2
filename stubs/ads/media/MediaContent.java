// Stand-in for the Ads SDK's MediaContent. Type only.
package ads.media;

public interface MediaContent {
}
