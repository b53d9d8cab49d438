/*
 * Plain container for the text and image views of one list row; it holds no logic and assigns
 * nothing itself, so whoever inflates the row fills it.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder das views de uma célula de lista.
 */
public final class PedidoHolder {

    public TextView name;
    public TextView quantity;
    public TextView phone;
    public TextView address;
    public TextView document;
    public TextView total;
    public TextView value;
    public TextView status;
    public ImageView icon;
    public ImageView editIcon;
    public ImageView statusIcon;
    public ImageView deleteIcon;

}
