/*
 * Plain holder of eight text views and three image views for an order item row; it has no
 * behaviour.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class PedidoItemViewHolder {
    public TextView textoUm, textoDois, textoTres, textoQuatro, textoCinco,
                    textoSeis, textoSete, textoOito;
    public ImageView imagemUm, imagemDois, imagemTres;
}
