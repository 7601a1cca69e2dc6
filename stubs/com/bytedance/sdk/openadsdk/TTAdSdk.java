// Stand-in for the CSJ SDK's entry point, which no registry serves: its ad manager tells the
// version of this stand-in SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static final String SDK_VERSION = "6.3.1.4";

    public static TTAdManager getAdManager() {
        return () -> SDK_VERSION;
    }
}
