package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of an agreement row.
 */
public final class ConvenioViewHolder {
    /**
     * Every view starts null; whoever builds the row must assign each one before use.
     */
    public TextView nome, nomeContato, telefone, data;
    public ImageView apagar;
}
