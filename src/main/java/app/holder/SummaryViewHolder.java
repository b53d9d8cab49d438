package app.holder;

import android.widget.TextView;

/**
 * Holds the views of a row of the tab summary.
 */
public final class SummaryViewHolder {
    public TextView itemText, quantityText, totalText;
}
