// Stand-in for Glide's load.Encoder (not served as a plain jar): writes data to a file.
// Its Options is app.codec.Options, the project's copy of Glide's load.Options.
package com.bumptech.glide.load;

import java.io.File;

import app.codec.Options;

public interface Encoder<T> {
    boolean encode(T data, File file, Options options);
}
