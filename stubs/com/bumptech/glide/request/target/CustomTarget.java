// Stand-in for Glide's CustomTarget: a Target that the app's code implements itself.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<R> implements Target<R> {
    public abstract void onLoadCleared(Drawable placeholder);
}
