/*
 * Tests the customer screens, reusing the store and sign-up helpers from PagamentoActivityTest,
 * and each test starts its own named establishment. The first test registers a customer, checking
 * required fields and how phone and CEP are formatted. It then edits that customer through the
 * list's selection and update button. The second test covers the list count, the spreadsheet
 * export, the phone search that hands a customer back as an activity result, the name filter and
 * removal after a confirmation dialog.
 */
package com.mellatra.meubarelanchonete.activity;

import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.establishment;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.idle;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.read;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.registerCustomer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.order.print.Customer;
import app.sales.AppState;

/** The customer screens: register and update, the list with its search, removal and spreadsheet. */
@RunWith(RobolectricTestRunner.class)
public class ClientesActivityTest {

    /** The first sheet of the newest spreadsheet the app wrote in its reports folder. */
    static Sheet lastReport() throws Exception {
        // listFiles returns null when the folder does not exist, and Arrays.stream then throws, so
        // this helper only works after an export has written there.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Download/Meu Bar e Lanchonete/Relatórios").listFiles();
        // Picks the file with the greatest modification time, so the most recent export is read.
        // get() throws if the folder is empty.
        File newest = Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)).get();
        // Only the first sheet is returned.
        return Workbook.getWorkbook(newest).getSheet(0);
    }

    @Test
    public void registersAndUpdatesACustomer() {
        establishment("Bar Clientes-1");
        CadastrarClienteActivity cadastro = Robolectric.buildActivity(CadastrarClienteActivity.class).setup().get();
        // Only the street is filled, so the name check fires first. The required fields are
        // checked name first, then cellphone.
        cadastro.streetInput.setText("Rua das Flores, 10");
        cadastro.saveButton.performClick();
        assertEquals("Informe o nome do cliente", ShadowToast.getTextOfLatestToast());
        cadastro.nameInput.setText("Maria Souza");
        cadastro.saveButton.performClick();
        assertEquals("Informe o número de celular do cliente", ShadowToast.getTextOfLatestToast());
        // Raw digits go in and come back formatted: 11987654321 is stored as (11) 98765-4321, and
        // 13010000 as 13010-000.
        cadastro.cellphoneInput.setText("11987654321");
        cadastro.cepInput.setText("13010000");
        cadastro.saveButton.performClick();
        idle();
        assertEquals("Cliente cadastrado", ShadowToast.getTextOfLatestToast());
        // After a new customer is saved, the form clears itself for the next entry.
        assertEquals("", cadastro.nameInput.getText().toString());
        // The clientes node holds a single child at this point, so the first value is this
        // customer's map.
        Map<?, ?> maria = (Map<?, ?>) ((Map<?, ?>) read("clientes")).values().iterator().next();
        assertEquals("(11) 98765-4321", maria.get("celular"));
        assertEquals("13010-000", maria.get("cep"));

        ClientesActivity clientes = Robolectric.buildActivity(ClientesActivity.class).setup().get();
        idle();
        // A click at position 0 with a null view selects the only customer, and the button text
        // changes to "Atualizar".
        clientes.listaClientes.performItemClick(null, 0, 0);
        assertEquals("Atualizar", clientes.btnNovoCliente.getText().toString());
        clientes.btnNovoCliente.performClick();
        Intent edicao = shadowOf(clientes).getNextStartedActivity();
        // The edit screen is built from the intent the list started, and it opens with that
        // customer's fields already filled.
        CadastrarClienteActivity atualizar = Robolectric.buildActivity(CadastrarClienteActivity.class, edicao).setup().get();
        assertEquals("Maria Souza", atualizar.nameInput.getText().toString());
        atualizar.streetInput.setText("Avenida Brasil, 200");
        atualizar.saveButton.performClick();
        idle();
        assertEquals("Cliente atualizado", ShadowToast.getTextOfLatestToast());
        // Saving an update finishes the screen, which saving a new customer does not.
        assertTrue(atualizar.isFinishing());
        assertEquals("Avenida Brasil, 200", read("clientes/" + maria.get("id") + "/rua"));
        // The update rewrote the same id instead of adding a second customer.
        assertEquals(1, ((Map<?, ?>) read("clientes")).size());
    }

    @Test
    public void listsSearchesExportsAndRemovesCustomers() throws Exception {
        establishment("Bar Clientes-2");
        AppState.keepLoggedIn = true;
        String maria = registerCustomer("Maria Souza", "11987654321");
        registerCustomer("João Lima", "11911112222");
        ClientesActivity clientes = Robolectric.buildActivity(ClientesActivity.class).setup().get();
        idle();
        ListView lista = clientes.listaClientes;
        // Both customers registered above are in the adapter.
        assertEquals(2, lista.getAdapter().getCount());

        // The menu item with id 1 triggers the export, and the file is read back from disk right
        // away.
        shadowOf(clientes).clickMenuItem(1);
        Sheet planilha = lastReport();
        assertEquals("NOME DO CLIENTE", planilha.getCell(0, 0).getContents());
        assertEquals("CELULAR", planilha.getCell(2, 0).getContents());
        // The phone sits in column 2. The row is found by searching for the name, so the row order
        // of the sheet does not matter.
        assertEquals("(11) 98765-4321", planilha.getCell(2, planilha.findCell("Maria Souza").getRow()).getContents());

        // Looked up by phone and handed back, as the delivery order (500) asks for it
        ConsultarClienteActivity consulta = Robolectric.buildActivity(ConsultarClienteActivity.class).setup().get();
        idle();
        // The checkbox switches the search to phone. The partial number "11911" matches only the
        // second customer's cellphone.
        consulta.searchByPhoneCheckBox.performClick();
        consulta.phoneEditText.setText("11911");
        idle();
        ListView encontrados = consulta.clientsListView;
        assertEquals(1, encontrados.getAdapter().getCount());
        // The row's select button sets a result intent instead of starting another screen.
        encontrados.getAdapter().getView(0, null, encontrados).findViewById(R.id.ib_selecionar_cliente).performClick();
        Intent escolhido = shadowOf(consulta).getResultIntent();
        assertEquals("João Lima", ((Customer) escolhido.getParcelableExtra("clienteSelecionado")).getNome());
        // Opened with a plain intent, the lookup returns no pagarDepois extra.
        assertFalse(escolhido.hasExtra("pagarDepois"));

        // The lowercase "mar" matches only "Maria Souza", so the filter ignores case. The adapter
        // count changes without idle().
        clientes.edClienteNome.setText("mar");
        assertEquals(1, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(0, null, lista);
        View excluir = linha.findViewById(R.id.iv_excluir_cliente);
        assertEquals(View.VISIBLE, excluir.getVisibility());
        // Delete asks for confirmation first, and the positive button carries it out.
        excluir.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Cliente removido com sucesso", ShadowToast.getTextOfLatestToast());
        // The id returned by registerCustomer is the customer's key in the clientes node, and that
        // node is now gone.
        assertNull(read("clientes/" + maria));
        // Only the other customer remains.
        assertEquals(1, ((Map<?, ?>) read("clientes")).size());
    }
}
