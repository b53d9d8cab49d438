/*
 * Protobuf lite builder over the all-default EntryMessage instance; both constructors hand that
 * same default to the superclass, so each new builder starts from it.
 */
package app.auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** Builder that starts from the default {@link EntryMessage}. */
public final class DefaultMessage extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {

  public DefaultMessage() {
    super(EntryMessage.getDefaultInstance());
  }

  public DefaultMessage(SafeParcelWriter marker) {
    super(EntryMessage.getDefaultInstance());
  }
}
