/*
 * Saves the note typed for one order item when the dialog's button is pressed. It goes through the
 * host adapter's alterarStatusPedido, keyed by the item's account id, id and item id.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.listeners.TextFieldUtils;
import app.order.print.OrderItem;

/**
 * Confirma a observação informada para um item do pedido.
 */
public final class ObservacaoClickListener implements DialogInterface.OnClickListener {

    public final DeliveryOrderAdapter host;
    public final EditText observacaoInput;
    public final OrderItem item;

    public ObservacaoClickListener(DeliveryOrderAdapter host, EditText observacaoInput, OrderItem item) {
        this.host = host;
        this.observacaoInput = observacaoInput;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String nota = TextFieldUtils.getTrimmedText(observacaoInput);

        // An empty note from getTrimmedText is not saved, yet the confirmation toast below still
        // appears.
        if (!nota.isEmpty()) {
            host.alterarStatusPedido.saveObservation(item.getIdConta(), item.getId(), item.getIdItem(), nota);
        }

        Toast.makeText(host.activity, "Observação registrada!", Toast.LENGTH_SHORT).show();
    }

}
