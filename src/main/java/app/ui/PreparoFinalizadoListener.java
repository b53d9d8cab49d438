/*
 * Dialog click handler that ends preparation of an order item through OrderListAdapter's
 * repository. "Preparando produto" moves to "Aguardando entrega", or straight to "Entregue" when
 * AppConfig.removerEtapaConfirmarEntrega is set. "Preparando produto delivery" moves to "Separando
 * produto".
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.config.AppConfig;
import app.order.print.OrderItem;

public final class PreparoFinalizadoListener implements DialogInterface.OnClickListener {

    public final OrderListAdapter screen;
    public final OrderItem pedido;

    public PreparoFinalizadoListener(OrderListAdapter screen, OrderItem pedido) {
        this.screen = screen;
        this.pedido = pedido;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (pedido.getStatus().equals("Preparando produto")) {
            if (!AppConfig.removerEtapaConfirmarEntrega) {
                screen.repository.atualizarStatus(
                        pedido.getIdConta(),
                        pedido.getId(),
                        pedido.getIdItem(),
                        "Aguardando entrega"
                );
            } else {
                screen.repository.atualizarStatus(
                        pedido.getIdConta(),
                        pedido.getId(),
                        pedido.getIdItem(),
                        "Entregue"
                );
            }
        } else if (pedido.getStatus().equals("Preparando produto delivery")){
            screen.repository.atualizarStatus(
                    pedido.getIdConta(),
                    pedido.getId(),
                    pedido.getIdItem(),
                    "Separando produto"
            );
        }
        // The toast appears for every status, including those that matched neither branch and so
        // were left unchanged.
        Toast.makeText(screen.activity, "Preparo finalizado", Toast.LENGTH_SHORT).show();
    }
}
