// Stand-in for protobuf-lite's MessageLiteOrBuilder. protobuf-javalite is served, but the generated-message code
// pasted into this project does not fit it (its dynamicMethod takes a number, and RawMessageInfo and
// ListFieldSchema are package-private there), so protobuf's names are written here instead.
package com.google.protobuf;

public interface MessageLiteOrBuilder {
}
