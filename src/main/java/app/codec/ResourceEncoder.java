/*
 * Glide Encoder for Resources that also picks a DataSource strategy from Options.
 */
package app.codec;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    DataSource getEncodeStrategy(final Options p0);
}
