/*
 * Replaces the report activity's productCatalog with every child of the snapshot read as a
 * Produto.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import app.order.print.Produto;

public final class RelatorioContasListener implements ValueEventListener {
    public final RelatorioActivity activity;

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Clearing first makes each callback leave the list equal to the latest snapshot, instead
        // of adding duplicates.
        activity.productCatalog.clear();
        for (DataSnapshot itemSnap : dataSnapshot.getChildren()) {
            Produto produto = itemSnap.getValue(Produto.class);
            activity.productCatalog.add(produto);
        }
    }

    public RelatorioContasListener(RelatorioActivity activity) {
        super();
        this.activity = activity;
    }
}
