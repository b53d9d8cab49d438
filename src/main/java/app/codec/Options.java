/*
 * Holds a set of Option values and acts as a Glide cache Key over them. Equality and hashing
 * delegate to the map, and Option matches by key, so two Options holding the same key strings with
 * equal values compare equal. updateDiskCacheKey walks the entries in map order and lets each
 * option's updater write into the digest.
 */
package app.codec;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key{
    public final CachedHashCodeArrayMap<Option<?>, Object> values;

    public Options() {
        this.values = new CachedHashCodeArrayMap<Option<?>, Object>();
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof Options) {
            return this.values.equals(((Options)o).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder a = new StringBuilder("Options{values=");
        a.append(this.values);
        a.append('}');
        return a.toString();
    }

    @Override
    public final void updateDiskCacheKey(final MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); ++i) {
            final Option option = (Option) this.values.keyAt(i);
            final Object value = this.values.valueAt(i);
            final Option.CacheKeyUpdater updater = option.updater;
            // Encodes the key with Key.CHARSET once and caches it on the Option itself, where
            // every Options holding that Option shares it.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            updater.update(option.keyBytes, value, messageDigest);
        }
    }

    public final <T> T get(final Option<T> option) {
        T defaultValue;
        // containsKey separates an entry stored as null from a missing one: a stored null returns
        // null, and only an absent option falls back to defaultValue.
        if (this.values.containsKey(option)) {
            defaultValue = (T)this.values.getOrDefault(option, null);
        }
        else {
            defaultValue = option.defaultValue;
        }
        return defaultValue;
    }

    public final void putAll(final Options options) {
        // Entries from the argument overwrite entries here with an equal key.
        this.values.putAll(options.values);
    }
}
