// Stand-in for Firebase Realtime Database's core.Path (not served): a location in the tree, as child names.
package com.google.firebase.database.core;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.snapshot.ChildKey;

public final class Path implements Comparable<Path> {
    public final List<ChildKey> keys = new ArrayList<>();

    public Path(List<String> segments) {
        for (String segment : segments) {
            if (!segment.isEmpty()) {
                keys.add(new ChildKey(segment));
            }
        }
    }

    private Path(List<ChildKey> parent, ChildKey child) {
        keys.addAll(parent);
        keys.add(child);
    }

    public Path child(ChildKey child) {
        return new Path(keys, child);
    }

    /** True when other is this path or lies under it. */
    public boolean contains(Path other) {
        return other.keys.size() >= keys.size() && other.keys.subList(0, keys.size()).equals(keys);
    }

    @Override
    public int compareTo(Path other) {
        for (int i = 0; i < keys.size() && i < other.keys.size(); i++) {
            int cmp = keys.get(i).compareTo(other.keys.get(i));
            if (cmp != 0) {
                return cmp;
            }
        }
        return Integer.compare(keys.size(), other.keys.size());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (ChildKey key : keys) {
            sb.append('/').append(key);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
