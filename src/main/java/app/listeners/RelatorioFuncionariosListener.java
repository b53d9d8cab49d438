package app.listeners;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import app.order.print.UserAccount;

/**
 * Fills the employee spinner; index 0 is always the header entry.
 */
public final class RelatorioFuncionariosListener implements ValueEventListener {
    public final RelatorioActivity activity;

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        activity.employeeNames.clear();
        activity.employees.clear();
        activity.employeeNames.add("Relat\u00F3rio por funcion\u00E1rio");
        for (DataSnapshot userSnap : dataSnapshot.getChildren()) {
            UserAccount user = userSnap.getValue(UserAccount.class);
            activity.employeeNames.add(user.getNome());
            // Employees list is cleared along with the names list, so repeat callbacks keep its
            // indexes aligned with the spinner's.
            activity.employees.add(user);
        }
        // Header plus at least two employees is needed before the spinner is shown.
        if (activity.employeeNames.size() > 2) {
            activity.employeeSpinner.setVisibility(View.VISIBLE);
        }
        activity.employeeAdapter.notifyDataSetChanged();
    }

    public RelatorioFuncionariosListener(RelatorioActivity activity) {
        super();
        this.activity = activity;
    }
}
