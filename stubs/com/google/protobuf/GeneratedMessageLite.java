// Stand-in for protobuf-lite's GeneratedMessageLite (see MessageLiteOrBuilder), with the members that the pasted
// generated messages call. A message answers dynamicMethod(n) for step n: 1 whether it is initialized, 3 its schema,
// 4 a new instance, 5 a new builder, 6 its default instance.
package com.google.protobuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Map<Class<?>, GeneratedMessageLite> defaultInstances = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method);

    public final Object createBuilder() {
        return dynamicMethod(5);
    }

    public static void registerDefaultInstance(Class<?> type, GeneratedMessageLite defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /** Parses a message of the default instance's type. Only the empty message can be read: the pasted schemas are empty. */
    public static GeneratedMessageLite parseMessage(GeneratedMessageLite defaultInstance, ByteString data, ExtensionRegistryLite extensions) {
        if (!data.isEmpty()) {
            // Any bytes fail here; protobuf-lite keeps fields the schema lacks as unknown fields
            // and succeeds.
            throw new IllegalArgumentException("The message schema is empty, so only an empty message can be parsed");
        }
        return (GeneratedMessageLite) defaultInstance.dynamicMethod(4);
    }

    /** Builds a message, starting from a default instance. */
    public abstract static class Builder implements MessageLiteOrBuilder {
        public final GeneratedMessageLite defaultInstance;
        public GeneratedMessageLite instance;

        protected Builder(GeneratedMessageLite defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = (GeneratedMessageLite) defaultInstance.dynamicMethod(4);
        }
    }
}
