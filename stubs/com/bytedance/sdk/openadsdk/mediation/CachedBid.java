// Part of the stand-in feed ad (see TTFeedAd): one cached bid, its ecpm in cents.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class CachedBid implements MediationAdEcpmInfo {
    private final String slotId;
    private final double ecpm;

    public CachedBid(String slotId, double ecpm) {
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    public Double getCpm() {
        return ecpm;
    }

    @Override
    public String getEcpm() {
        return String.valueOf(ecpm);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getReqBiddingType() {
        return "bidding";
    }

    @Override
    public String getRitType() {
        return "feed";
    }
}
