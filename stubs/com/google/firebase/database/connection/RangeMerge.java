// Stand-in for Firebase Realtime Database's connection.RangeMerge (not served): a range merge as the server
// sends it: the paths that bound it (either may be null) and the new data.
package com.google.firebase.database.connection;

import java.util.List;

public final class RangeMerge {
    public final List<String> startPath;
    public final List<String> endPath;
    public final Object snap;

    public RangeMerge(List<String> startPath, List<String> endPath, Object snap) {
        this.startPath = startPath;
        this.endPath = endPath;
        this.snap = snap;
    }
}
