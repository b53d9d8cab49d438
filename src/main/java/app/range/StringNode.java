/*
 * A leaf node that holds a string value plus a priority, and supplies hashing, ordering against
 * other string leaves, equality and a type id for the snapshot layer.
 */
package app.range;

import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.snapshot.LeafNode;
import com.google.firebase.database.snapshot.Node;

public final class StringNode extends LeafNode {
    public final String value;

    public StringNode(String value, Node priorityNode) {
        super(priorityNode);
        this.value = value;
    }

    @Override
    public String hashString(Node.HashVersion hashVersion) {
        // The hash input depends on the enum position: version 0 appends the raw value, version 1
        // the escaped value, and any other version throws.
        int ordinal = hashVersion.ordinal();
        if (ordinal == 0) {
            return priorityHash(hashVersion) + "string:" + this.value;
        }
        if (ordinal != 1) {
            throw new IllegalArgumentException("Invalid hash version for string node: " + hashVersion);
        }
        return priorityHash(hashVersion) + "string:" + Utilities.escapeForHash(this.value);
    }

    @Override
    public int compareLeafValues(LeafNode leafNode) {
        // Callers must pass a StringNode; any other leaf type fails the cast.
        StringNode other = (StringNode) leafNode;
        return this.value.compareTo(other.value);
    }

    public boolean equals(Object other) {
        if (!(other instanceof StringNode)) {
            return false;
        }
        StringNode otherStringNode = (StringNode) other;
        // Two nodes are equal only when both value and priority match, and hashCode sums the same
        // two hashes to stay consistent with this.
        return this.value.equals(otherStringNode.value) && this.priority.equals(otherStringNode.priority);
    }

    public int hashCode() {
        return this.value.hashCode() + this.priority.hashCode();
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Node updatePriority(Node priorityValue) {
        // Builds a new node with the same value instead of changing this one.
        return new StringNode(this.value, priorityValue);
    }

    @Override
    public int typeId() {
        return 4;
    }
}
