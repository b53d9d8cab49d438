/*
 * Orders named child nodes by their own node values, with the child key breaking ties, and accepts
 * every node into the index.
 */
package app.range;

import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Index;
import com.google.firebase.database.snapshot.NamedNode;
import com.google.firebase.database.snapshot.Node;

public final class ValueIndex extends Index {
    public static final ValueIndex INSTANCE = new ValueIndex();

    /**
     * All instances are equal, so the constant hash code stays consistent with equals.
     */
    public boolean equals(Object obj) {
        return obj instanceof ValueIndex;
    }

    public int hashCode() {
        return 4;
    }

    public String toString() {
        return "ValueIndex";
    }

    @Override
    public int compare(Object a, Object b) {
        NamedNode nameAndValueA = (NamedNode) a;
        NamedNode nameAndValueB = (NamedNode) b;
        // Example: two children with equal values and keys a and b tie here, so the key comparison
        // puts a first.
        int indexCmp = nameAndValueA.node.compareTo(nameAndValueB.node);
        if (indexCmp == 0) {
            return nameAndValueA.key.compareTo(nameAndValueB.key);
        }
        return indexCmp;
    }

    @Override
    public String suffix() {
        return ".value";
    }

    @Override
    public boolean acceptsAll(Node aNode) {
        return true;
    }

    @Override
    public NamedNode newEntry(ChildKey name, Node childNode) {
        return new NamedNode(name, childNode);
    }

    @Override
    public NamedNode emptyEntry() {
        // The maximum key paired with the maximum node forms a sentinel that sorts after every
        // real entry.
        return new NamedNode(ChildKey.MAX_KEY, Node.MAX_NODE);
    }
}
