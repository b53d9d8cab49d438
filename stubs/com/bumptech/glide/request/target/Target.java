// Stand-in for Glide's Target: what receives a request's image.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public interface Target<R> {
    void onResourceReady(R resource);

    default void onLoadFailed(Drawable errorDrawable) {
    }
}
