/*
 * Checks the register history screens against data seeded before each test. It signs up a new
 * establishment, creates a beer product and closes two cash-paid tabs, a table and a delivery,
 * writing each tab's item and the register's sold count straight into the database. linha opens
 * the history, taps the open register and keeps the resulting tab list for the rest of the test.
 * The tests then change a payment method, reprint and message tabs, and delete a tab with the
 * confirmation code, checking toasts, list counts and database nodes.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.mellatra.meubarelanchonete.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.order.print.BillItem;
import app.order.print.CashRegister;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import testsupport.Store;
import history.HistoricoSaver;

/** The register history: past registers, their closed tabs, and what can be done to one. */
@RunWith(RobolectricTestRunner.class)
public class HistoricoCaixaActivityTest {

    /**
     * Static so it keeps counting across tests in the run, which gives every sign-up a distinct
     * establishment name ("Bar Historico 1", "Bar Historico 2", ...) and the waiter in the delete
     * test a matching name.
     */
    static int bares;
    /**
     * Kept so the delete test can pause and stop the owner's main screen before signing in as
     * another user.
     */
    ActivityController<ActivityPrincipal> main;
    CashRegister caixa;
    Tab mesa, delivery;
    String cerveja;

    /**
     * Runs every task queued on the main looper, so database callbacks and posted UI work finish
     * before the next assertion reads their results.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each segment is added under the current establishment's node, so no("a", "b") points at
     * establishmentId/a/b; with no segments it returns the establishment node itself.
     */
    DatabaseReference no(String... caminho) {
        DatabaseReference ref = FirebaseProvider.getRootReference().child(AppConstants.establishmentId);
        for (String parte : caminho) {
            ref = ref.child(parte);
        }
        return ref;
    }

    @Before
    public void closeTwoTabs() {
        main = Store.signUp("Bar Historico " + ++bares);
        caixa = AppConfig.caixa;
        // Only the product id is kept; fechar uses it as the key of the item in both history
        // nodes.
        cerveja = Atendimento.produto("Cerveja", 10.0, "Bebida", false).getId();
        mesa = fechar("1", "Mesa", null);
        delivery = fechar("2", "Delivery", "11987654321");
    }

    /**
     * A tab paid in cash and filed by HistoricoSaver, with its one item where PagamentoActivity
     * keeps it for the second copy, and the register's sold items.
     */
    Tab fechar(String id, String tipo, String celular) {
        // Both tabs come back closed for the signed-in establishment and cashier with 20.0
        // received, which is the "R$ 20,00" the list rows show.
        Tab tab = Contas.fechar(id, tipo, AppState.establishmentId, AppState.cashierId, "00:45:10", 20.0, 0, 0);
        // Only the delivery tab gets a client name and phone and is saved again, so only its row
        // can show the opinion-survey icon and send by WhatsApp; the table row expects that icon
        // GONE.
        if (celular != null) {
            tab.setNomeCliente("Rui");
            tab.setCelular(celular);
            new HistoricoSaver().save(tab);
        }
        BillItem item = new BillItem(cerveja, "Cerveja", "un", 2, 5.0, 10.0, 10.0, 20.0, 0, false, false);
        // The opening date is cut by character position: substring(8), then 3 to 5, then 0 to 2.
        // For a date shaped dd/MM/yyyy this gives the last two digits of the year, then the month,
        // then the day, as nested path keys.
        String data = caixa.getDataAbertura();
        no("historicoPedidosContasResumido", data.substring(8), data.substring(3, 5), data.substring(0, 2),
                caixa.getIdentificador(), tab.getId(), cerveja).setValue(item);
        // Both tabs write under the same product key, so the second call overwrites the first. Id
        // "1" writes 2 and id "2" writes 4, so the register's sold quantity ends at 4. The delete
        // test expects it to fall to 2 once the table tab's 2 units are taken off.
        BillItem vendidas = new BillItem(cerveja, "Cerveja", "un", 2 * Integer.parseInt(id), 5.0, 0, 10.0, 0, 0, false, false);
        no("historicoCaixaPedidos", caixa.getIdentificador(), cerveja).setValue(vendidas);
        return tab;
    }

