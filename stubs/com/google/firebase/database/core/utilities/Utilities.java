// Stand-in for Firebase Realtime Database's core.utilities.Utilities (not served): the checks and the hash
// text escaping that the project's copies of database internals call.
package com.google.firebase.database.core.utilities;

public final class Utilities {
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("hardAssert failed");
        }
    }

    /** Quotes text for a hash, escaping backslashes and quotes. */
    public static String escapeForHash(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
