package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.MesasActivity;

import app.order.print.Tab;

// Anotações do callback:
// O callback recebe as contas do Firebase,
// monta objetos Tab na lista accounts e notifica o adapter.
public final class MesasStatusCallback implements ValueEventListener {
    public final MesasActivity activity;

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Replaces the account list on every snapshot; the tables adapter is refreshed because
        // table status comes from accounts.
        activity.accounts.clear();

        for (DataSnapshot child : dataSnapshot.getChildren()) {
            Tab conta = child.getValue(Tab.class);
            activity.accounts.add(conta);
        }

        activity.tablesAdapter.notifyDataSetChanged();
    }
    @Override
    public final void onCancelled(DatabaseError error) {
    }
    public MesasStatusCallback(MesasActivity activity) {
        this.activity = activity;
    }
}
