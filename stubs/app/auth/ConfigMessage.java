// Stand-in for a protocol buffer message that Tink generates (its name is not known; this is the name that the
// pasted messages in app.auth use). It has no fields.
package app.auth;

import com.google.protobuf.GeneratedMessageLite;

public final class ConfigMessage extends GeneratedMessageLite {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new ConfigMessage();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
