/*
 * Publishes dashboard order counts to the establishment's status node.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class ContadorResumo {
    public DatabaseReference reference;
    public boolean initialized = false;

    /**
     * The reference is built only when an establishment id is present; otherwise it stays null and
     * initialized stays false, so callers should check initialized before publishing.
     */
    public ContadorResumo() {
        if (AppConstants.establishmentId != null && !AppConstants.establishmentId.isEmpty()) {
            reference = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("status");
            initialized = true;
        }
    }

    /** Publishes how many orders wait for delivery (DashboardStatus.pedidosAguardandoEntrega). */
    public final void atualizarPedidosAguardandoEntrega(int quantidade) {
        reference.child("pedidosAguardandoEntrega").setValue(quantidade);
    }

    /** Publishes how many orders are being prepared (DashboardStatus.pedidosEmPreparo). */
    public final void atualizarPedidosEmPreparo(int quantidade) {
        reference.child("pedidosEmPreparo").setValue(quantidade);
    }
}
