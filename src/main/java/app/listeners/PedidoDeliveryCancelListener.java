/*
 * Dialog button handler that discards the delivery order being edited through deleteUnsavedOrder
 * and then closes PedidoDeliveryActivity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.PedidoDeliveryActivity;

// Anotações de callback:
// O OnClickListener chama cancelarPedido() e fecha a tela.
public final class PedidoDeliveryCancelListener implements DialogInterface.OnClickListener {
    public final PedidoDeliveryActivity activity;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PedidoDeliveryActivity current = this.activity;
        // The deletion is requested before finish, while the activity's state is still in place.
        current.deleteUnsavedOrder();
        this.activity.finish();
    }
    public PedidoDeliveryCancelListener(PedidoDeliveryActivity activity) {
        this.activity = activity;
    }
}
