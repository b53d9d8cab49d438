package app.menu;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.order.print.Category;
import app.sales.CategoriaCache;

/**
 * Keeps the shared category caches (all categories, and the enabled ones) equal to the
 * "categorias" node, for the screens opened from the main screen.
 */
public final class CategoriasListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Both caches are emptied first because each call carries the whole node, so a removed
        // category drops out of both lists.
        CategoriaCache.categorias.clear();
        CategoriaCache.habilitadas.clear();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            Category category = child.getValue(Category.class);
            CategoriaCache.categorias.add(category);
            // habilitadas stays a subset of categorias, in the same child order.
            if (category.isHabilitado()) {
                CategoriaCache.habilitadas.add(category);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
