/*
 * Holds a reference to the establishment's service providers node, resolved from establishmentId
 * when the repository is created.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class PrestadorRepository {
    public DatabaseReference databaseReference = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("prestadoresDeServico");
}
