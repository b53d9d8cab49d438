/*
 * Rebuilds the activity's table lists from a snapshot of all tables, keeping only those not
 * available, then attaches a fresh BusyTablesCallback so accounts are matched against the new
 * lists.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.MesasPresasActivity;

import app.order.print.RestaurantTable;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class OccupiedTablesCallback implements ValueEventListener {
    public final MesasPresasActivity activity;
    public OccupiedTablesCallback(MesasPresasActivity activity) { this.activity = activity; }

    @Override public void onDataChange(DataSnapshot snapshot) { loadOccupiedTables(snapshot); }
    @Override public void onCancelled(DatabaseError error) {}

    private void loadOccupiedTables(final DataSnapshot dataSnapshot) {
        // Both lists receive the same tables; BusyTablesCallback later removes from mesas only,
        // while mesasVisiveis keeps the full occupied set for matching.
        activity.mesas.clear();
        activity.mesasVisiveis.clear();
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            RestaurantTable table = snapshot.getValue(RestaurantTable.class);
            if (!table.isDisponivel()) {
                activity.mesas.add(table);
                activity.mesasVisiveis.add(table);
            }
        }
        // Each table update replaces the account listener, removing the previous one first,
        // so only one stays active on the query.
        if (activity.contasListener != null) {
            activity.contasQuery.removeEventListener(activity.contasListener);
        }
        // Adding a value listener makes Firebase deliver the current data at once, so filtering
        // runs against the lists just rebuilt.
        activity.contasListener = new BusyTablesCallback(activity);
        activity.contasQuery.addValueEventListener(activity.contasListener);
    }
}
