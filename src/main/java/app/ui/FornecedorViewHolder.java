package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of a supplier row.
 */
public final class FornecedorViewHolder {
    /**
     * Public fields with no setters: callers assign and read them directly.
     */
    public TextView nome, descricao, telefone, telefoneDois;
    public View apagar;
}
