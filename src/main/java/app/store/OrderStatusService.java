/*
 * Writes order item data under the establishment's orders node and addresses each item by account
 * id, order id and item id, nested in that order. The field setters change one child of an item,
 * while saveItem replaces the whole item with the given object.
 */
package app.store;

import app.data.FirebaseProvider;
import app.order.print.OrderItem;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class OrderStatusService {
    public DatabaseReference pedidosRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pedidos");

    public final void saveObservation(String idConta, String id, String idItem, String observacoes) {
        pedidosRef.child(idConta).child(id).child(idItem).child("observacoes").setValue(observacoes);
    }

    public final void markPrinted(OrderItem pedido) {
        // The three ids come from the item itself, so they must be set before the item is marked
        // printed.
        pedidosRef.child(pedido.getIdConta()).child(pedido.getId()).child(pedido.getIdItem()).child("impresso").setValue(true);
    }

    public final void updateStatus(String idConta, String id, String idItem, String status) {
        pedidosRef.child(idConta).child(id).child(idItem).child("status").setValue(status);
    }

    public final void saveItem(OrderItem pedido) {
        pedidosRef.child(pedido.getIdConta()).child(pedido.getId()).child(pedido.getIdItem()).setValue(pedido);
    }

    /** Same as updateStatus. */
    public final void updateItemStatus(String idConta, String id, String idItem, String status) {
        updateStatus(idConta, id, idItem, status);
    }

    /** Same as updateStatus. */
    public final void atualizarStatus(String idConta, String id, String idItem, String status) {
        updateStatus(idConta, id, idItem, status);
    }
}
