package app.data;

import com.google.firebase.database.DatabaseReference;

import app.sales.AppConstants;

/**
 * The agreements node ("convenios"), whose children are keyed by the agreement's name.
 */
public final class ConvenioRepository {
    /**
     * The path is resolved once at construction, so establishmentId must already be set.
     */
    public DatabaseReference reference = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("convenios");
}
