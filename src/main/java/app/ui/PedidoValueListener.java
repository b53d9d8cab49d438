/*
 * Reacts to a snapshot of an order's items. It rebuilds the OrderAdapter's filteredData from the
 * snapshot and prints the delivery order with the customer, table, time and party-size details of
 * the item it was built with. Finally it detaches the adapter's order listener from refPedidos.
 */
package app.ui;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.order.print.OrderItem;
import app.sales.ReceiptPrinter;

public final class PedidoValueListener implements ValueEventListener {
    private final OrderAdapter controller;
    private final OrderItem itemPedido;

    public PedidoValueListener(OrderAdapter controller, OrderItem itemPedido) {
        this.controller = controller;
        this.itemPedido = itemPedido;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Clearing first means the printed list holds only this snapshot's items.
        controller.filteredData.clear();
        String ultimosDigitosIdConta = "";

        //Percorre os nós filhos, convertendo cada um em item do pedido
        for (DataSnapshot entry : snapshot.getChildren()) {
            OrderItem item = entry.getValue(OrderItem.class);
            // Children missing any of the three ids are skipped and not printed.
            if(item.getId() != null && item.getIdItem() != null
                    && item.getIdConta() != null) {
                controller.filteredData.add(item);
                // Keeps the last six characters of the item's id, for example "AB12CD34EF" gives
                // "CD34EF"; each valid item overwrites it, so the last one wins, and the id must
                // be at least six characters long.
                ultimosDigitosIdConta = item.getId().substring(
                        item.getId().length() - 6);
            }
        }
        ReceiptPrinter.printDeliveryOrder(controller.filteredData, itemPedido.getNomeCliente(),
                itemPedido.getNumeroMesa(), itemPedido.getDataPedido(), itemPedido.getHoraPedido(),
                controller.screenType, itemPedido.getIdConta(), ultimosDigitosIdConta, itemPedido.getNumeroPessoas());
        // Removing the listener after printing stops further changes at refPedidos from reaching
        // that listener.
        controller.refPedidos.removeEventListener(controller.postListenerPedidos);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
