package app.codec;

import android.content.Context;

import engine.ResourceRef;

/**
 * As a CacheKey, each transformation also feeds the disk cache key.
 */
public interface ResourceTransformation<T> extends CacheKey {
    ResourceRef<T> transform(final Context p0, final ResourceRef<T> p1, final int p2, final int p3);
}
