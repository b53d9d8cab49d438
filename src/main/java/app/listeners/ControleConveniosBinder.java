/*
 * Realtime database listener that keeps the agreement screen's running figures: on each change it
 * recounts the tabs in the snapshot, sums their charged values, and passes the total on for the
 * value label.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.widget.TextView;

import app.order.print.Tab;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

public final class ControleConveniosBinder implements ValueEventListener {

    public final ControleConveniosActivity activity;

    public ControleConveniosBinder(ControleConveniosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled(DatabaseError error) {}

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Both figures are reset first because each snapshot carries the full list.
        // ConvenioReportWriter writes the same two fields, so whichever listener ran last decides
        // them.
        activity.quantidadePendentes = 0;
        // Each child is a tab charged to the agreement; the label shows what they add up to.
        activity.valorTotal = 0.0;
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            activity.quantidadePendentes++;
            activity.valorTotal += child.getValue(Tab.class).getValorCobrado();
        }
        TextView totalText = activity.valorText;
        StringBuilder sb = new StringBuilder("R$ ");
        a5.TextFormatter.setFormatted(activity.locale, "%.2f", new Object[]{activity.valorTotal}, sb, totalText);
    }
}
