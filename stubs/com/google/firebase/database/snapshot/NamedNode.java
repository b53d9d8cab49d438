// Stand-in for Firebase Realtime Database's snapshot.NamedNode (not served): a child's name and node.
package com.google.firebase.database.snapshot;

public final class NamedNode {
    public final ChildKey key;
    public final Node node;

    public NamedNode(ChildKey key, Node node) {
        this.key = key;
        this.node = node;
    }
}
