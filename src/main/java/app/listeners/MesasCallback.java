package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.MesasActivity;

import app.order.print.RestaurantTable;

// Anotações de callback:
// O callback recebe a lista de mesas do Firebase, monta objetos RestaurantTable,
// preenche a lista tables e registra o listener das contas.
public final class MesasCallback implements ValueEventListener {
    public final MesasActivity activity;

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Cleared first, so each snapshot replaces the table list.
        this.activity.tables.clear();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            RestaurantTable mesa = child.getValue(RestaurantTable.class);
            this.activity.tables.add(mesa);
        }

        MesasActivity current = this.activity;
        // Accounts are listened to only after tables load, so the status callback always finds the
        // table list filled. Each snapshot replaces the listener, removing the previous one first.
        if (current.accountsListener != null) {
            current.accountsRef.removeEventListener(current.accountsListener);
        }
        current.accountsListener = new MesasStatusCallback(current);
        current.accountsRef.addValueEventListener(current.accountsListener);
    }
    @Override
    public final void onCancelled(DatabaseError error) {
    }
    public MesasCallback(MesasActivity activity) {
        this.activity = activity;
    }
}
