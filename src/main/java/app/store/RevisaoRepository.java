/*
 * Holds a reference to the establishment's scheduled review node, resolved from establishmentId
 * when the repository is created.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class RevisaoRepository {
    public DatabaseReference reference = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("revisaoProgramada");
}
