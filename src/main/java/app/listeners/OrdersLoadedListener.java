package app.listeners;

import com.mellatra.meubarelanchonete.activity.ImprimirTodosPedidosActivity;

import java.util.ArrayList;

import app.firebase.FirebaseProvider;
import app.order.print.OrderPrint;
import app.sales.AppConstants;
import y4.DataSnapshot;
import y4.DatabaseError;
import y4.ValueEventListener;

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
        activity.pedidos.clear();

        for(DataSnapshot ds : dataSnapshot.a()){
            item = ds.getValue(OrderPrint.class);
            activity.pedidos.add(item);
        }

        ArrayList<OrderPrint> pedidos = activity.pedidos;

        activity.printManager = new PrintOrdersCallback(activity);
        ValueEventListener printOrdersCallback = activity.printManager;

        for (OrderPrint orderItem : pedidos) {

            activity.pendingQuery = FirebaseProvider.getDatabase()
                    .m(AppConstants.caminhoEstabelecimento)
                    .m("pedidos")
                    .m(orderItem.getIdConta())
                    .m(orderItem.getIdPedido());

            activity.pendingQuery.c(printOrdersCallback);
        }
    }
}
