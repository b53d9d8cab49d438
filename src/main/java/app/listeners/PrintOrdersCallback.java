/*
 * Firebase listener that receives one order's item records and prints them as one receipt on the
 * central device. It keeps only the children that have an id, an item id and an account id, and
 * takes header data from the last one kept. It prints, deletes the order's entry under
 * activity.pedidoPrinter.printedOrdersRef, and finally detaches activity.printManager from
 * activity.pendingQuery.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.ImprimirTodosPedidosActivity;

import java.util.ArrayList;

import app.config.AppConfig;
import app.order.print.OrderItem;
import app.sales.ReceiptPrinter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final public class PrintOrdersCallback implements ValueEventListener {
    public final ImprimirTodosPedidosActivity activity;
    public PrintOrdersCallback(ImprimirTodosPedidosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        ArrayList<OrderItem> pedido = new ArrayList<>();
        // Starts as an empty OrderItem, so the check before printing fails when no child qualified
        // and nothing is printed.
        OrderItem item = new OrderItem();
        String pedidoRef = "";

        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            OrderItem lido = ds.getValue(OrderItem.class);

            if(lido.getId()!= null && lido.getIdItem()!= null && lido.getIdConta()!= null) {
                item = lido;
                pedido.add(item);
                // The reference is the id's last six characters; for example, an id ending in
                // "ABC123" gives "ABC123". An id shorter than six characters makes substring
                // throw.
                pedidoRef = item.getId().substring(item.getId().length() - 6);
            }
        }

        // Only a device marked as central prints and deletes; other devices still reach the detach
        // below.
        if (AppConfig.aparelhoCentral) {
            if(item.getId()!= null && item.getIdItem()!= null && item.getIdConta()!= null) {
                ReceiptPrinter.printDeliveryOrder(pedido, item.getNomeCliente(), item.getNumeroMesa(), item.getDataPedido(), item.getHoraPedido(), "", item.getIdConta(), pedidoRef, item.getNumeroPessoas());
                // The key is the account id followed directly by the order id, with no separator.
                String pedidoRef2 = item.getIdConta() + item.getId();
                activity.pedidoPrinter.printedOrdersRef.child(pedidoRef2).setValue(null);
            }
        }
        // Runs on every call, whether or not anything was printed.
        activity.pendingQuery.removeEventListener(activity.printManager);
    }
}
