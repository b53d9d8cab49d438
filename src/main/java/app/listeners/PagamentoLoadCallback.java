package app.listeners;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.order.print.BillItem;

/**
 * Replaces the activity's bill items with the children of the loaded snapshot.
 */
public final class PagamentoLoadCallback implements y4.n_2 {
    public final PagamentoActivity activity;

    public PagamentoLoadCallback(PagamentoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(y4.a_2 dataSnapshot) {
        // The list is cleared first, so repeated loads do not duplicate items.
        activity.billItems.clear();

        for (y4.a_2 snapshot : dataSnapshot.a()) {
            BillItem contaItem = snapshot.c(BillItem.class);
            activity.billItems.add(contaItem);
        }
    }

    @Override
    public final void d(y4.b_2 databaseError) {
    }
}
