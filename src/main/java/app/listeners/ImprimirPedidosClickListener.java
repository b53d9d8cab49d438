/*
 * Dialog button handler that runs only when a printer is configured. It marks every entry in
 * pedidosNaoImpressos as printed, saves it through the activity's controlador, and prints a
 * preparation ticket only for items in one of the two preparing statuses.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.PedidosEmPreparoActivity;

import java.util.Iterator;

import app.order.print.OrderItem;
import app.sales.ReceiptPrinter;
import app.config.AppConfig;

// Anotações do callback:
// O OnClickListener, com a impressão habilitada, marca os pedidos como impressos, salva cada item
// e imprime os que estão em preparo.
public final class ImprimirPedidosClickListener implements DialogInterface.OnClickListener {
    public final PedidosEmPreparoActivity activity;
    public ImprimirPedidosClickListener(PedidosEmPreparoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a configured printer the click does nothing at all, not even marking the items.
        if (AppConfig.printerConfigured) {
            Toast.makeText(this.activity, "Imprimindo pedidos...", Toast.LENGTH_SHORT).show();
            Iterator<OrderItem> iterator = this.activity.pedidosNaoImpressos.iterator();

            while(iterator.hasNext()) {
                OrderItem pedido = iterator.next();
                pedido.setImpresso(true);
                // Every item is saved as printed, including items outside the two preparing
                // statuses, which get no ticket.
                this.activity.controlador.saveItem(pedido);
                if (pedido.getStatus().equals("Preparando produto") || pedido.getStatus().equals("Preparando produto delivery")) {

                    ReceiptPrinter.printPreparationTicket(pedido);
                }
            }
        }
    }

}
