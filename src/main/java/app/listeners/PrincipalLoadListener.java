package app.listeners;

import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.order.print.CaixaInfo;
import app.sales.AppState;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Loads the CaixaInfo record into the activity and copies its number into the shared app state.
 */
public final class PrincipalLoadListener implements ValueEventListener {
    public final ActivityPrincipal activity;

    public PrincipalLoadListener(ActivityPrincipal activityPrincipal) {
        this.activity = activityPrincipal;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // The data is read straight into the object. If the node is missing, getNumero is not called
        // on an empty result.
        CaixaInfo contador = dataSnapshot.getValue(CaixaInfo.class);
        if (contador == null) {
            return;
        }
        AppState.orderCounter = contador.getNumero();
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
