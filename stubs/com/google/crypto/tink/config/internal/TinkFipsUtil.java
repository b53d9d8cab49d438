// Stand-in for Tink's config.internal.TinkFipsUtil (its logger is private in Tink, so no Tink release fits the
// pasted code): whether only FIPS-approved algorithms may be used.
package com.google.crypto.tink.config.internal;

import java.util.logging.Logger;

public final class TinkFipsUtil {
    public static final Logger logger = Logger.getLogger(TinkFipsUtil.class.getName());

    /** True when the "tink.fips" system property is "true". */
    public static boolean useOnlyFips() {
        return Boolean.getBoolean("tink.fips");
    }
}
