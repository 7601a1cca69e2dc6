package app.ads.pricing;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Tells which version of the ad network SDK the app runs, e.g. "6.3.1.4".
 */
public class SdkVersionProvider {
    public static SdkVersionProvider instance;

    public static synchronized SdkVersionProvider getInstance() {
        if (instance == null) {
            instance = new SdkVersionProvider();
        }
        return instance;
    }

    public String getNetworkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }
}
