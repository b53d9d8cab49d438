// Stand-in for Firebase Realtime Database's snapshot.Index (not served): an ordering of children, with the
// members that app.range.ValueIndex implements.
package com.google.firebase.database.snapshot;

import java.util.Comparator;

public abstract class Index implements Comparator<Object> {
    /** The index's part of a query's definition. */
    public abstract String suffix();

    public abstract boolean acceptsAll(Node node);

    public abstract NamedNode newEntry(ChildKey name, Node node);

    /** The entry that sorts after every other. */
    public abstract NamedNode emptyEntry();
}
