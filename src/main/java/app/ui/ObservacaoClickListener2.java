/*
 * Handles confirming a product-observation dialog. It takes the trimmed text from the field and,
 * when the text is not empty, stores it on the first order item of the screen whose id matches the
 * product. A confirmation toast follows in every case.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.OrderItem;
import app.order.print.Produto;
import app.listeners.TextFieldUtils;

public final class ObservacaoClickListener2 implements DialogInterface.OnClickListener {
    public final ProductSelectionAdapter telaContas;
    public final EditText campoObservacao;
    public final Produto produto;

    public ObservacaoClickListener2(ProductSelectionAdapter telaContas, EditText editText, Produto produto) {
        this.telaContas = telaContas;
        this.campoObservacao = editText;
        this.produto = produto;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // TextFieldUtils supplies the trimmed text, so whitespace alone counts as empty and
        // changes nothing.
        String observacoes = TextFieldUtils.getTrimmedText(this.campoObservacao);
        if (!observacoes.isEmpty()) {
            ProductSelectionAdapter telaContas = this.telaContas;
            String idItem = this.produto.getId();

            // Varre itens pedido para achar item em conta e definir observacoes
            for (OrderItem itemConta : telaContas.orderItems) {
                // Only the first matching item receives the text; if no item matches, nothing
                // changes.
                if (itemConta.getIdItem().equals(idItem)) {
                    itemConta.setObservacoes(observacoes);

                    break;
                }
            }
        }

        // Shown even when the text was empty or no item matched.
        Toast.makeText(this.telaContas.activity, "Observação registrada!", Toast.LENGTH_SHORT).show();
    }
}
