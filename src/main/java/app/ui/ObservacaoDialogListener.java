/*
 * Positive-button handler of the notes dialog. It takes the trimmed text and, if it is not empty,
 * writes it to the observacoes field of the pizza order. The order is located under the adapter's
 * contasRef by getIdPedido() and then getId().
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.listeners.TextFieldUtils;
import app.order.print.PizzaOrder;

public final class ObservacaoDialogListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface d, int w) {
        final String observacao = TextFieldUtils.getTrimmedText(this.input);
        // An empty result skips the write, so notes already stored are not cleared from here.
        if (!observacao.isEmpty()) {
            this.adapter.database.contasRef
                    .child(this.pedido.getIdPedido())
                    .child(this.pedido.getId())
                    .child("observacoes").setValue(observacao);
        }
        // The toast appears even when the input was empty and nothing was written.
        Toast.makeText(this.adapter.activity, "Observação registrada!", Toast.LENGTH_SHORT).show();
    }

    public ObservacaoDialogListener(PedidoPizzaAdapter adapter, EditText input, PizzaOrder pedido) {
        this.adapter = adapter;
        this.input = input;
        this.pedido = pedido;
    }

    public final PedidoPizzaAdapter adapter;
    public final EditText input;
    public final PizzaOrder pedido;
}
