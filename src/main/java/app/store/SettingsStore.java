/*
 * Writes single settings values under a reference picked by mode: mode 1 targets the
 * pedidoImprimir node and every other mode the configuracoes node. Each setter writes one named
 * child, so the keys land under whichever node the constructor chose.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class SettingsStore {
    public DatabaseReference reference;

    public SettingsStore(int mode) {
        if (mode != 1) {
            reference = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("configuracoes");
            return;
        }
        reference = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pedidoImprimir");
    }

    public final void setAdminCanDelete(boolean value) {
        reference.child("administradorComumPodeExcluir").setValue(value);
    }

    public final void setPrintBrand(String brand) {
        reference.child("imprimirMarca").setValue(brand);
    }

    public final void setPixKeyType(String tipoChavePix) {
        // The key is written as tipoChavePIX, with that exact casing.
        reference.child("tipoChavePIX").setValue(tipoChavePix);
    }

    /** Same as setAdminCanDelete. */
    public final void setCommonCanDelete(boolean value) {
        setAdminCanDelete(value);
    }

    /** Same as setPrintBrand. */
    public final void setPrintPreference(String brand) {
        setPrintBrand(brand);
    }
}
