/*
 * Stores product stock in the establishment's products node.
 */
package app.store;

import app.data.FirebaseProvider;
import app.order.print.Produto;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class ProdutoRepository {
    public DatabaseReference referencia = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("produtos");

    public final void saveProductQuantity(Produto produto) {
        // Only the quantity child of the product, keyed by its id, is rewritten.
        referencia.child(produto.getId()).child("quantidade").setValue(produto.getQuantidade());
    }
}
