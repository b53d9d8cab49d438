/*
 * Realtime database listener that replaces the report screen's dayRecords list with one
 * ExpenseRecord per child of each snapshot; it updates no views itself.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import app.order.print.ExpenseRecord;

public final class RelatorioBinder implements ValueEventListener {

    public final RelatorioActivity activity;

    public RelatorioBinder(RelatorioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled(DatabaseError error) {}

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Clearing first keeps the records of an earlier snapshot from piling up alongside the new
        // ones.
        activity.dayRecords.clear();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            ExpenseRecord expense = child.getValue(ExpenseRecord.class);
            activity.dayRecords.add(expense);
        }
    }
}
