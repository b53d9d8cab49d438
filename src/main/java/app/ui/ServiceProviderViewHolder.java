package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a service provider row.
 */
public final class ServiceProviderViewHolder {
    /**
     * Two phone fields. Either may be left unassigned by a layout.
     */
    public TextView itemName, itemDescription, itemPhone, itemPhone2;
    public ImageView iconDelete;
}
