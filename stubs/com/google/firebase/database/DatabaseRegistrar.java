// Stand-in for Firebase Realtime Database's DatabaseRegistrar (not served). a is the registrar's component
// factory (a lambda in the library): it gives the database component, here the in-process database.
package com.google.firebase.database;

import com.google.firebase.components.ComponentContainer;

public final class DatabaseRegistrar {
    public static Object a(ComponentContainer container) {
        return FirebaseDatabase.getInstance();
    }
}
