// Stand-in for Play services' common.util.VisibleForTesting (play-services-basement is not served as a plain jar).
package com.google.android.gms.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks code that is more visible than it needs to be, for tests. */
@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
