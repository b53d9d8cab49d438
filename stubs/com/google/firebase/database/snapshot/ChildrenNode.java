// Stand-in for Firebase Realtime Database's snapshot.ChildrenNode (not served): a node with named children
// (kept sorted by key) and a priority.
package com.google.firebase.database.snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChildrenNode implements Node {
    public final TreeMap<ChildKey, Node> children;
    public final Node priority;

    public ChildrenNode() {
        this(new TreeMap<ChildKey, Node>(), null);
    }

    public ChildrenNode(TreeMap<ChildKey, Node> children, Node priority) {
        this.children = children;
        this.priority = priority;
    }

    @Override
    public boolean isEmpty() {
        return children.isEmpty();
    }

    @Override
    public Node getPriority() {
        return priority == null ? EmptyNode.Empty() : priority;
    }

    @Override
    public Node getChild(ChildKey key) {
        if (key.equals(ChildKey.PRIORITY_KEY)) {
            return getPriority();
        }
        Node child = children.get(key);
        return child == null ? EmptyNode.Empty() : child;
    }

    @Override
    public Node withChild(ChildKey key, Node child) {
        if (key.equals(ChildKey.PRIORITY_KEY)) {
            // On an empty node this builds a ChildrenNode that keeps the new priority and is no
            // longer EmptyNode.Empty(); the library's empty node ignores a priority and stays
            // empty.
            return new ChildrenNode(children, child);
        }
        TreeMap<ChildKey, Node> copy = new TreeMap<>(children);
        if (child.isEmpty()) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? EmptyNode.Empty() : new ChildrenNode(copy, priority);
    }

    @Override
    public Iterator<NamedNode> iterator() {
        List<NamedNode> entries = new ArrayList<>();
        for (Map.Entry<ChildKey, Node> entry : children.entrySet()) {
            entries.add(new NamedNode(entry.getKey(), entry.getValue()));
        }
        return entries.iterator();
    }

    /** Empty nodes sort first, then leaves, then nodes with children. */
    @Override
    public int compareTo(Node other) {
        if (other == MAX_NODE) {
            return this == MAX_NODE ? 0 : -1;
        }
        if (isEmpty()) {
            return other.isEmpty() ? 0 : -1;
        }
        return other instanceof ChildrenNode && !other.isEmpty() ? 0 : 1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChildrenNode && children.equals(((ChildrenNode) other).children)
                && getPriority().equals(((ChildrenNode) other).getPriority());
    }

    @Override
    public int hashCode() {
        return children.hashCode();
    }
}
