// Part of the stand-in feed ad (see TTFeedAd): its mediation manager, answering from the cached
// bids. No load info is kept, since the SDK's loader is not rebuilt.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Collections;
import java.util.List;

public class CachedBidManager implements MediationBaseManager {
    private final BidCache cache;

    public CachedBidManager(BidCache cache) {
        this.cache = cache;
    }

    @Override
    public MediationAdEcpmInfo getBestEcpm() {
        CachedBid best = null;
        for (CachedBid bid : cache.bids) {
            if (best == null || bid.getCpm() > best.getCpm()) {
                best = bid;
            }
        }
        return best;
    }

    @Override
    public List<CachedBid> getCacheList() {
        return cache.bids;
    }

    @Override
    public List<MediationAdLoadInfo> getAdLoadInfo() {
        return Collections.emptyList();
    }

    @Override
    public List<CachedBid> getMultiBiddingEcpm() {
        return cache.bids;
    }
}
