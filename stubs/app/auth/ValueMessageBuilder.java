// Stand-in for the builder that protobuf generates for app.auth.ValueMessage (its name in the library is not known; this
// is the name that ValueMessage uses). The argument is the generated constructor's unused marker.
package app.auth;

import com.google.protobuf.GeneratedMessageLite;

public final class ValueMessageBuilder extends GeneratedMessageLite.Builder {
    public ValueMessageBuilder(Object marker) {
        super(ValueMessage.getDefaultInstance());
    }
}
