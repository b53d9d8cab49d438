package app.auth;

public final class ValueMessage extends LiteMessage implements MessageView {
    private static final ValueMessage DEFAULT_INSTANCE;
    private int mode_;
    private ByteData value_ = ByteData.EMPTY;

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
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
        message.mode_ = 0;
    }

    public static void setValue(ValueMessage message, ByteData value) {
        message.value_ = value;
    }

    public static ValueMessageBuilder newBuilder() {
        return (ValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ValueMessage parseFrom(ByteData data, ExtensionTable extensions) {
        return (ValueMessage) LiteMessage.parseMessage(DEFAULT_INSTANCE, data, extensions);
    }

    public final int getMode() {
        return mode_;
    }

    public final ByteData getValue() {
        return value_;
    }

    static {
        DEFAULT_INSTANCE = new ValueMessage();
        LiteMessage.registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }
}
