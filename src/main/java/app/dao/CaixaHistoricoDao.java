package app.dao;

import com.google.firebase.database.DatabaseReference;

import app.data.FirebaseProvider;
import app.sales.AppConstants;

/**
 * The items sold in each register: historicoCaixaPedidos/<register id>/<item id>, with the
 * summed quantidade, valorTotal and custoTotal.
 */
public final class CaixaHistoricoDao {
    /**
     * The path is fixed when the object is built, so a later establishmentId change is not
     * followed.
     */
    public DatabaseReference referencia = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoCaixaPedidos");
}
