package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.widget.TextView;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

/**
 * Counts the convênio's children and writes the total label.
 */
public final class ControleConveniosBinder implements ValueEventListener {

    public final ControleConveniosActivity activity;

    public ControleConveniosBinder(ControleConveniosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled(DatabaseError error) {}

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        activity.quantidadePendentes = 0;
        // total is reset to 0 and never added to here, so the label always reads "R$ 0,00" or "R$
        // 0.00", depending on the locale.
        activity.valorTotal = 0.0;
        for (DataSnapshot child : dataSnapshot.a()) {
            activity.quantidadePendentes++;
        }
        TextView totalText = activity.valorText;
        StringBuilder sb = new StringBuilder("R$ ");
        a5.TextFormatter.setFormatted(activity.locale, "%.2f", new Object[]{activity.valorTotal}, sb, totalText);
    }
}
