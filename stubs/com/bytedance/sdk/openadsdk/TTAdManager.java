// Stand-in for the CSJ SDK's TTAdManager, which no registry serves: only the SDK version.
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
