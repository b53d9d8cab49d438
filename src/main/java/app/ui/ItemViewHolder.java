/*
 * Plain holder of row views, with one group of English-named fields and one group named in
 * Portuguese; nothing here finds or fills the views, so the adapter using it must assign them.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {

    public TextView titleText;
    public TextView descriptionText;
    public TextView positionText;
    public TextView priceText;
    public TextView sizeText;
    public ImageView iconOne;
    public ImageView iconTwo;

    public TextView tvNome;
    public TextView tvDescricao;
    public TextView tvValor;
    public ImageView ivAdicionar;
    public ImageView ivRemover;
    public TextView tvQuantidade;
    public TextView tvAvisoEstoqueVazio;
    public ImageView ivFoto;
    public ImageView ivTipoProduto;
    public ImageView ivServeNPessoas;
    public TextView tvServeNPessoas;
    public ImageView ivObservacoes;
}
