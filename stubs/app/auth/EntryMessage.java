// Stand-in for a protocol buffer message that Tink generates (its name is not known; this is the name that the
// pasted messages in app.auth use). It has no fields.
package app.auth;

import com.google.protobuf.GeneratedMessageLite;

public final class EntryMessage extends GeneratedMessageLite {
    private static final EntryMessage DEFAULT_INSTANCE = new EntryMessage();

    public static EntryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new EntryMessage();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
