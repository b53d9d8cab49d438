// Stand-in for protobuf-lite's RawMessageInfo (package-private in protobuf; see MessageLiteOrBuilder): a message's
// schema as generated code gives it.
package com.google.protobuf;

public final class RawMessageInfo {
    public final GeneratedMessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
