// Stand-in for Firebase's components ComponentContainer (not served): where a component finds its dependencies.
package com.google.firebase.components;

public interface ComponentContainer {
}
