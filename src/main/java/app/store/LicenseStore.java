/*
 * Saves the establishment's license record to its licenca node.
 */
package app.store;

import app.data.FirebaseProvider;
import app.order.print.SubscriptionPurchase;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class LicenseStore {
    public DatabaseReference licenseRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("licenca");

    public final void save(SubscriptionPurchase licenca) {
        // setValue replaces the whole node with the given object, so fields that the object lacks
        // are removed.
        licenseRef.setValue(licenca);
    }

    /** The name SubscriptionStatusListener calls save by. */
    public final void salvar(SubscriptionPurchase licenca) {
        save(licenca);
    }
}
