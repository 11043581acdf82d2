// Stand-in for the Ads SDK's request configuration. Type only.
package ads.request;

public interface RequestConfig {
}
