// Stand-in for Firebase Realtime Database's snapshot.Node (not served): a node of the data tree, with the
// members that the project's copies of database internals (app.range) call.
package com.google.firebase.database.snapshot;

public interface Node extends Comparable<Node>, Iterable<NamedNode> {
    /** Sorts after every other node. */
    Node MAX_NODE = new ChildrenNode() {
        @Override
        public int compareTo(Node other) {
            return other == this ? 0 : 1;
        }
    };

    enum HashVersion { V1, V2 }

    boolean isEmpty();

    Node getPriority();

    Node getChild(ChildKey key);

    Node withChild(ChildKey key, Node child);
}
