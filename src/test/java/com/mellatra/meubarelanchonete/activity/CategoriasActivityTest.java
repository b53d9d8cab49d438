/*
 * Drives the category screen from the product form, which stays open the whole time so its spinner
 * shows categories made on the other screen. It signs up, opens CategoriasActivity from the intent
 * the form's new-category button started, and checks each step against toasts, the list and the
 * stored record. The steps are a blank name, then a create, a rename and a switch off and on. It
 * ends by saving a product in the new category.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.idle;
import static testsupport.Store.read;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.mellatra.meubarelanchonete.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.order.print.Category;
import app.order.print.Produto;
import app.sales.AppConstants;
import testsupport.Store;

/** Categories: the default one, create, rename, enable and disable. */
@RunWith(RobolectricTestRunner.class)
public class CategoriasActivityTest {

    @Test
    public void categoryIsCreatedRenamedAndDisabledBesideTheFixedDefault() {
        Store.signUp("Bar Categorias");
        CadastrarProdutoActivity form = Robolectric.buildActivity(CadastrarProdutoActivity.class, new Intent()).setup().get();
        idle();
        // The click only records an intent, so the category screen is built from that intent and
        // receives whatever extras the form put in it.
        form.btNovaCategoria.performClick();
        CategoriasActivity screen = Robolectric.buildActivity(CategoriasActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        idle();
        // the form's first load created "Sem categoria": it can be neither renamed nor switched off
        ListView list = screen.listaCategorias;
        assertEquals(1, list.getCount());
        // Each call to getView with no convertView builds a fresh row, so the switch read from it
        // reflects the data at that moment.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.st_categoria_disponivel).getVisibility());
        // Clicking the default row leaves the button on "Cadastrar", so the default never enters
        // edit mode.
        list.performItemClick(row, 0, 0);
        assertEquals("Cadastrar", screen.botaoCadastrar.getText().toString());

        // A name of only spaces is refused like an empty one, and nothing is stored.
        screen.campoNomeCategoria.setText("  ");
        screen.botaoCadastrar.performClick();
        assertEquals("Informe o nome da categoria", ShadowToast.getTextOfLatestToast());

        screen.campoNomeCategoria.setText("Bebidas");
        screen.botaoCadastrar.performClick();
        idle();
        assertEquals("Categoria cadastrada", ShadowToast.getTextOfLatestToast());
        // ordered by name
        Category bebidas = (Category) list.getItemAtPosition(0);
        assertEquals("Bebidas", bebidas.getNome());
        // The open form's spinner grew from one entry to two without being rebuilt.
        assertEquals(2, form.spCategorias.getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Atualizar", screen.botaoCadastrar.getText().toString());
        screen.campoNomeCategoria.setText("Drinks");
        screen.botaoCadastrar.performClick();
        idle();
        assertEquals("Categoria atualizada", ShadowToast.getTextOfLatestToast());
        // The rename keeps the id, so the record under the old id now holds "Drinks".
        assertEquals("Drinks", stored(bebidas.getId()).getNome());

        // The switch is taken from a newly built row rather than the clicked one, so after a
        // toggle it shows the stored state.
        Switch available = list.getAdapter().getView(0, null, list).findViewById(R.id.st_categoria_disponivel);
        assertTrue(available.isChecked());
        available.performClick();
        idle();
        assertEquals("Categoria desabilitada", ShadowToast.getTextOfLatestToast());
        assertFalse(stored(bebidas.getId()).isHabilitado());
        available = list.getAdapter().getView(0, null, list).findViewById(R.id.st_categoria_disponivel);
        assertFalse(available.isChecked());
        available.performClick();
        idle();
        assertEquals("Categoria habilitada", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(bebidas.getId()).isHabilitado());

        // back on the item form the new category can be chosen
        ProdutosActivityTest.fill(form, "Caipirinha", "12");
        // Position 0 is still the renamed category, since "Drinks" also sorts before "Sem
        // categoria".
        form.spCategorias.setSelection(0);
        form.btSalvar.performClick();
        idle();
        assertEquals("Produto cadastrado", ShadowToast.getTextOfLatestToast());
        // The establishment has only this one product, so the first child of its products node is
        // the item just saved.
        Produto item = read(AppConstants.establishmentId + "/produtos").getChildren().iterator().next().getValue(Produto.class);
        // The product stores both the category's current name and its id.
        assertEquals("Drinks", item.getCategoria());
        assertEquals(bebidas.getId(), item.getIdCategoria());
    }

    /**
     * Reads the category straight from the store under the current establishment, independent of
     * what any screen shows.
     */
    private static Category stored(String id) {
        return read(AppConstants.establishmentId + "/categorias/" + id).getValue(Category.class);
    }
}
