// Stand-in for Glide's load.Key (not served as a plain jar): what feeds a disk cache key.
// app.codec.Options and app.codec.ResourceTransformation, the project's copies of Glide classes, use it.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
