/*
 * Protobuf lite message with an int mode and a nested ConfigMessage, built around one shared
 * default instance that the static block registers. The protobuf runtime calls dynamicMethod for
 * initialization state, schema info, new instances, builders and that default; parseFrom and
 * newBuilder both start from the registered default.
 */
package app.auth;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.RawMessageInfo;

public final class ModeConfigMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ModeConfigMessage DEFAULT_INSTANCE;
    private int mode_;
    private ConfigMessage config_;

    @Override
    public final Object dynamicMethod(int method) {
        // Cases are matched on method minus one, so method 2, and anything above 6, falls to the
        // default and returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ModeConfigMessage();
            case 4:
                return new ModeConfigMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;

        }
    }

    public static void setMode(ModeConfigMessage message) {
        // Takes no value argument: every call leaves mode_ at 32.
        message.mode_ = 32;
    }

    public static void setConfig(ModeConfigMessage message, ConfigMessage config) {
        message.config_ = config;
    }

    public static ModeConfigMessageBuilder newBuilder() {
        return (ModeConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ModeConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ModeConfigMessage parseFrom(ByteString data, ExtensionRegistryLite extensions) {
        return (ModeConfigMessage) GeneratedMessageLite.parseMessage(DEFAULT_INSTANCE, data, extensions);
    }

    public final int getMode() {
        return mode_;
    }

    public final ConfigMessage getConfig() {
        ConfigMessage config = config_;
        // An unset config reads as ConfigMessage's default instance, so this getter never returns
        // null.
        return config == null ? ConfigMessage.getDefaultInstance() : config;
    }

    static {
        DEFAULT_INSTANCE = new ModeConfigMessage();
        GeneratedMessageLite.registerDefaultInstance(ModeConfigMessage.class, DEFAULT_INSTANCE);
    }
}
