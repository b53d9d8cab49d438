/*
 * Copies a Firebase snapshot into the payment screen's tab only when the snapshot decodes to a Tab
 * whose id equals the activity's accountId. A missing node, a null id or a different id leaves the
 * current tab unchanged, and cancellation is ignored.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.order.print.Tab;

public final class PagamentoLoadListener implements ValueEventListener {

	public final PagamentoActivity activity;

    public PagamentoLoadListener(PagamentoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDataChange(DataSnapshot dataSnapshot) {
        Tab tab = dataSnapshot.getValue(Tab.class);

        if(tab != null && tab.getId()!= null && tab.getId().equals(activity.accountId)) {
            activity.tab = tab;
        }
    }

	@Override
	public final void onCancelled(DatabaseError event) {
	}

}
