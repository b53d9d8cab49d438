package app.listeners;

import com.mellatra.meubarelanchonete.activity.MesasActivity;

import app.order.print.Tab;

// Anotações do callback:
// O callback recebe as contas do Firebase,
// monta objetos Tab na lista accounts e notifica o adapter.
public final class MesasStatusCallback implements y4.n_2 {
    public final MesasActivity activity;

    @Override
    public final void a(y4.a_2 dataSnapshot) {
        // Replaces the account list on every snapshot; the tables adapter is refreshed because
        // table status comes from accounts.
        activity.accounts.clear();

        for (y4.a_2 child : dataSnapshot.a()) {
            Tab conta = child.c(Tab.class);
            activity.accounts.add(conta);
        }

        activity.tablesAdapter.notifyDataSetChanged();
    }
    @Override
    public final void d(y4.b_2 error) {
    }
    public MesasStatusCallback(MesasActivity activity) {
        this.activity = activity;
    }
}
