// Stand-in for Glide's util.CachedHashCodeArrayMap (an androidx ArrayMap; neither is served as a
// plain jar): a map kept in insertion order that also reads its entries by index.
package com.bumptech.glide.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Indexes follow insertion order; ArrayMap orders keys by hash.
 */
public final class CachedHashCodeArrayMap<K, V> extends LinkedHashMap<K, V> {
    public K keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    public V valueAt(int index) {
        return new ArrayList<>(values()).get(index);
    }
}
