// Stand-in for a loaded CSJ feed ad, which no registry serves; the SDK's loader is not rebuilt, so
// a caller builds it from the bids it cached. It keeps them as the SDK's ads do, behind its
// mediation manager, and that manager answers from the same bids.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.BidCache;
import com.bytedance.sdk.openadsdk.mediation.CachedBid;
import com.bytedance.sdk.openadsdk.mediation.CachedBidManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Arrays;

public class TTFeedAd {
    private final CachedBidManager mediationManager;

    public TTFeedAd(CachedBid... bids) {
        mediationManager = new CachedBidManager(new BidCache(Arrays.asList(bids)));
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
