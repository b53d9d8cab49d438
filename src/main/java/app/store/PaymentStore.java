/*
 * Picks a storage target by mode: mode 1 gives the pending payments node, mode 2 an empty
 * in-memory set, and any other mode the clients node.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import java.util.HashSet;

public final class PaymentStore {
    public static volatile PaymentStore instance;
    // a database reference, or a set when built with mode 2
    public Object pedidosRef;

    /**
     * Because pedidosRef is typed Object, users must check its type before casting.
     */
    public PaymentStore(int mode) {
        if (mode != 1) {
            if (mode != 2) {
                pedidosRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("clientes");
                return;
            }
            pedidosRef = new HashSet<>();
            return;
        }
        pedidosRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pagamentoPendente");
    }
}
