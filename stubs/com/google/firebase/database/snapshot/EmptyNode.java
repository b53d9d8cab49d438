// Stand-in for Firebase Realtime Database's snapshot.EmptyNode (not served): the node with no value.
package com.google.firebase.database.snapshot;

public class EmptyNode extends ChildrenNode {
    private static final EmptyNode EMPTY = new EmptyNode();

    public static EmptyNode Empty() {
        return EMPTY;
    }
}
