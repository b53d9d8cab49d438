/*
 * Glide Key that maps a Resource to another of the same type, given a Context and two ints.
 */
package app.codec;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Key {
    Resource<T> transform(final Context p0, final Resource<T> p1, final int p2, final int p3);
}
