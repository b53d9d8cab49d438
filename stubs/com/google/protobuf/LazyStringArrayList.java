// Stand-in for protobuf-lite's LazyStringArrayList (see MessageLiteOrBuilder): a growable list of strings.
package com.google.protobuf;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here checks mutability; the library's add, set and remove throw
 * UnsupportedOperationException once the list has been made immutable.
 */
public class LazyStringArrayList extends AbstractList<String> implements LazyStringList {
    private final ArrayList<String> list;

    public LazyStringArrayList(int capacity) {
        list = new ArrayList<>(capacity);
    }

    @Override
    public String get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String set(int index, String value) {
        return list.set(index, value);
    }

    @Override
    public void add(int index, String value) {
        list.add(index, value);
        modCount++;
    }

    @Override
    public String remove(int index) {
        modCount++;
        return list.remove(index);
    }

    @Override
    public List<String> getUnmodifiableView() {
        return new UnmodifiableLazyStringList(this);
    }
}
