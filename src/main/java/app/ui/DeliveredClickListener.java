package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;
import app.config.AppConfig;

/**
 * Dialog button handler that writes the item's next status; which status depends only on the
 * global AppConfig.removerEtapaConfirmarEntrega flag, not on the button pressed.
 */
public final class DeliveredClickListener implements DialogInterface.OnClickListener {

    public final DeliveryOrderAdapter owner;
    public final OrderItem order;

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        // When the flag is off, the item waits for delivery instead of being marked delivered.
        if (!AppConfig.removerEtapaConfirmarEntrega) {
            owner.alterarStatusPedido.updateStatus(order.getIdConta(), order.getId(), order.getIdItem(), "Aguardando entrega");
        } else {
            owner.alterarStatusPedido.updateStatus(order.getIdConta(), order.getId(), order.getIdItem(), "Entregue");
        }
    }

    public DeliveredClickListener(DeliveryOrderAdapter owner, OrderItem order) {
        this.owner = owner;
        this.order = order;
    }
}
