/*
 * Moves an item to its next status when the dialog's Sim is pressed. Items that need preparation
 * go to 'Preparando produto'. Others go to 'Aguardando entrega', or straight to 'Entregue' when
 * the config flag removes the delivery-confirmation step.
 */
package app.ui;

import android.content.DialogInterface;

import app.config.AppConfig;
import app.order.print.OrderItem;

public final class PrepareOrCompleteListener implements DialogInterface.OnClickListener {
    public final OrderAdapter controller;
    public final OrderItem pedido;

    public PrepareOrCompleteListener(final OrderAdapter controller, final OrderItem pedido) {
        this.controller = controller;
        this.pedido = pedido;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The match is exact, so any other value, including a different case, falls through to the
        // branches below.
        if (pedido.getRequerPreparo().equals("Requer preparo")) {
            controller.dataHelper.updateStatus(pedido.getIdConta(), pedido.getId(), pedido.getIdItem(), "Preparando produto");
        } else if (!AppConfig.removerEtapaConfirmarEntrega) {
            controller.dataHelper.updateStatus(pedido.getIdConta(), pedido.getId(), pedido.getIdItem(), "Aguardando entrega");
        } else {
            controller.dataHelper.updateStatus(pedido.getIdConta(), pedido.getId(), pedido.getIdItem(), "Entregue");
        }
    }
}
