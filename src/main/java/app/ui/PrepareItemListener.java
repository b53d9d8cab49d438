/*
 * Handles the confirm button for one order item and sends the item to its next status through the
 * list adapter's repository, keyed by account id, id and item id. Items that need preparation go
 * to the kitchen step; all others go straight to the delivery steps.
 */
package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;
import app.config.AppConfig;

public final class PrepareItemListener implements DialogInterface.OnClickListener {

    public final OrderListAdapter controller;
    public final OrderItem item;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Se esse item requer preparo, muda seu status para 'Preparando produto'

        if (item.getRequerPreparo().equals("Requer preparo")) {

            controller.repository.updateItemStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Preparando produto");
        } else { // Não req prep

            // Same choice as ConfirmItemDeliveryListener: when the flag is set, the waiting step
            // is skipped and the item is marked delivered.
            if (!AppConfig.removerEtapaConfirmarEntrega) {

                controller.repository.updateItemStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Aguardando entrega");
            } else {

                controller.repository.updateItemStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Entregue");
            }
        }
    }

    public PrepareItemListener(OrderListAdapter controller, OrderItem item) {
        this.controller = controller;
        this.item = item;
    }
}
