package app.common;

import android.widget.TextView;

/**
 * Holds the views of a row of the register history.
 */
public final class CashRegisterViewHolder {
    /**
     * Each field is null until a row's views are assigned to it.
     */
    public TextView openingDateText, openedByText, closingDateText, closedByText;
}
