/*
 * Moves every order item in the snapshot to the table chosen on the activity by writing its
 * numeroMesa. The snapshot is walked two levels deep, and each item's own idConta, id and idItem
 * form the path pedidos/<idConta>/<id>/<idItem> that receives the write.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.AlterarMesaActivity;

import app.order.print.OrderItem;
import app.sales.AppConstants;
import app.data.FirebaseProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class OrderTableUpdateCallback implements ValueEventListener {
    public final AlterarMesaActivity activity;
    public OrderTableUpdateCallback(AlterarMesaActivity activity) { this.activity = activity; }

    @Override public void onDataChange(DataSnapshot dataSnapshot) { updateOrderTables(dataSnapshot); }
    @Override public void onCancelled(DatabaseError error) {}

    private void updateOrderTables(final DataSnapshot dataSnapshot) {
        DatabaseReference databaseReference = FirebaseProvider.instance().child(AppConstants.establishmentId);
        DatabaseReference pedidosDatabase = databaseReference.child("pedidos");
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                OrderItem pedido = postSnapshot.getValue(OrderItem.class);
                String idConta = pedido.getIdConta();
                String id = pedido.getId();
                String idItem = pedido.getIdItem();

                // The path comes from the item's fields rather than the snapshot keys, so all
                // three must be set; only numeroMesa is written, leaving the item's other fields
                // as they are.
                DatabaseReference pedidoNaMesa = pedidosDatabase.child(idConta).child(id).child(idItem);
                pedidoNaMesa.child("numeroMesa").setValue(activity.novaMesa);
            }
        }
    }
}
