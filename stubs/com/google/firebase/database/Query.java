// Stand-in for Firebase Realtime Database's Query: a place in the in-process tree, optionally ordered by a
// child's value and bounded by startAt/endAt/equalTo; its value is the node itself, or the children that
// pass the bounds, in the order asked for.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    static final Object NONE = new Object();
    final FirebaseDatabase database;
    final String[] path;
    private final String orderBy;
    private final Object start;
    private final Object end;

    Query(FirebaseDatabase database, String[] path, String orderBy, Object start, Object end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String child) {
        // A second orderByChild replaces the order and drops the bounds here; Firebase throws
        // IllegalArgumentException.
        return new Query(database, path, child, NONE, NONE);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, path, orderBy, start, value);
    }

    public Query equalTo(String value) {
        // Firebase throws if a bound is already set; this stub overwrites it.
        return new Query(database, path, orderBy, value, value);
    }

    /** Everything is local already. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    @SuppressWarnings("unchecked")
    Object value() {
        Object node = database.get(path);
        if (orderBy == null || !(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        // The sort is stable, so children with equal values stay in key order.
        children.sort((a, b) -> ValueMapper.compare(orderValue(a), orderValue(b)));
        Map<String, Object> shown = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            Object value = orderValue(child);
            if ((start == NONE || ValueMapper.compare(value, start) >= 0) && (end == NONE || ValueMapper.compare(value, end) <= 0)) {
                shown.put(child.getKey(), child.getValue());
            }
        }
        return shown.isEmpty() ? null : shown;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
    }
}
