/*
 * Lets a delegate handler receive the cache entry used and whether it was a cache hit.
 */
package com.lanvovia.fj.mobileclient.net.cache;

import com.lanvovia.fj.mobileclient.model.ReqCache;

public interface CacheCallback {
    void saveEntry(ReqCache entry);

    void setCacheHit(boolean isHit);
}
