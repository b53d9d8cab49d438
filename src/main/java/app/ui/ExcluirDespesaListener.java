/*
 * Confirmation handler that deletes one expense. It writes null at the child named by the
 * expense's getCaixa() value and then its id, under the adapter repository's Firebase reference,
 * and in the Realtime Database that removes the node. The id is turned into a string key by
 * concatenation.
 */
package app.ui;

import com.google.firebase.database.DatabaseReference;

import android.content.DialogInterface;

import app.order.print.ExpenseRecord;

public final class ExcluirDespesaListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface d, int w) {
        ((DatabaseReference) this.adapter.repository.database).child(despesa.getCaixa()).child("" + despesa.getId()).setValue(null);
    }

    public ExcluirDespesaListener(DespesaAdapter adapter, ExpenseRecord despesa) {
        this.adapter = adapter;
        this.despesa = despesa;
    }

    public final DespesaAdapter adapter;
    public final ExpenseRecord despesa;
}
