// Stand-in for the builder that protobuf generates for app.auth.ModeConfigMessage (its name in the library is not known; this
// is the name that ModeConfigMessage uses). The argument is the generated constructor's unused marker.
package app.auth;

import com.google.protobuf.GeneratedMessageLite;

public final class ModeConfigMessageBuilder extends GeneratedMessageLite.Builder {
    public ModeConfigMessageBuilder(Object marker) {
        super(ModeConfigMessage.getDefaultInstance());
    }
}
