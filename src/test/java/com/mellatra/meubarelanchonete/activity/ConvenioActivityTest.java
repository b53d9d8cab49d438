/*
 * Drives the agreement screens under Robolectric, using the store and report helpers shared with
 * the payment and customer tests. One test registers an agreement and then edits it. The other
 * seeds two charged tabs, pays one per car, exports and prints the report, and pays the rest. Each
 * test first names its own establishment through establishment(). After each click, idle() runs so
 * queued work and store callbacks finish before the assertions read the screen or the store.
 */
package com.mellatra.meubarelanchonete.activity;

import static com.mellatra.meubarelanchonete.activity.ClientesActivityTest.lastReport;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.establishment;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.idle;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import java.util.Map;

import jxl.Sheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.FirebaseProvider;
import app.order.print.Tab;
import app.sales.AppConstants;
import helper.ProdutosChangeListener;

/** Agreements (convênios): registering them, and controlling and paying what they owe. */
@RunWith(RobolectricTestRunner.class)
public class ConvenioActivityTest {

    /**
     * Fills the three form fields and saves; idle() lets the save's store write and its toast land
     * before the caller asserts.
     */
    static void registerAgreement(ConvenioActivity a, String nome, String contato, String telefone) {
        a.nameField.setText(nome);
        a.contactNameField.setText(contato);
        a.phoneField.setText(telefone);
        a.saveButton.performClick();
        idle();
    }

    /**
     * Presses one button on the alert dialog shown last and returns that dialog, so a caller can
     * still read its message after answering; pass an AlertDialog.BUTTON_* constant.
     */
    static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void registersAndUpdatesAnAgreement() {
        establishment("Bar Convenio-1");
        ConvenioActivity a = Robolectric.buildActivity(ConvenioActivity.class).setup().get();
        // A seven-digit phone gets the same toast as an empty field, and the assertion below
        // checks that nothing reached the store.
        registerAgreement(a, "Transportes Silva", "Carlos", "1198765");
        assertEquals("Informe o nome do convênio, o nome do contato e o telefone.", ShadowToast.getTextOfLatestToast());
        assertNull(read("convenios"));

        registerAgreement(a, "Transportes Silva (Matriz)", "Carlos", "11987654321");
        assertEquals("Convênio cadastrado com sucesso", ShadowToast.getTextOfLatestToast());
        // The record's key comes from the name but is not the name as typed: the parentheses are
        // rewritten, as this path shows. The eleven-digit phone is stored formatted.
        Map<?, ?> convenio = (Map<?, ?>) read("convenios/Transportes Silva  > Matriz");
        assertEquals("(11) 98765-4321", convenio.get("telefoneContato"));
        assertEquals(1, a.listView.getAdapter().getCount());

        // Picking the row loads it for editing; the name, from which the key is made, is locked,
        // so the save rewrites the same record.
        a.listView.performItemClick(null, 0, 0);
        assertFalse(a.nameField.isEnabled());
        a.contactNameField.setText("Ana");
        a.saveButton.performClick();
        idle();
        assertEquals("Convênio atualizado com sucesso", ShadowToast.getTextOfLatestToast());
        assertEquals("Ana", read("convenios/Transportes Silva  > Matriz/nomeContato"));
        // The update keeps the start date under the same key.
        assertNotNull(read("convenios/Transportes Silva  > Matriz/dataInicio"));
    }

