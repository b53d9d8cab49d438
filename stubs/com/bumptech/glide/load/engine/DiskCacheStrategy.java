// Stand-in for Glide's DiskCacheStrategy: the one strategy the app names.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    /**
     * Only NONE; Glide also has ALL, DATA, RESOURCE and AUTOMATIC.
     */
    NONE
}
