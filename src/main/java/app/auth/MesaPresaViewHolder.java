package app.auth;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the views of a row of the tables held by a tab.
 */
public final class MesaPresaViewHolder {
    /**
     * Both fields are null until the row assigns its views.
     */
    public TextView mesaText;
    public Button liberarButton;
}
