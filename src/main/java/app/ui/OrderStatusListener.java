/*
 * Dialog click handler that writes a new status for one order item through the screen's
 * dataHelper, identifying the item by its account id, order id and item id. On a screen whose
 * screenType is "Delivery" the status becomes "Separando produto". On any other screen it becomes
 * "Entregue" when AppConfig.removerEtapaConfirmarEntrega is set, and "Aguardando entrega"
 * otherwise.
 */
package app.ui;

import android.content.DialogInterface;

import app.order.print.OrderItem;
import app.config.AppConfig;

public final class OrderStatusListener implements DialogInterface.OnClickListener {
    public final OrderAdapter screen;
    public final OrderItem orderItem;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The match is exact and case-sensitive, so any other screenType text takes the
        // non-delivery branch.
        if (!this.screen.screenType.equals("Delivery")) {
            if (!AppConfig.removerEtapaConfirmarEntrega) {
                this.screen.dataHelper.updateStatus(this.orderItem.getIdConta(), this.orderItem.getId(), this.orderItem.getIdItem(), "Aguardando entrega");
                return;
            } else {
                this.screen.dataHelper.updateStatus(this.orderItem.getIdConta(), this.orderItem.getId(), this.orderItem.getIdItem(), "Entregue");
                return;
            }
        }
        this.screen.dataHelper.updateStatus(this.orderItem.getIdConta(), this.orderItem.getId(), this.orderItem.getIdItem(), "Separando produto");
    }

    public OrderStatusListener(OrderAdapter cancelOrderScreen2, OrderItem orderItem) {
        this.screen = cancelOrderScreen2;
        this.orderItem = orderItem;
    }
}
