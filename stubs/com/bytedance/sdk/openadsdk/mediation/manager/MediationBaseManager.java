// Stand-in for the CSJ SDK's mediation manager type, which no registry serves.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.List;

public interface MediationBaseManager {
    MediationAdEcpmInfo getBestEcpm();

    List<? extends MediationAdEcpmInfo> getCacheList();

    List<? extends MediationAdLoadInfo> getAdLoadInfo();

    List<? extends MediationAdEcpmInfo> getMultiBiddingEcpm();
}
