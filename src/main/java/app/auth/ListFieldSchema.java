/*
 * Reads and replaces list fields stored at raw offsets inside message objects through UnsafeUtil.
 * mutableListAt ensures a growable list sits at the offset before any write. makeImmutable swaps
 * in or freezes a read-only form, and mergeList appends another message's list by way of
 * mutableListAt. The unmodifiable wrapper class is how a list frozen here is recognised and copied
 * again later.
 */
package app.auth;

import com.google.protobuf.Internal;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.PrimitiveNonBoxingCollection;
import com.google.protobuf.UnmodifiableLazyStringList;
import com.google.protobuf.UnsafeUtil;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends com.google.protobuf.ListFieldSchema {
    /**
     * This is the runtime class of a Collections.unmodifiableList wrapper, and it is matched with
     * isAssignableFrom.
     */
    public static final Class unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    // Returns the list stored at the offset, replacing it with a mutable copy when needed.
    public static List mutableListAt(Object message, long offset, int additionalCapacity) {
        List t = (List) UnsafeUtil.getObject(message, offset);
        // An empty list is always replaced, even a mutable one, by a new list of the same kind
        // with room for additionalCapacity items.
        if (t.isEmpty()) {
            if (t instanceof LazyStringList) {
                t = new LazyStringArrayList(additionalCapacity);
            } else if ((t instanceof PrimitiveNonBoxingCollection) && (t instanceof Internal.ProtobufList)) {
                t = ((Internal.ProtobufList) t).mutableCopyWithCapacity(additionalCapacity);
            } else {
                t = new ArrayList(additionalCapacity);
            }
            UnsafeUtil.putObject(message, offset, t);
        } else {
            AbstractList growableList;
            // A frozen non-empty list is copied into a new ArrayList sized size +
            // additionalCapacity; for example, 3 items and a capacity of 2 give room for 5.
            if (unmodifiableListClass.isAssignableFrom(t.getClass())) {
                ArrayList arrayList = new ArrayList(t.size() + additionalCapacity);
                growableList = arrayList;
                arrayList.addAll(t);
                UnsafeUtil.putObject(message, offset, growableList);
            } else if (t instanceof UnmodifiableLazyStringList) {
                LazyStringArrayList lazyList = new LazyStringArrayList(t.size() + additionalCapacity);
                growableList = lazyList;
                lazyList.addAll(lazyList.size(), (UnmodifiableLazyStringList) t);
                UnsafeUtil.putObject(message, offset, growableList);
            } else {
                if ((t instanceof PrimitiveNonBoxingCollection) && (t instanceof Internal.ProtobufList)) {
                    Internal.ProtobufList mutableList = (Internal.ProtobufList) t;
                    // A modifiable protobuf primitive list is returned untouched; a frozen one is
                    // copied, and the copy is stored.
                    if (mutableList.isModifiable()) {
                        return t;
                    }
                    Internal.ProtobufList copy = mutableList.mutableCopyWithCapacity(t.size() + additionalCapacity);
                    UnsafeUtil.putObject(message, offset, copy);
                    return copy;
                }
                // Any other non-empty list is returned as stored.
                return t;
            }
            t = growableList;
        }
        return t;
    }
    
    @Override
    public final void makeImmutable(Object message, long offset) {
        List t = (List) UnsafeUtil.getObject(message, offset);
        if (t instanceof LazyStringList) {
            t = ((LazyStringList) t).getUnmodifiableView();
        } else if (unmodifiableListClass.isAssignableFrom(t.getClass())) {
            return;
        } else {
            if ((t instanceof PrimitiveNonBoxingCollection) && (t instanceof Internal.ProtobufList)) {
                Internal.ProtobufList mutableList = (Internal.ProtobufList) t;
                if (mutableList.isModifiable()) {
                    // Protobuf primitive lists are frozen in place, so nothing new is stored.
                    mutableList.makeImmutable();
                }
                return;
            }
            t = Collections.unmodifiableList(t);
        }
        UnsafeUtil.putObject(message, offset, t);
    }
    
    @Override
    public final void mergeList(Object message, Object message2, long offset) {
        List t = (List) UnsafeUtil.getObject(message2, offset);
        List t2 = mutableListAt(message, offset, t.size());
        int size = t2.size();
        int size2 = t.size();
        // Example: if this message holds [a] and the other holds [b, c], the merged list becomes
        // [a, b, c].
        if (size > 0 && size2 > 0) {
            t2.addAll(t);
        }
        // When this message's list was empty, the other message's list object itself is stored, so
        // both messages then refer to it.
        if (size > 0) {
            t = t2;
        }
        UnsafeUtil.putObject(message, offset, t);
    }
    
    @Override
    public final List listAt(Object message, long listOffset) {
        // Reserves room for 10 added items by default.
        return mutableListAt(message, listOffset, 10);
    }
}
