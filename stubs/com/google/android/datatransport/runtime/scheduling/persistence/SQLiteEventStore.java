// Stand-in for Firebase's datatransport SQLiteEventStore (not served): the one constant and the callback type
// that app.listeners.PlatformLookupAdapter names.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.Encoding;

public final class SQLiteEventStore {
    public static final Encoding PROTOBUF_ENCODING = Encoding.of("proto");

    /** A step run on a database result, such as a cursor. */
    public interface Function<T, U> {
        U apply(T input);
    }
}
