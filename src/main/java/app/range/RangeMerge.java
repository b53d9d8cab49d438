/*
 * Merges a range of new data into an existing node tree. Each instance holds a lower path, an
 * upper path and a snapshot taken from the connection layer's range merge. merge walks one path
 * recursively and, for each node, takes the new data, keeps the old data or descends into the
 * children. A null lower bound acts as before every path, and a null upper bound acts as after
 * every path.
 */
package app.range;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.EmptyNode;
import com.google.firebase.database.snapshot.NamedNode;
import com.google.firebase.database.snapshot.Node;
import com.google.firebase.database.snapshot.NodeUtilities;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RangeMerge {
    public final Path lower;

    public final Path upper;
    public final Node snap;

    /**
     * Copies each bound as a path and leaves it null when the source omits it; snap is built as a
     * node from the raw snapshot value.
     */
    public RangeMerge(com.google.firebase.database.connection.RangeMerge range) {
        this.lower = range.startPath != null ? new Path(range.startPath) : null;
        this.upper = range.endPath != null ? new Path(range.endPath) : null;
        this.snap = NodeUtilities.create(range.snap);
    }

    public Node merge(Path path, Node oldData, Node newData) {
        // Missing bounds give fixed results: with lower null, cmpLower is 1, so every path counts
        // as past the start; with upper null, cmpUpper is -1.
        int cmpLower = lower == null ? 1 : path.compareTo(lower);
        int cmpUpper = upper == null ? -1 : path.compareTo(upper);
        // Each flag is true when its bound lies at or below path, so this subtree straddles that
        // bound and may need a child-by-child merge.
        boolean updateStartInclusive = lower != null && path.contains(lower);
        boolean updateEndInclusive = upper != null && path.contains(upper);
        // Example with lower /a and upper /c: path /b lies strictly between them and is not above
        // /c, so its whole subtree is replaced by newData.
        if (cmpLower > 0 && cmpUpper < 0 && !updateEndInclusive) {
            return newData;
        }
        if (cmpLower > 0 && updateEndInclusive && newData.isEmpty()) {
            return newData;
        }
        // Path equals the upper bound here, and a non-empty newData that reaches it keeps oldData,
        // with an empty old node normalised to EmptyNode.
        if (cmpLower > 0 && cmpUpper == 0) {
            Utilities.assertTrue(updateEndInclusive);
            Utilities.assertTrue(newData.isEmpty() ^ true);
            if (oldData.isEmpty()) {
                return EmptyNode.Empty();
            }
            return oldData;
        }
        // A path that touches neither bound lies wholly outside the range, so the old data stays.
        if (!updateStartInclusive && !updateEndInclusive) {
            Utilities.assertTrue(cmpUpper > 0 || cmpLower <= 0);
            return oldData;
        }
        Set<ChildKey> childKeySet = new HashSet<>();
        for (NamedNode v : oldData) {
            childKeySet.add(v.key);
        }
        for (NamedNode v2 : newData) {
            childKeySet.add(v2.key);
        }
        // One extra slot leaves room for the priority key.
        List<ChildKey> nodesToRecurse = new ArrayList<>(childKeySet.size() + 1);
        nodesToRecurse.addAll(childKeySet);
        // The priority is merged as a pseudo-child whenever either side carries one.
        boolean setPriority = (newData.getPriority().isEmpty() && oldData.getPriority().isEmpty()) ? false : true;
        if (setPriority) {
            nodesToRecurse.add(ChildKey.PRIORITY_KEY);
        }
        Node updated = oldData;
        for (ChildKey childKey : nodesToRecurse) {
            Node oldChild = oldData.getChild(childKey);
            Node newChild = oldData.getChild(childKey);
            Path np = path.child(childKey);
            Node mergedChild = merge(np, newChild, newData.getChild(childKey));
            // This compares references, so withChild only runs when the recursive call returned a
            // different node object and unchanged children are not rebuilt.
            if (mergedChild != oldChild) {
                updated = updated.withChild(childKey, mergedChild);
            }
        }
        return updated;
    }

    public String toString() {
        return "RangeMerge{optExclusiveStart=" + this.lower + ", optInclusiveEnd=" + this.upper + ", snap=" + this.snap + '}';
    }
}
