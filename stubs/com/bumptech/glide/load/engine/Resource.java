// Stand-in for Glide's load.engine.Resource (not served as a plain jar): a decoded resource.
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Z get();
}
