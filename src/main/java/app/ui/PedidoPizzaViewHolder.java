package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a pizza order row.
 */
public final class PedidoPizzaViewHolder {
    /**
     * Fields start null until the row's views are assigned to them.
     */
    public TextView saboresText, tamanhoText, valorText, observacoesText;
    public ImageView tamanhoIcon, observacaoIcon, removerIcon;
}
