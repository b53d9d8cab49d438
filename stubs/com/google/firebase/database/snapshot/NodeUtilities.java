// Stand-in for Firebase Realtime Database's snapshot.NodeUtilities (not served): builds a node from plain
// values (null, maps of them, strings; a string leaf is the project's app.range.StringNode).
package com.google.firebase.database.snapshot;

import java.util.Map;

import app.range.StringNode;

public final class NodeUtilities {
    public static Node create(Object value) {
        if (value == null) {
            return EmptyNode.Empty();
        }
        if (value instanceof String) {
            return new StringNode((String) value, EmptyNode.Empty());
        }
        if (value instanceof Map) {
            Node node = EmptyNode.Empty();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node = node.withChild(new ChildKey(String.valueOf(entry.getKey())), create(entry.getValue()));
            }
            return node;
        }
        // Numbers, booleans and lists throw here; the Firebase client converts them.
        throw new IllegalArgumentException("Unsupported node value: " + value.getClass().getName());
    }
}
