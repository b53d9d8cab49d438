/*
 * Rebuilds the shared category caches from a snapshot of the category nodes, putting every
 * category in the full list and the enabled ones also in the enabled list. When none is enabled,
 * it writes a default enabled category to the database under the establishment's categories node.
 * It then has the product screen refill its category spinner from the caches.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.CadastrarProdutoActivity;

import app.data.FirebaseProvider;
import app.order.print.Category;
import app.sales.AppConstants;
import app.sales.CategoriaCache;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class CategoriasLoadListener implements ValueEventListener {
    public final CadastrarProdutoActivity activity;

    public CategoriasLoadListener(CadastrarProdutoActivity cadastrarProdutoActivity) {
        this.activity = cadastrarProdutoActivity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Both lists are emptied first, so each snapshot replaces the cached contents instead of
        // adding to them.
        CategoriaCache.categorias.clear();
        CategoriaCache.habilitadas.clear();
        for (DataSnapshot dataSnapshot2 : dataSnapshot.getChildren()) {
            Category category = dataSnapshot2.getValue(Category.class);
            if (category.isHabilitado()) {
                CategoriaCache.habilitadas.add(category);
            }
            CategoriaCache.categorias.add(category);
        }
        // Without any enabled category, a default one is created
        if (CategoriaCache.habilitadas.size() == 0) {
            Category category2 = new Category();
            category2.setNome("Sem categoria");
            category2.setId("2021082214000010");
            category2.setHabilitado(true);
            // The default is only written to the database, not added to the caches, so the spinner
            // filled below does not show it in this pass.
            FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("categorias").child(category2.getId()).setValue(category2);
        }
        this.activity.preencherSpinnerCategorias();
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
