package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/// ViewHolder simples para recuperar referências dos elementos de ClienteAdapter
public final class ClienteViewHolder {
    /**
     * Field names do not match the data: ClienteAdapter writes the phone into endereco and the
     * address into telefone.
     */
    public TextView nome, telefone, endereco, rgCpf;
    public ImageView btEditar, btExcluir;
    public View pontoReferencia;
}
