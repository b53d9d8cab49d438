/*
 * Handles the confirm button for one order item, with the list adapter and item fixed when the
 * listener is built. On click it writes the item's next status through the adapter's repository,
 * keyed by the item's account id, id and item id. When removerEtapaConfirmarEntrega is set, the
 * waiting step is skipped.
 */
package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;
import app.config.AppConfig;

public final class ConfirmItemDeliveryListener implements DialogInterface.OnClickListener {

    public final OrderListAdapter controller;
    public final OrderItem item;

    @Override
    // Marca o item como aguardando entrega ou, conforme a configuração, já como entregue
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!AppConfig.removerEtapaConfirmarEntrega) {
            controller.repository.updateItemStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Aguardando entrega");
        } else {
            controller.repository.updateItemStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Entregue");
        }
    }

    public ConfirmItemDeliveryListener(OrderListAdapter controller, OrderItem item) {
        this.controller = controller;
        this.item = item;
    }
}
