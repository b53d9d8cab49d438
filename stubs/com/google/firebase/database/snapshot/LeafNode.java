// Stand-in for Firebase Realtime Database's snapshot.LeafNode (not served): a node holding one plain value
// and a priority, with the members that app.range.StringNode overrides and calls.
package com.google.firebase.database.snapshot;

import java.util.Collections;
import java.util.Iterator;

public abstract class LeafNode implements Node {
    public final Node priority;

    protected LeafNode(Node priority) {
        this.priority = priority;
    }

    public abstract String hashString(Node.HashVersion hashVersion);

    public abstract int compareLeafValues(LeafNode other);

    public abstract Object getValue();

    public abstract Node updatePriority(Node priority);

    /** Orders leaves of different kinds. */
    public abstract int typeId();

    public String priorityHash(Node.HashVersion hashVersion) {
        if (priority.isEmpty()) {
            return "";
        }
        return "priority:" + ((LeafNode) priority).hashString(hashVersion) + ":";
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Node getPriority() {
        return priority;
    }

    @Override
    public Node getChild(ChildKey key) {
        return key.equals(ChildKey.PRIORITY_KEY) ? priority : EmptyNode.Empty();
    }

    @Override
    public Node withChild(ChildKey key, Node child) {
        if (key.equals(ChildKey.PRIORITY_KEY)) {
            return updatePriority(child);
        }
        return child.isEmpty() ? this : EmptyNode.Empty().withChild(key, child).withChild(ChildKey.PRIORITY_KEY, priority);
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int compareTo(Node other) {
        if (other.isEmpty()) {
            return 1;
        }
        if (!(other instanceof LeafNode)) {
            return -1;
        }
        LeafNode leaf = (LeafNode) other;
        // Leaves of different kinds are ordered by typeId alone; the library compares a long leaf
        // with a double leaf by numeric value.
        return typeId() == leaf.typeId() ? compareLeafValues(leaf) : Integer.compare(typeId(), leaf.typeId());
    }
}
