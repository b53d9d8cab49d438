// Stand-in for Tink's PrimitiveSet (its fields are private in Tink, so no Tink release fits the pasted code that
// reads them): the keys of a keyset grouped by output prefix, the primary one, and the keyset's annotations.
package com.google.crypto.tink;

import java.util.List;
import java.util.Map;

public final class PrimitiveSet {
    public final Map<String, List<Entry>> entries;
    public final Entry primary;
    public final Map<String, String> keyFormat;

    public PrimitiveSet(Map<String, List<Entry>> entries, Entry primary, Map<String, String> keyFormat) {
        this.entries = entries;
        this.primary = primary;
        this.keyFormat = keyFormat;
    }

    public static final class Entry {
        /** The key's status as stored, offset by two: 3 enabled, 4 disabled, 5 destroyed. */
        public final int status;
        public final int keyId;
        public final Key key;

        public Entry(int status, int keyId, Key key) {
            this.status = status;
            this.keyId = keyId;
            this.key = key;
        }
    }
}
