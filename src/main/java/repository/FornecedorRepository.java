package repository;

import com.google.firebase.database.DatabaseReference;

import app.data.FirebaseProvider;
import app.sales.AppConstants;

/**
 * The suppliers node ("fornecedores"), whose children are keyed by the supplier's id.
 */
public final class FornecedorRepository {
    /**
     * Built when the repository is created. establishmentId must be set by then, and later changes
     * are not seen.
     */
    public DatabaseReference fornecedoresRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("fornecedores");

    public DatabaseReference getReference() {
        return fornecedoresRef;
    }
}
