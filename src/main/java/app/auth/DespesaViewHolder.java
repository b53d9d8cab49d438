package app.auth;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of an expense row.
 */
public final class DespesaViewHolder {
    /**
     * All fields stay null until the row's views are assigned to them.
     */
    public TextView descricaoText, valorText, dataText;
    public ImageView apagarIcon;
}
