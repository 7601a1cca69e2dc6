// Part of the stand-in feed ad (see TTFeedAd): the list of bids an ad cached.
package com.bytedance.sdk.openadsdk.mediation;

import java.util.List;

public class BidCache {
    final List<CachedBid> bids;

    public BidCache(List<CachedBid> bids) {
        this.bids = bids;
    }
}
