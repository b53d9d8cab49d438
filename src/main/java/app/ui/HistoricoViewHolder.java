package app.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a row of the paid tabs history.
 */
public final class HistoricoViewHolder {
    /**
     * Every field starts null until a row's views are assigned to it.
     */
    public TextView tvHoraEntrada, tvHoraSaida, tvPedidos, tvPlaca, tvValor, tvFuncEntrada, tvFuncSaida, tvNomeCliente;
    public ImageView ivFormaPagamento, ivPesquisa, ivRemover, ivEditarPagamento;
    public Button btImprimir;
}
