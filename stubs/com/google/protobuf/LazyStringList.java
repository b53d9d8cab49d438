// Stand-in for protobuf-lite's LazyStringList (see MessageLiteOrBuilder): a list of strings with a read-only view.
package com.google.protobuf;

import java.util.List;

public interface LazyStringList extends List<String> {
    List<String> getUnmodifiableView();
}
