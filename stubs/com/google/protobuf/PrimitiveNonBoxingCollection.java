// Stand-in for protobuf-lite's PrimitiveNonBoxingCollection (package-private in protobuf; see
// MessageLiteOrBuilder): marks a list of primitives that does not box them.
package com.google.protobuf;

public interface PrimitiveNonBoxingCollection {
}
