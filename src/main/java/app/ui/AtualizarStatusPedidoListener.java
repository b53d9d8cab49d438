/*
 * Dialog click handler that moves one order item to its next status through the delivery adapter's
 * alterarStatusPedido, keyed by the item's account id, order id and item id. Items whose
 * preparation flag reads "Requer preparo" go to "Preparando produto", and any other value skips
 * preparation.
 */
package app.ui;

import android.content.DialogInterface;

import app.config.AppConfig;
import app.order.print.OrderItem;

/// Atualiza o status do pedido conforme a necessidade de preparo
public final class AtualizarStatusPedidoListener implements DialogInterface.OnClickListener {

    public final DeliveryOrderAdapter owner;
    public final OrderItem pedido;

    public AtualizarStatusPedidoListener(DeliveryOrderAdapter owner, OrderItem pedido) {
        this.owner = owner;
        this.pedido = pedido;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // The comparison is exact and case-sensitive, so any other flag text takes the else
        // branch.
        if(pedido.getRequerPreparo().equals("Requer preparo")) {
            owner.alterarStatusPedido.atualizarStatus(
                    pedido.getIdConta(),
                    pedido.getId(),
                    pedido.getIdItem(),
                    "Preparando produto"
            );
        } else {
            // When AppConfig removes the confirm-delivery step, the item goes straight to
            // "Entregue"; otherwise it waits at "Aguardando entrega".
            if(!AppConfig.removerEtapaConfirmarEntrega) {
                owner.alterarStatusPedido.atualizarStatus(
                        pedido.getIdConta(),
                        pedido.getId(),
                        pedido.getIdItem(),
                        "Aguardando entrega"
                );
            } else {
                owner.alterarStatusPedido.atualizarStatus(
                        pedido.getIdConta(),
                        pedido.getId(),
                        pedido.getIdItem(),
                        "Entregue"
                );
            }
        }
    }
}
