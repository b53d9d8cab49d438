// Stand-in for Tink's monitoring.MonitoringKeysetInfo (its constructors are not public in Tink, so no Tink
// release fits the pasted code): what monitoring is told about a keyset.
package com.google.crypto.tink.monitoring;

import java.util.List;
import java.util.Map;

import com.google.crypto.tink.KeyStatus;
import com.google.crypto.tink.Parameters;

public final class MonitoringKeysetInfo {
    public final Map<String, String> annotations;
    public final List<Entry> entries;
    public final Integer primaryKeyId;

    public MonitoringKeysetInfo(Map<String, String> annotations, List<Entry> entries, Integer primaryKeyId) {
        this.annotations = annotations;
        this.entries = entries;
        this.primaryKeyId = primaryKeyId;
    }

    public static final class Entry {
        public final KeyStatus status;
        public final int keyId;
        public final Parameters parameters;

        public Entry(KeyStatus status, int keyId, Parameters parameters) {
            this.status = status;
            this.keyId = keyId;
            this.parameters = parameters;
        }
    }
}
