/*
 * Adds every child of the snapshot, read as a BillItem, to the payment activity's items list,
 * which the WhatsApp bill later iterates.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.order.print.BillItem;

public final class ItensPedidoListener implements ValueEventListener {
    public final PagamentoActivity activity;

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Items are added in the snapshot's child order, and the list is not cleared first.
        for (DataSnapshot itemSnap : dataSnapshot.getChildren()) {
            BillItem billItem = itemSnap.getValue(BillItem.class);
            activity.items.add(billItem);
        }
    }

    public ItensPedidoListener(PagamentoActivity activity) {
        super();
        this.activity = activity;
    }
}
