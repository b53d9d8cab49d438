// Stand-in for Glide's RequestOptions: the cache options the app asks for. The Glide stand-in keeps
// no cache, so every request already skips the memory cache and writes nothing to disk.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public static RequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new RequestOptions();
    }

    public static RequestOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return new RequestOptions();
    }
}
