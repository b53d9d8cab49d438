package app.auth;

import com.google.firebase.database.DatabaseReference;

import app.data.FirebaseProvider;
import app.sales.AppConstants;

/**
 * Holds one node of the establishment; mode 1, the one the app uses, is the loyalty promotion
 * ("promocao", a Promotion).
 */
public final class DatabaseHolder {
    /**
     * Stays null for any mode other than 1.
     */
    public DatabaseReference reference;

    public DatabaseHolder(int mode) {
        if (mode == 1) {
            // The path is fixed when the holder is built, so a later establishmentId change is not
            // followed.
            reference = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("promocao");
        }
    }
}
