// Stand-in for Glide's entry point: hands out the request manager that loads images for a screen.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        // A new manager on each call, tied to no lifecycle, unlike Glide.
        return new RequestManager(context);
    }
}
