/*
 * Moves one order item to its next status when the dialog's button is pressed, choosing the status
 * from the owner's screen type and AppConfig.removerEtapaConfirmarEntrega.
 */
package app.ui;

import android.content.DialogInterface;

import app.config.AppConfig;
import app.order.print.OrderItem;

/**
 * Atualiza o status de um item do pedido conforme o tipo
 * de tela e a configuração de entrega.
 */
public final class StatusEntregaClickListener implements DialogInterface.OnClickListener {

    public final OrderAdapter owner;
    public final OrderItem item;

    public StatusEntregaClickListener(OrderAdapter owner, OrderItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an exact, case-sensitive Delivery screen type yields Separando produto, whatever
        // the flag. Other screens get Aguardando entrega, or Entregue when the flag skips
        // confirmation.
        if (!owner.screenType.equals("Delivery")) {
            if (!AppConfig.removerEtapaConfirmarEntrega) {
                owner.dataHelper.updateStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Aguardando entrega");
            } else {
                owner.dataHelper.updateStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Entregue");
            }
        } else {
            owner.dataHelper.updateStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Separando produto");
        }
    }
}
