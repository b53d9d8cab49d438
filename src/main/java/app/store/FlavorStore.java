/*
 * Holds a reference to the establishment's pizzas node, resolved from establishmentId when the
 * store is created.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class FlavorStore {
    public DatabaseReference pizzasRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pizzas");
}
