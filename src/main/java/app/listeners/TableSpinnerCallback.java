/*
 * Fills the activity's table spinner with the numbers of available tables from a snapshot, behind
 * a placeholder entry.
 */
package app.listeners;

import android.widget.ArrayAdapter;

import com.mellatra.meubarelanchonete.activity.AlterarMesaActivity;

import java.util.ArrayList;

import app.order.print.RestaurantTable;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class TableSpinnerCallback implements ValueEventListener {
    public final AlterarMesaActivity activity;
    public TableSpinnerCallback(AlterarMesaActivity activity) { this.activity = activity; }

    @Override public void onDataChange(DataSnapshot dataSnapshot) { populateTableSpinner(dataSnapshot); }
    @Override public void onCancelled(DatabaseError error) {}

    private void populateTableSpinner(final DataSnapshot dataSnapshot) {
        // A new list is built on every change; position 0 is always the "Escolha a mesa"
        // placeholder, so tables start at position 1, stored as text, e.g. table 7 as "7".
        activity.mesasList = new ArrayList<>();
        activity.mesasList.add("Escolha a mesa");
        for(DataSnapshot snapshot : dataSnapshot.getChildren()) {
            RestaurantTable table =  snapshot.getValue(RestaurantTable.class);
            if (table.isDisponivel()) activity.mesasList.add("".concat(String.valueOf(table.getNumero())));
        }
        // A new adapter is set on the spinner each time, replacing the previous one and its list.
        activity.mesasAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.mesasList);
        activity.mesasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.mesasSpinner.setAdapter(activity.mesasAdapter);
        activity.mesasAdapter.notifyDataSetChanged();
    }
}
