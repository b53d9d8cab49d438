// Stand-in for protobuf-lite's UnmodifiableLazyStringList (see MessageLiteOrBuilder): a read-only view of a list
// of strings.
package com.google.protobuf;

import java.util.AbstractList;

/**
 * Unlike protobuf's, this is not itself a LazyStringList.
 */
public class UnmodifiableLazyStringList extends AbstractList<String> {
    private final LazyStringList list;

    public UnmodifiableLazyStringList(LazyStringList list) {
        this.list = list;
    }

    @Override
    public String get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
