package app.listeners;

import android.widget.TextView;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

/**
 * Counts the convênio's children and writes the total label.
 */
public final class ControleConveniosBinder implements y4.n_2 {

    public final ControleConveniosActivity activity;

    public ControleConveniosBinder(ControleConveniosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(y4.b_2 error) {}

    @Override
    public final void a(y4.a_2 dataSnapshot) {
        activity.carCount = 0;
        // total is reset to 0 and never added to here, so the label always reads "R$ 0,00" or "R$
        // 0.00", depending on the locale.
        activity.total = 0.0;
        for (y4.a_2 child : dataSnapshot.a()) {
            activity.carCount++;
        }
        TextView totalText = activity.totalText;
        StringBuilder sb = new StringBuilder("R$ ");
        a5.c_2.a(activity.locale, "%.2f", new Object[]{activity.total}, sb, totalText);
    }
}
