/*
 * Database value listener that mirrors bill items into the payment activity. Each change rebuilds
 * savedItems from every child snapshot, converted to BillItem and kept in snapshot order.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.order.print.BillItem;

public final class PagamentoLoadCallback implements ValueEventListener {
    public final PagamentoActivity activity;

    public PagamentoLoadCallback(PagamentoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Clearing first keeps the list equal to the latest snapshot instead of piling up repeated
        // items across updates.
        activity.savedItems.clear();

        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            BillItem contaItem = snapshot.getValue(BillItem.class);
            activity.savedItems.add(contaItem);
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
