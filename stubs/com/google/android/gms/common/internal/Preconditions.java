// Stand-in for Play services' common.internal.Preconditions (play-services-basement is not served as a plain jar).
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class Preconditions {
    /** Returns text, or throws IllegalArgumentException when it is null or empty. */
    public static String checkNotEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return text;
    }

    public static String checkNotEmpty(String text, Object errorMessage) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return text;
    }
}
