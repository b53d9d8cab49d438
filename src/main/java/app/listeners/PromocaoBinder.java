package app.listeners;

import android.view.View;

import com.mellatra.meubarelanchonete.activity.PromocaoActivity;

/**
 * Locks the promotion form when the snapshot reports a value, and otherwise re-enables saving.
 */
public final class PromocaoBinder implements y4.n_2 {

    public final PromocaoActivity activity;

    public PromocaoBinder(PromocaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(y4.b_2 error) {}

    @Override
    public final void a(y4.a_2 dataSnapshot) {
        // The else branch only re-enables the save button; the toggle, input and spinners disabled
        // here are not switched back on.
        if (dataSnapshot.d()) {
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
