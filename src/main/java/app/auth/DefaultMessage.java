package app.auth;

/** Builder that starts from the default {@link EntryMessage}. */
public final class DefaultMessage extends MessageBuilder
    implements MessageView {

  public DefaultMessage() {
    super(EntryMessage.getDefaultInstance());
  }

  public DefaultMessage(androidx.savedstate.d_2 marker) {
    super(EntryMessage.getDefaultInstance());
  }
}
