// Stand-in for Firebase's FirebaseCommonRegistrar (not served). b is the registrar's helper (a lambda in the
// library) that makes a value fit a user agent string.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    /** Replaces spaces and slashes with underscores. */
    public static String b(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
