/*
 * Marks tables free or occupied under a reference that the constructor picks: mode 1 targets the
 * mesas node and every other mode the categorias node.
 */
package app.store;

import app.data.FirebaseProvider;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class MesaRepository {
    public DatabaseReference mesaRef;

    public MesaRepository(int mode) {
        if (mode != 1) {
            mesaRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("categorias");
            return;
        }
        mesaRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("mesas");
    }

    public final void releaseTable(String mesa) {
        // Freeing a table writes an empty account id instead of deleting it and leaves
        // numeroClientes as it was.
        mesaRef.child(mesa).child("disponivel").setValue(true);
        mesaRef.child(mesa).child("idConta").setValue("");
    }

    public final void occupyTable(int mesa, String idConta, int numeroClientes) {
        // The table number becomes a string key, so table 5 is written under child 5.
        mesaRef.child(mesa + "").child("disponivel").setValue(false);
        mesaRef.child(mesa + "").child("idConta").setValue(idConta);
        mesaRef.child(mesa + "").child("numeroClientes").setValue(numeroClientes);
    }
}
