/*
 * Plain holder of an order row's four texts and its pay button.
 */
package app.ui;

import android.widget.ImageButton;
import android.widget.TextView;

public final class PedidoViewHolder {
    public TextView textoIdConta, textoData,textoConsumo,textoValor;
    public ImageButton btPagamento;
}
