/*
 * Realtime database listener for the promotion screen that rebuilds the table list and the form's
 * enabled state from scratch on every snapshot of tables.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.view.View;

import com.mellatra.meubarelanchonete.activity.PromocaoActivity;

import app.order.print.RestaurantTable;

/**
 * Fills the spinners with the store's tables and locks the promotion form while any table is in
 * use; with every table free it unlocks it again.
 */
public final class PromocaoBinder implements ValueEventListener {

    public final PromocaoActivity activity;

    public PromocaoBinder(PromocaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled(DatabaseError error) {}

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        boolean mesaEmUso = false;
        // The list is cleared first because each snapshot carries every table; without this, each
        // change would append the tables again.
        activity.mesasList.clear();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            RestaurantTable mesa = child.getValue(RestaurantTable.class);
            activity.mesasList.add("" + mesa.getNumero());
            // One busy table is enough to lock the form: with table 1 free, 2 busy and 3 free, the
            // flag ends true. With no tables at all it stays false and the form is unlocked.
            mesaEmUso |= !mesa.isDisponivel();
        }
        // The adapter is notified once, after the whole list is rebuilt, so the spinners pick up
        // the new numbers.
        activity.spinnerAdapter.notifyDataSetChanged();
        if (mesaEmUso) {
            activity.promocaoToggle.setEnabled(false);
            activity.salvarButton.setEnabled(false);
            activity.acessosInput.setEnabled(false);
            activity.servicoSpinner.setEnabled(false);
            activity.brindeSpinner.setEnabled(false);
            activity.condicaoText.setVisibility(View.VISIBLE);
        } else {
            // The inputs follow the toggle, as its click listener sets them.
            activity.promocaoToggle.setEnabled(true);
            activity.salvarButton.setEnabled(true);
            activity.acessosInput.setEnabled(activity.promocaoToggle.isChecked());
            activity.servicoSpinner.setEnabled(activity.promocaoToggle.isChecked());
            activity.brindeSpinner.setEnabled(activity.promocaoToggle.isChecked());
            activity.condicaoText.setVisibility(View.INVISIBLE);
        }
    }
}
