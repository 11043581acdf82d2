// Stand-in for the Ads SDK's VideoOptions. Type only.
package ads.media;

public interface VideoOptions {
}
