package app.codec;

import engine.ResourceRef;

public interface ResourceEncoder<T> extends Encoder<ResourceRef<T>> {
    /**
     * Chooses which DataSource is encoded under the given options.
     */
    DataSource getEncodeStrategy(final Options p0);
}
