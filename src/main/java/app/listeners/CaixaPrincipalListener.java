package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.order.print.CaixaInfo;
import app.sales.AppState;

/**
 * Stores the primary register snapshot on the activity and copies its number into
 * AppState.counterSaleNumber.
 */
public final class CaixaPrincipalListener implements ValueEventListener {
    public final ActivityPrincipal activity;

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        CaixaInfo contador = dataSnapshot.getValue(CaixaInfo.class);
        // A missing node gives a null CaixaInfo, and the number is then left as it is.
        if (contador == null) {
            return;
        }
        AppState.counterSaleNumber = contador.getNumero();
    }

    public CaixaPrincipalListener(ActivityPrincipal activity) {
        super();
        this.activity = activity;
    }
}
