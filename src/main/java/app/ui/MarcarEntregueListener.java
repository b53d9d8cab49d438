/*
 * Sets an order item's status to "Entregue" when the dialog's positive button is pressed. It
 * passes the item's account id, order id and item id to the OrderAdapter's dataHelper so that
 * helper can locate the record.
 */
package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;

public final class MarcarEntregueListener implements DialogInterface.OnClickListener {
    private final OrderAdapter controller;
    private final OrderItem itemPedido;

    public MarcarEntregueListener(OrderAdapter controller, OrderItem itemPedido) {
        this.controller = controller;
        this.itemPedido = itemPedido;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        controller.dataHelper.updateStatus(itemPedido.getIdConta(), itemPedido.getId(), itemPedido.getIdItem(),
                "Entregue");
    }
}
