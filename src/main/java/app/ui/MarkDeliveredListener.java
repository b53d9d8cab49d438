/*
 * Sim button handler of the delivery confirmation dialog. It writes status 'Entregue' for the
 * item, keyed by account id, id and item id, through the adapter's status service.
 */
package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;

public final class MarkDeliveredListener implements DialogInterface.OnClickListener {
    public final DeliveryOrderAdapter adapter;
    public final OrderItem pedido;

    public MarkDeliveredListener(DeliveryOrderAdapter adapter, final OrderItem pedido) {
        this.adapter = adapter;
        this.pedido = pedido;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        adapter.alterarStatusPedido.updateStatus(pedido.getIdConta(), pedido.getId(), pedido.getIdItem(), "Entregue");
    }
}
