package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a product row.
 */
public final class ProdutoViewHolder {
    public TextView nome, descricao, valor, custo, posicao, estoque, descricaoEstoque, servePessoas;
    /**
     * The photo and the remove and edit controls are ImageViews too.
     */
    public ImageView iconTipo, iconServe, iconPreparo, foto, semGluten, semLactose, vegana, remover, editar;
}
