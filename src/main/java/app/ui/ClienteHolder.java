package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder das views de uma célula de lista.
 */
public final class ClienteHolder {

    /**
     * Plain fields with no behaviour; callers fill each one from a cell's views.
     */
    public TextView name;
    public TextView phone;
    public TextView document;
    public TextView address;
    public ImageView selectButton;

}
