/*
 * Names one typed setting: a non-empty string key, a default that is used when nothing is stored,
 * and an updater that decides how a stored value enters a disk-cache digest. Identity is the key
 * alone, so two Options with the same key but different defaults or updaters are equal and replace
 * each other inside an Options map. Options.updateDiskCacheKey fills keyBytes lazily and passes
 * them to the updater.
 */
package app.codec;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Writes nothing to the digest, so options built with of() leave the disk cache key unchanged
     * whatever their value.
     */
    public static final CacheKeyUpdater<Object> NO_OP_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public final void update(final byte[] keyBytes, final Object value, final MessageDigest messageDigest) {
        }
    };
    public final T defaultValue;
    public final CacheKeyUpdater<T> updater;
    /**
     * Null until first needed; volatile so that a cached encoding written by one thread is seen by
     * the others.
     */
    public volatile byte[] keyBytes;
    public final String key;

    public Option(final String s, final T defaultValue, final CacheKeyUpdater<T> updater) {
        // Rejects both null and "", so key is never null in equals or hashCode.
        if (TextUtils.isEmpty((CharSequence)s)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = s;
        this.defaultValue = defaultValue;
        this.updater = updater;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof Option) {
            return this.key.equals(((Option) o).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder a = new StringBuilder("Option{key='");
        a.append(this.key);
        a.append('\'');
        a.append('}');
        return a.toString();
    }

    public static <T> Option<T> of(final String s, final T t) {
        return new Option<T>(s, t, (CacheKeyUpdater<T>) (CacheKeyUpdater<?>) Option.NO_OP_UPDATER);
    }

    public interface CacheKeyUpdater<T>
    {
        void update(byte[] keyBytes, T value, MessageDigest digest);
    }
}
