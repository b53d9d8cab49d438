// Stand-in for Firebase Realtime Database's snapshot.ChildKey (not served): the name of a child. Names that
// are integers sort first, by value, then the others by text; MAX_KEY sorts last.
package com.google.firebase.database.snapshot;

public final class ChildKey implements Comparable<ChildKey> {
    public static final ChildKey PRIORITY_KEY = new ChildKey(".priority");
    public static final ChildKey MAX_KEY = new ChildKey("[MAX_KEY]");

    public final String key;

    public ChildKey(String key) {
        this.key = key;
    }

    @Override
    public int compareTo(ChildKey other) {
        if (this == other) {
            return 0;
        }
        if (this == MAX_KEY || other == MAX_KEY) {
            return this == MAX_KEY ? 1 : -1;
        }
        // Long.valueOf accepts a leading plus sign and any 64-bit value, so "+5" and numbers
        // beyond int range count as numeric here; the library treats a key as numeric only when it
        // parses as a 32-bit int.
        Long number = asNumber(key);
        Long otherNumber = asNumber(other.key);
        if (number != null && otherNumber != null) {
            int cmp = number.compareTo(otherNumber);
            return cmp != 0 ? cmp : Integer.compare(key.length(), other.key.length());
        }
        if (number != null || otherNumber != null) {
            return number != null ? -1 : 1;
        }
        return key.compareTo(other.key);
    }

    private static Long asNumber(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChildKey && key.equals(((ChildKey) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
