// Stand-in for the Ads SDK's ad-launch info; s is handed on to AdLauncher.
package overlay;

public class AdOverlayInfo {
    public Object s;
}
