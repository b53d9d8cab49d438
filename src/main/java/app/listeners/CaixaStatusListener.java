/*
 * Shows or hides the main screen's open-payments icon each time the watched database node changes.
 * When the node exists, the icon is shown only if AppConfig holds a register whose status equals
 * CashRegister.CAIXA_ABERTO. When the node is absent, the icon is hidden. Cancellation errors are
 * ignored.
 */
package app.listeners;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.config.AppConfig;
import app.order.print.CashRegister;
import app.sales.AppState;

public final class CaixaStatusListener implements ValueEventListener {
    public final ActivityPrincipal activity;

    public CaixaStatusListener(final ActivityPrincipal activityPrincipal) {
        activity = activityPrincipal;
    }

    @Override
    public final void onDataChange(final DataSnapshot snapshot) {
        // An existing node with no register or a non-open register leaves the icon's visibility as
        // it was.
        if (snapshot.exists()) {
            if (AppConfig.caixa != null && AppConfig.caixa.getStatus().equals(CashRegister.CAIXA_ABERTO)) {
                activity.pagamentosAbertoIcon.setVisibility(View.VISIBLE);
                if (AppState.connecting) {
                }
            }
        } else {
            activity.pagamentosAbertoIcon.setVisibility(View.INVISIBLE);
            if (AppState.connecting) {
            }
        }
    }

    @Override
    public final void onCancelled(final DatabaseError databaseError) {}
}
