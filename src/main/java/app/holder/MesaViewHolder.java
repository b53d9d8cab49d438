package app.holder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a table row.
 */
public final class MesaViewHolder {
    public TextView numeroText, statusText;
    public ImageView statusIcon;
    public ImageButton detalhesButton, liberarButton;
}
