// Stand-in for Glide's RequestListener: told how a request ended, before its target.
package com.bumptech.glide.request;

public interface RequestListener<R> {
    /**
     * Glide's returns a boolean that can skip the target.
     */
    void onResourceReady(R resource);

    void onLoadFailed();
}