    /**
     * Null at the start of each test, because JUnit builds a new instance per test, so the first
     * linha call in a test opens the screens.
     */
    ListagemContasCaixaActivity contas;
    ListView lista;

    /** B6 and B7: the register list opens the register's closed tabs. */
    View linha(int posicao) {
        // The screens are built only on the first call. Later calls reuse the same tab list and
        // build a new row view from its adapter, so a row always reflects the list as it is at
        // that moment, for example after a delete.
        if (contas == null) {
            HistoricoCaixaActivity historico = Robolectric.buildActivity(HistoricoCaixaActivity.class).setup().get();
            idle();
            ListView caixas = historico.findViewById(R.id.lv_contas_historico_caixa);
            View linhaCaixa = caixas.getAdapter().getView(0, null, caixas);
            // The register is still open, so its closing-date field shows "Caixa aberto" in place
            // of a date.
            assertEquals("Caixa aberto", ((TextView) linhaCaixa.findViewById(R.id.tv_data_fechamento_historico_caixa)).getText());
            assertEquals("Por: " + AppState.establishmentId, ((TextView) linhaCaixa.findViewById(R.id.tv_funcionario_abertura_caixa_relatorio)).getText());
            // Tapping the first register makes the history start the tab list; that intent is
            // reused to build ListagemContasCaixaActivity so it receives the same extras.
            Shadows.shadowOf(caixas).performItemClick(0);
            Intent intent = Shadows.shadowOf(historico).getNextStartedActivity();
            assertEquals(ListagemContasCaixaActivity.class.getName(), intent.getComponent().getClassName());
            contas = Robolectric.buildActivity(ListagemContasCaixaActivity.class, intent).setup().get();
            idle();
            lista = contas.findViewById(R.id.lv_contas_caixa);
        }
        return lista.getAdapter().getView(posicao, null, lista);
    }

    @Test
    public void theClosedTabsOfARegisterAreListedAndTheirPaymentMethodChanged() {
        View linha = linha(0);
        // Both seeded tabs belong to the open register, so the list holds exactly two rows.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Mesa 3", ((TextView) linha.findViewById(R.id.tv_placa_historico)).getText());
        assertEquals("R$ 20,00", ((TextView) linha.findViewById(R.id.tv_valor_historico)).getText());
        assertEquals(View.VISIBLE, linha.findViewById(R.id.iv_forma_pagamento).getVisibility());

        // Opens the payment-method dialog for the first tab; selecting position 2 and confirming
        // moves the 20.0 received from cash to debit, as the assertions below check.
        linha.findViewById(R.id.iv_editar_forma_pagamento).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialogo.findViewById(R.id.sp_forma_pagamento)).setSelection(2);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Forma de pagamento atualizada!", ShadowToast.getTextOfLatestToast());
        // Reads the activity's own in-memory list, so the change must reach that list and not only
        // the database.
        Tab paga = contas.contas.get(0);
        assertEquals(20.0, paga.getValorRecebidoDebito(), 0.0);
        assertEquals(0.0, paga.getValorRecebidoEmEspecie(), 0.0);

