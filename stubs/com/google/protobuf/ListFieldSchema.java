// Stand-in for protobuf-lite's ListFieldSchema (package-private in protobuf; see MessageLiteOrBuilder): how the
// list fields of a message are read, frozen and merged, by field offset.
package com.google.protobuf;

import java.util.List;

public abstract class ListFieldSchema {
    public abstract List listAt(Object message, long offset);

    public abstract void makeImmutable(Object message, long offset);

    public abstract void mergeList(Object message, Object other, long offset);
}
