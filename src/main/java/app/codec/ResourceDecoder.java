/*
 * Decoder contract: handles says whether a source with given Options is accepted, and decode turns
 * a source, two ints and Options into a Resource.
 */
package app.codec;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(final T p0, final int p1, final int p2, final Options p3) throws IOException;

    boolean handles(final T p0, final Options p1) throws IOException;
}
