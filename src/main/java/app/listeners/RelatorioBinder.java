package app.listeners;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import app.order.print.ExpenseRecord;

/**
 * Rebuilds the activity's dayRecords list from the children of the snapshot.
 */
public final class RelatorioBinder implements y4.n_2 {

    public final RelatorioActivity activity;

    public RelatorioBinder(RelatorioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(y4.b_2 error) {}

    @Override
    public final void a(y4.a_2 dataSnapshot) {
        // Cleared first so a repeated callback replaces the list instead of appending duplicates.
        activity.dayRecords.clear();
        for (y4.a_2 child : dataSnapshot.a()) {
            ExpenseRecord expense = child.c(ExpenseRecord.class);
            activity.dayRecords.add(expense);
        }
    }
}
