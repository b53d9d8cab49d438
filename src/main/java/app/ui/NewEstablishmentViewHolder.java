package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of a row of the new establishments list.
 */
public final class NewEstablishmentViewHolder {
    public TextView dateText, nameText, loginText, establishmentNameText, sentMessageText;
    /**
     * Declared as View, so any clickable widget can be bound here.
     */
    public View sendButton, sendButton2, instagramButton;
}
