/*
 * Runs one scenario, cadastro, on the suppliers screen and on the service providers screen, which
 * differ only in view ids, the noun in their messages and the spreadsheet name. In order, the
 * scenario checks the form's checks, adds two records, edits the first, filters by name and
 * deletes the second. It then exports through the options menu and reads the file back with jxl,
 * then signs in as a supervisor and checks that the export item is gone. The tela field holds
 * whichever screen is current, and preencher and toastAoClicar act on it.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import testsupport.Store;

/** Suppliers and service providers: the same form, list, search, removal and spreadsheet. */
@RunWith(RobolectricTestRunner.class)
public class FornecedoresActivityTest {

    static int bares;
    Activity tela;

    /**
     * Kept so the owner's main screen can be paused and stopped before the supervisor signs in.
     */
    ActivityController<ActivityPrincipal> main;

    @Before
    public void establishment() {
        main = Store.signUp("Bar Fornecedores " + ++bares);
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    void preencher(int campo, String texto) {
        ((EditText) tela.findViewById(campo)).setText(texto);
    }

    /**
     * Clicks, idles so the handler has run, and returns the latest toast text for the caller to
     * compare.
     */
    String toastAoClicar(int botao) {
        tela.findViewById(botao).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Drives one of the two screens: the checks of its form, adding two, editing one, the name
     * search, removing one, and the spreadsheet of what the list holds.
     */
    void cadastro(Class<? extends Activity> classe, String nome, int lista, int campoNome, int campoDescricao,
                  int campoTelefone, int botao, int apagar, String planilha) throws Exception {
        tela = Robolectric.buildActivity(classe).setup().get();
        idle();
        ListView listView = tela.findViewById(lista);
        // Missing data is reported one field at a time: name first, then description, then a phone
        // that is too short, so seven digits "1198765" are refused.
        assertEquals("Informe o nome do " + nome, toastAoClicar(botao));
        preencher(campoNome, "Distribuidora Sul");
        assertEquals("Informe uma descrição para o " + nome, toastAoClicar(botao));
        preencher(campoDescricao, "Bebidas");
        preencher(campoTelefone, "1198765");
        assertEquals("Informe um número de telefone para contato com o " + nome, toastAoClicar(botao));
        preencher(campoTelefone, "11987654321");
        // The phone field formats as it is filled: "11987654321" becomes "(11) 98765-4321", the
        // form that also appears in the spreadsheet.
        assertEquals("(11) 98765-4321", ((EditText) tela.findViewById(campoTelefone)).getText().toString());
        toastAoClicar(botao);
        preencher(campoNome, "Gelo Norte");
        preencher(campoDescricao, "Gelo");
        preencher(campoTelefone, "1133334444");
        toastAoClicar(botao);
        assertEquals(2, listView.getAdapter().getCount());

        // Clicking a row loads it into the form and turns the button into "Atualizar"; saving then
        // edits that record, so the count stays at two.
        Shadows.shadowOf(listView).performItemClick(0);
        assertEquals("Distribuidora Sul", ((EditText) tela.findViewById(campoNome)).getText().toString());
        assertEquals("Atualizar", ((TextView) tela.findViewById(botao)).getText());
        preencher(campoDescricao, "Bebidas e gelo");
        toastAoClicar(botao);
        assertEquals(2, listView.getAdapter().getCount());
        View linha = listView.getAdapter().getView(0, null, listView);
        assertEquals("Bebidas e gelo", ((TextView) linha.findViewById(R.id.tv_descricao)).getText());

        // With name search on, "Gel" leaves one row, "Gelo Norte", since "Distribuidora Sul" does
        // not match by name; turning the search off shows both again.
        tela.findViewById(R.id.cb_pesquisar_nome).performClick();
        preencher(campoNome, "Gel");
        idle();
        assertEquals(1, listView.getAdapter().getCount());
        tela.findViewById(R.id.cb_pesquisar_nome).performClick();
        idle();
        assertEquals(2, listView.getAdapter().getCount());

        // Deleting row 1 removes "Gelo Norte", so the export holds only the edited first record.
        listView.getAdapter().getView(1, null, listView).findViewById(apagar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, listView.getAdapter().getCount());

        Menu menu = new RoboMenu(tela);
        tela.onPrepareOptionsMenu(menu);
        Shadows.shadowOf(tela).clickMenuItem(1);
        // The file name joins the spreadsheet name, the establishment's trade name and today's
        // date as dd-MM-yy, under the reports folder in Download.
        String arquivo = planilha + " - " + AppConfig.nomeFantasia + " - " + new SimpleDateFormat("dd-MM-yy").format(new Date()) + ".xls";
        Sheet lida = Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(),
                "Download/Meu Bar e Lanchonete/Relatórios/" + arquivo)).getSheet(0);
        // jxl's getCell takes column, then row: row 1 is the header and row 2 the one record, with
        // name, phone and description in columns 0, 1 and 3, three rows in all.
        assertEquals("NOME", lida.getCell(0, 1).getContents());
        assertEquals("Distribuidora Sul", lida.getCell(0, 2).getContents());
        assertEquals("(11) 98765-4321", lida.getCell(1, 2).getContents());
        assertEquals("Bebidas e gelo", lida.getCell(3, 2).getContents());
        assertEquals(3, lida.getRows());

        // Only the administrator may export the list.
        String supervisor = "Supervisor " + bares + nome.length();
        Store.addEmployee(supervisor, Store.email(supervisor), R.id.rb_supervisor_novo_funcionario);
        main.pause().stop();
        Store.login(Store.email(supervisor), Store.PASSWORD);
        tela = Robolectric.buildActivity(classe).setup().get();
        // The supervisor's screen prepares the same menu object, and afterwards it holds no item
        // with id 1.
        tela.onPrepareOptionsMenu(menu);
        assertNull(menu.findItem(1));
    }

    @Test
    public void suppliersAreAddedEditedSearchedRemovedAndExported() throws Exception {
        cadastro(FornecedoresActivity.class, "fornecedor", R.id.lv_lista_fornecedores, R.id.et_nome_fornecedor,
                R.id.et_descricao_fornecedor, R.id.et_telefone_fornecedor, R.id.bt_cadastrar_fornecedor,
                R.id.bt_apagar_fornecedor, "Fornecedores");
    }

    @Test
    public void serviceProvidersAreAddedEditedSearchedRemovedAndExported() throws Exception {
        cadastro(PrestadoresDeServicoActivity.class, "prestador de serviço", R.id.lv_lista_prestadores_de_servico,
                R.id.et_nome_prestador_de_servico, R.id.et_descricao_prestador_de_servico,
                R.id.et_telefone_prestador_de_servico, R.id.bt_cadastrar_prestador_de_servico,
                R.id.bt_apagar_prestador_de_servico, "Prestadores de servico");
    }
}
