/*
 * Protobuf lite message carrying an int mode and a ByteString value, with one default instance
 * that the static block registers so the runtime's parseMessage and createBuilder can find it.
 * dynamicMethod answers the runtime's requests for initialization state, schema info, fresh
 * instances, builders and that default.
 */
package app.auth;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.RawMessageInfo;

public final class ValueMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ValueMessage DEFAULT_INSTANCE;
    private int mode_;
    /**
     * Starts as ByteString.EMPTY, so getValue returns an empty ByteString rather than null until
     * setValue stores something else.
     */
    private ByteString value_ = ByteString.EMPTY;

    @Override
    public final Object dynamicMethod(int method) {
        // The selector is shifted down by one before matching, so method 2, and anything above 6,
        // falls to the default and returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ValueMessage();
            case 4:
                return new ValueMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;

        }
    }

    public static void setMode(ValueMessage message) {
        // Resets mode_ to 0 whatever its prior value.
        message.mode_ = 0;
    }

    public static void setValue(ValueMessage message, ByteString value) {
        message.value_ = value;
    }

    public static ValueMessageBuilder newBuilder() {
        return (ValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ValueMessage parseFrom(ByteString data, ExtensionRegistryLite extensions) {
        return (ValueMessage) GeneratedMessageLite.parseMessage(DEFAULT_INSTANCE, data, extensions);
    }

    public final int getMode() {
        return mode_;
    }

    public final ByteString getValue() {
        return value_;
    }

    static {
        DEFAULT_INSTANCE = new ValueMessage();
        GeneratedMessageLite.registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }
}