    @Test
    public void reportsAndPaysWhatAnAgreementOwes() throws Exception {
        establishment("Bar Convenio-2");
        registerAgreement(Robolectric.buildActivity(ConvenioActivity.class).setup().get(), "Transportes Silva", "Carlos", "11987654321");
        // The tabs charged to the agreement: no screen of the app writes them
        for (String id : new String[]{"261213100000-111111", "261213110000-222222"}) {
            // Each tab goes straight to the store under cobrancaConvenios/<agreement>/<id>; the id
            // ending in 1 is charged 25 and the other 35.
            Tab tab = ProdutosChangeListener.createTab(id, "Mesa", 3, 1, 0.0, "", "");
            tab.setItens("Almoço (1)");
            tab.setPermanencia("00:45:00");
            tab.setValorCobrado(id.endsWith("1") ? 25 : 35);
            FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("cobrancaConvenios")
                    .child("Transportes Silva").child(id).setValue(tab);
        }
        ControleConveniosActivity a = Robolectric.buildActivity(ControleConveniosActivity.class).setup().get();
        idle();
        // With no agreement picked, the payment button is not enabled, even after a click.
        a.btnEfetuarPagamento.performClick();
        assertFalse(a.btnEfetuarPagamento.isEnabled());
        a.listViewCobranca.performItemClick(null, 0, 0);
        idle();
        assertEquals("Transportes Silva", a.nomeConvenioText.getText().toString());
        // The total is the sum of the charged tabs: 25 + 35 = 60.
        assertEquals("R$ 60,00", a.valorText.getText().toString());

        a.btnPagamentoCarro.performClick();
        Intent porCarro = shadowOf(a).getNextStartedActivity();
        PagamentoConvenioPorCarroActivity carros = Robolectric.buildActivity(PagamentoConvenioPorCarroActivity.class, porCarro).setup().get();
        idle();
        ListView lista = carros.listView;
        assertEquals(2, lista.getAdapter().getCount());
        // The pay button of the first row pays that car alone: its tab is deleted and the list
        // shrinks to the one left, at 35.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.bt_pagamento_convenio_por_carro).performClick();
        idle();
        assertNull(read("cobrancaConvenios/Transportes Silva/261213100000-111111"));
        assertEquals(1, lista.getAdapter().getCount());
        Robolectric.buildActivity(PagamentoConvenioPorCarroActivity.class, porCarro).setup().pause().stop().destroy();

        a.btnRelatorio.performClick();
        // Accepting the report dialog writes a spreadsheet. Column 0 has a PLACA header in row 1
        // and, in row 2, the plate of the one car still owed; the second tab's id ends in the same
        // digits.
        answer(AlertDialog.BUTTON_POSITIVE);
        Sheet relatorio = lastReport();
        assertEquals("PLACA", relatorio.getCell(0, 1).getContents());
        assertEquals("222222", relatorio.getCell(0, 2).getContents());
        // The dialog's message sums the unpaid cars; it writes RS, not R$.
        String texto = shadowOf(answer(AlertDialog.BUTTON_NEGATIVE)).getMessage().toString();
        assertTrue(texto.contains("Qtd de carros: 1"));
        assertTrue(texto.contains("Total: RS 35,00"));

        // This menu item exports one row per agreement (name, car count, total) and hands the file
        // to a share chooser.
        shadowOf(a).clickMenuItem(200);
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        relatorio = lastReport();
        assertEquals("Transportes Silva", relatorio.getCell(0, 1).getContents());
        assertEquals("1", relatorio.getCell(1, 1).getContents());
        assertEquals("35,00", relatorio.getCell(2, 1).getContents());

        // With a printer: the report printed, then the payment's receipt
        Impressora printer = new Impressora();
        // This time the report goes to the printer: the report dialog is declined and the next one
        // is accepted.
        a.btnRelatorio.performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        a.rbCartaoDebito.performClick();
        a.btnEfetuarPagamento.performClick();
        // The first dialog after the pay click is declined; the confirmation comes next and is
        // accepted.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Confirma a realização do pagamento?", shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getMessage().toString());
        assertTrue(ShadowToast.showedToast("Pagamento efetuado"));
        // Everything written to the printer since it was created: the report header and count, and
        // the receipt for the debit payment of 35.
        String impresso = printer.texto();
        assertTrue(impresso.contains(">> Convenio Transportes Silva <<"));
        assertTrue(impresso.contains("Qtd de carros: 1"));
        assertTrue(impresso.contains("Comprovante de pagamento"));
        assertTrue(impresso.contains("Forma pgto:  Debito"));
        assertTrue(impresso.contains("Valor:           R$ 35,00"));
        // Paying clears every charge of the agreement but keeps the agreement itself, and the
        // screen's name label goes back to its placeholder.
        assertNull(read("cobrancaConvenios/Transportes Silva"));
        assertNotNull(read("convenios/Transportes Silva"));
        assertEquals("Nome convênio", a.nomeConvenioText.getText().toString());
    }
}
