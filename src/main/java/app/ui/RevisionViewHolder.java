package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of a scheduled review row.
 */
public final class RevisionViewHolder {
    /**
     * Plain fields: nothing is set until the row's views are assigned.
     */
    public TextView dateText, itemText, descriptionText, scheduledText, periodText, technicianText, phoneText;
    public View printButton, whatsappButton, renewButton, deleteButton;
}
