// Stand-in for protobuf-lite's ExtensionRegistryLite (see MessageLiteOrBuilder): the known extensions (none here).
package com.google.protobuf;

public final class ExtensionRegistryLite {
}
