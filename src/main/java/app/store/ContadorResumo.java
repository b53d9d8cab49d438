package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class ContadorResumo {
    public DatabaseReference statusRef;
    public boolean initialized = false;

    /**
     * When rootKey is null or empty, statusRef stays null and initialized stays false. Check
     * initialized before use.
     */
    public ContadorResumo() {
        if (AppConstants.establishmentId != null && !AppConstants.establishmentId.isEmpty()) {
            statusRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("status");
            initialized = true;
        }
    }
}
