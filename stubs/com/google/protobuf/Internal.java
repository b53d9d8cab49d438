// Stand-in for protobuf-lite's Internal (see MessageLiteOrBuilder), with its list type.
package com.google.protobuf;

import java.util.List;
import java.util.RandomAccess;

public final class Internal {
    /** A list field's list, which can be frozen. */
    public interface ProtobufList<E> extends List<E>, RandomAccess {
        void makeImmutable();

        boolean isModifiable();

        ProtobufList<E> mutableCopyWithCapacity(int capacity);
    }
}
