// Stand-in for Firebase's components ComponentFactory (not served): makes a component from its container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
