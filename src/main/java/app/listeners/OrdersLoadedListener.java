/*
 * Firebase listener that loads the list of orders into the print activity and then asks for each
 * order's full record. onDataChange refills activity.pedidos from the snapshot's children. It then
 * creates one PrintOrdersCallback, stores it as activity.printManager, and registers that same
 * instance on the path establishment/pedidos/account id/order id of every listed order.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.ImprimirTodosPedidosActivity;

import java.util.ArrayList;

import app.data.FirebaseProvider;
import app.order.print.OrderPrint;
import app.sales.AppConstants;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final public class OrdersLoadedListener implements ValueEventListener {
    public final ImprimirTodosPedidosActivity activity;
    public OrdersLoadedListener(ImprimirTodosPedidosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        OrderPrint item;
        // The list is emptied first, so a repeated snapshot replaces the orders instead of
        // appending duplicates.
        activity.pedidos.clear();

        for(DataSnapshot ds : dataSnapshot.getChildren()){
            item = ds.getValue(OrderPrint.class);
            activity.pedidos.add(item);
        }

        ArrayList<OrderPrint> pedidos = activity.pedidos;

        // One shared callback instance serves every order. PrintOrdersCallback later removes
        // activity.printManager by identity, so this field must keep pointing at that instance.
        activity.printManager = new PrintOrdersCallback(activity);
        ValueEventListener printOrdersCallback = activity.printManager;

        for (OrderPrint orderItem : pedidos) {

            // Each pass overwrites activity.pendingQuery, so after the loop it refers to the last
            // order's path.
            activity.pendingQuery = FirebaseProvider.getDatabase()
                    .child(AppConstants.establishmentId)
                    .child("pedidos")
                    .child(orderItem.getIdConta())
                    .child(orderItem.getIdPedido());

            activity.pendingQuery.addValueEventListener(printOrdersCallback);
        }
    }
}
