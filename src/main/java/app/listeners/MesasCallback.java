package app.listeners;

import com.mellatra.meubarelanchonete.activity.MesasActivity;

import app.order.print.RestaurantTable;

// Anotações de callback:
// O callback recebe a lista de mesas do Firebase, monta objetos RestaurantTable,
// preenche a lista tables e registra o listener das contas.
public final class MesasCallback implements y4.n_2 {
    public final MesasActivity activity;

    @Override
    public final void a(y4.a_2 dataSnapshot) {
        // Cleared first, so each snapshot replaces the table list.
        this.activity.tables.clear();
        for (y4.a_2 child : dataSnapshot.a()) {
            RestaurantTable mesa = child.c(RestaurantTable.class);
            this.activity.tables.add(mesa);
        }

        MesasActivity current = this.activity;
        // Accounts are listened to only after tables load, so the status callback always finds the
        // table list filled. Each snapshot attaches another listener.
        current.accountsListener = new MesasStatusCallback(current);
        current.accountsRef.c(current.accountsListener);
    }
    @Override
    public final void d(y4.b_2 error) {
    }
    public MesasCallback(MesasActivity activity) {
        this.activity = activity;
    }
}
