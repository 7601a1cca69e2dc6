// Stand-in for the CSJ SDK's ecpm info type, which no registry serves.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getEcpm();

    String getSlotId();

    String getReqBiddingType();

    String getRitType();
}
