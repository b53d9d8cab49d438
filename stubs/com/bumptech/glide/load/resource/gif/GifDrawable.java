// Stand-in for Glide's load.resource.gif.GifDrawable (Glide is not served as a plain jar): an animated GIF, of
// which the project's code reads only the encoded bytes.
package com.bumptech.glide.load.resource.gif;

import java.nio.ByteBuffer;

public class GifDrawable {
    private final ByteBuffer buffer;

    public GifDrawable(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** The GIF's encoded bytes. */
    public ByteBuffer getBuffer() {
        return buffer;
    }
}
