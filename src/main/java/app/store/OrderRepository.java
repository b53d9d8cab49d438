/*
 * Holds a reference to the establishment's printed orders node, resolved from establishmentId when
 * the repository is created.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class OrderRepository {
    public DatabaseReference printedOrdersRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("impressaoPedidos");
}
