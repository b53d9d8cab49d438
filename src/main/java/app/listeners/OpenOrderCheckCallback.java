/*
 * Checks whether the data read for one order is missing and, if so, records the order id and
 * deletes that order's pedidos entry.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.order.print.Tab;
import app.sales.AppConstants;
import app.data.FirebaseProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class OpenOrderCheckCallback implements ValueEventListener {
    public final ActivityPrincipal principal;
    public final String orderId;
    /**
     * The order id is fixed at construction, so one instance checks a single order.
     */
    public OpenOrderCheckCallback(ActivityPrincipal principal, String orderId) { this.principal = principal; this.orderId = orderId; }

    @Override
    public void onDataChange(DataSnapshot snapshot) { checkOpenOrder(snapshot); }

    @Override
    public void onCancelled(DatabaseError error) {}

    private void checkOpenOrder(DataSnapshot dataSnapshot) {
        // A null Tab means nothing exists at the queried location; the id goes into listaPedidos
        // and pedidos/<orderId> is set to null, which deletes it.
        Tab tab = dataSnapshot.getValue(Tab.class);
        if (tab == null) {
            principal.listaPedidos.add(orderId);
            DatabaseReference databaseReference = FirebaseProvider.instance().child(AppConstants.establishmentId);
            DatabaseReference pedidosPendentes = databaseReference.child("pedidos");
            DatabaseReference linhaPedido = pedidosPendentes.child(orderId);
            linhaPedido.setValue(null);
        }
        // Taken off whether or not the order was removed; adding it again here would repeat this check without end.
        principal.pendenteQuery.removeEventListener(principal.estoqueCallback);
    }
}
