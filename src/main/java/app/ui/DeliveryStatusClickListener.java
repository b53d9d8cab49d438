/*
 * Dialog button handler that moves a delivery order item to its next status through the owner's
 * dataHelper, addressing the item by account id, order id and item id.
 */
package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;
import app.config.AppConfig;

public final class DeliveryStatusClickListener implements DialogInterface.OnClickListener {

    public final OrderAdapter owner;
    public final OrderItem order;

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        // An item still being picked goes to ready-for-delivery. Any other status goes to waiting
        // or delivered, depending on AppConfig.removerEtapaConfirmarEntrega.
        if (order.getStatus().equals("Separando produto")) {
            // The pressed buttonId is never read, so every button wired to this listener applies
            // the same transition.
            owner.dataHelper.updateStatus(order.getIdConta(), order.getId(), order.getIdItem(), "Pronto para entrega delivery");
        } else {
            if (!AppConfig.removerEtapaConfirmarEntrega) {
                owner.dataHelper.updateStatus(order.getIdConta(), order.getId(), order.getIdItem(), "Aguardando entrega");
            } else {
                owner.dataHelper.updateStatus(order.getIdConta(), order.getId(), order.getIdItem(), "Entregue");
            }
        }
    }

    /**
     * Keeps the adapter for its dataHelper, and the item whose ids and current status onClick
     * reads only when the button is pressed.
     */
    public DeliveryStatusClickListener(OrderAdapter owner, OrderItem order) {
        this.owner = owner;
        this.order = order;
    }
}
