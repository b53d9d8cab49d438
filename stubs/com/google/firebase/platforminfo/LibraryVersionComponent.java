// Stand-in for Firebase's platforminfo LibraryVersionComponent (not served): the callback type that
// app.listeners.PlatformLookupAdapter implements.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    /** Reads a library's version from a context. */
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
