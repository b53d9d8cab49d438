/*
 * Holds the icon, title, subtitle, date and value views of one row.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class CashRegisterRowViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView date;
    public TextView value;
}
