/*
 * Handles the "Sim" button of the dialog built by OrderListAdapter.confirmDelivery. It writes the
 * status "Entregue" for the order, keyed by account id, order id and item id, through the
 * adapter's repository.
 */
package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;

public final class DeliveryConfirmListener implements DialogInterface.OnClickListener {
    public final OrderListAdapter adapter;
    public final OrderItem order;

    public final void onClick(DialogInterface dialog, int which) {
        adapter.repository.updateStatus(order.getIdConta(), order.getId(), order.getIdItem(), "Entregue");
    }

    public DeliveryConfirmListener(OrderListAdapter orderListAdapter, OrderItem order) {
        super();
        this.adapter = orderListAdapter;
        this.order = order;
    }
}