        // The method it already has changes nothing.
        linha(0).findViewById(R.id.iv_editar_forma_pagamento).performClick();
        // Cleared after the dialog opens, so any toast read below can only come from confirming
        // the same method again; null proves that nothing was updated.
        ShadowToast.reset();
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialogo.findViewById(R.id.sp_forma_pagamento)).setSelection(2);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedTabIsReprintedAndADeliverysConfirmationAndSurveyGoByWhatsApp() throws Exception {
        // Created before any row is clicked, so the app's printer output goes into this socket and
        // is collected by its reader thread.
        Impressora impressora = new Impressora();
        View linhaMesa = linha(0);
        // A configured printer enables the print button on the table row.
        assertTrue(linhaMesa.findViewById(R.id.bt_carro_imprimir).isEnabled());
        assertEquals(View.GONE, linhaMesa.findViewById(R.id.iv_pesquisa_opiniao).getVisibility());
        linhaMesa.findViewById(R.id.bt_carro_imprimir).performClick();
        idle();
        // Closing the socket ends the reader, and the bytes printed so far are checked for the
        // item name; texto also leaves printerConfigured false.
        String impresso = impressora.texto();
        assertTrue(impresso, impresso.contains("Cerveja"));

        // With no printer configured, the delivery row's print button starts an activity whose
        // data carries the bill text in place of printing.
        AppConfig.printerConfigured = false;
        View linhaDelivery = linha(1);
        linhaDelivery.findViewById(R.id.bt_carro_imprimir).performClick();
        idle();
        Uri mensagem = Shadows.shadowOf(contas).getNextStartedActivity().getData();
        assertTrue(mensagem.toString(), mensagem.toString().contains("Cerveja"));

        linhaDelivery.findViewById(R.id.iv_pesquisa_opiniao).performClick();
        Uri pesquisa = Shadows.shadowOf(contas).getNextStartedActivity().getData();
        // The survey link goes to the delivery's stored phone with 55 in front of it, and its text
        // parameter carries the survey question.
        assertEquals("5511987654321", pesquisa.getQueryParameter("phone"));
        assertTrue(pesquisa.getQueryParameter("text").contains("Gostou do seu pedido?"));
        assertEquals("Preparando WhatsApp para envio da mensagem...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedTabIsDeletedOnlyWithTheCodeShown() {
        View linha = linha(0);
        assertEquals(View.VISIBLE, linha.findViewById(R.id.iv_remover_conta).getVisibility());

        // Opens a dialog whose only view is the EditText for the confirmation number.
        linha.findViewById(R.id.iv_remover_conta).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        EditText codigo = (EditText) Shadows.shadowOf(dialogo).getView();
        // A wrong number leaves the tab in place: the toast reports the error and the list still
        // has two rows.
        codigo.setText("0");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Número incorreto", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lista.getAdapter().getCount());

        // The old row view is reused; its button still opens a new dialog, whose message now gives
        // the number to type.
        linha.findViewById(R.id.iv_remover_conta).performClick();
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        String mensagem = Shadows.shadowOf(dialogo).getMessage().toString();
        assertTrue(mensagem, mensagem.contains("da conta registrada na mesa 3 e valor recebido R$ 20,00"));
        // Cuts the number out of the message between "o número " (9 characters, hence the +9) and
        // " no espaço", then types it back.
        String numero = mensagem.substring(mensagem.indexOf("o número ") + 9, mensagem.indexOf(" no espaço"));
        ((EditText) Shadows.shadowOf(dialogo).getView()).setText(numero);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Dados removidos", ShadowToast.getTextOfLatestToast());
        // After the delete the list has one row, and the delivery tab moves to position 0.
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Delivery 2", ((TextView) linha(0).findViewById(R.id.tv_placa_historico)).getText());
        String data = caixa.getDataAbertura();
        String raiz = AppConstants.establishmentId + "/";
        // The table tab's item node under the dated register path is gone after the delete.
        assertNull(Store.read(raiz + "historicoPedidosContasResumido/" + data.substring(8) + "/" + data.substring(3, 5)
                + "/" + data.substring(0, 2) + "/" + caixa.getIdentificador() + "/" + mesa.getId()).getValue());
        // The register sold 2 less, and the 2 went back to stock.
        assertEquals(2L, ((Number) Store.read(raiz + "historicoCaixaPedidos/" + caixa.getIdentificador() + "/" + cerveja + "/quantidade").getValue()).longValue());
        // The product's stock is expected at 52 once the deleted tab's 2 units are returned.
        assertEquals(52L, ((Number) Store.read(raiz + "produtos/" + cerveja + "/quantidade").getValue()).longValue());

        // A waiter does not see the icon.
        String garcom = "Garcom " + bares;
        // Added with the common-employee radio button, so the new login has waiter permissions.
        Store.addEmployee(garcom, Store.email(garcom), R.id.rb_funcionario_comum_novo_funcionario);
        // The owner's main screen is paused and stopped before the sign-in as the waiter.
        main.pause().stop();
        Store.login(Store.email(garcom), Store.PASSWORD);
        // linha reuses the open tab list, and a row built while the waiter is signed in hides the
        // remove icon.
        assertEquals(View.GONE, linha(0).findViewById(R.id.iv_remover_conta).getVisibility());
    }
}
