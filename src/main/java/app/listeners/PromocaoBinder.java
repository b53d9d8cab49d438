package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.view.View;

import com.mellatra.meubarelanchonete.activity.PromocaoActivity;

/**
 * Locks the promotion form when the snapshot reports a value, and otherwise re-enables saving.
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
        // The else branch only re-enables the save button; the toggle, input and spinners disabled
        // here are not switched back on.
        if (dataSnapshot.exists()) {
            activity.promocaoToggle.setEnabled(false);
            activity.salvarButton.setEnabled(false);
            activity.acessosInput.setEnabled(false);
            activity.servicoSpinner.setEnabled(false);
            activity.brindeSpinner.setEnabled(false);
            activity.condicaoText.setVisibility(View.VISIBLE);
        } else {
            activity.salvarButton.setEnabled(true);
            activity.condicaoText.setVisibility(View.INVISIBLE);
        }
    }
}
