/*
 * Removes tables that have an account from the activity's occupied-table list. The snapshot's
 * accounts are rebuilt into contas, each is matched by table number against mesasVisiveis, and
 * matches are removed from mesas before the adapter redraws.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.MesasPresasActivity;

import app.order.print.Tab;
import app.order.print.RestaurantTable;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class BusyTablesCallback implements ValueEventListener {
    public final MesasPresasActivity activity;
    public BusyTablesCallback(MesasPresasActivity activity) { this.activity = activity; }

    @Override public void onDataChange(DataSnapshot dataSnapshot) { removeBusyTables(dataSnapshot); }
    @Override public void onCancelled(DatabaseError error) {}

    private void removeBusyTables(final DataSnapshot dataSnapshot) {
        // contas is cleared first because the whole data arrives again on every change.
        activity.contas.clear();
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            Tab tab = postSnapshot.getValue(Tab.class);
            activity.contas.add(tab);
        }
        for (Tab tab : activity.contas) {
            for (RestaurantTable table : activity.mesasVisiveis){
                if (tab.getNumeroMesa() == table.getNumero()){
                    activity.mesas.remove(table);
                }
            }
        }
        activity.mesasAdapter.notifyDataSetChanged();
    }
}
