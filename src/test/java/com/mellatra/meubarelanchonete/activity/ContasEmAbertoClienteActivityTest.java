/*
 * Tests the pay-later flow with helpers from PagamentoActivityTest and ClientesActivityTest. A
 * customer is registered and a table with orders is opened and marked pay later for her. The
 * checks then cover the debtors list, her accounts screen and its spreadsheets, the WhatsApp
 * reminder, settling through PagamentoActivity and deletion with a typed code. The amounts owed
 * live under pagamentoPendente/customer/account and clientePagamentoPendente/customer. Settled and
 * removed accounts are looked up under history paths built from the register id.
 */
package com.mellatra.meubarelanchonete.activity;

import static com.mellatra.meubarelanchonete.activity.ClientesActivityTest.lastReport;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.establishment;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.idle;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.openTableWithOrders;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.payLater;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.read;
import static com.mellatra.meubarelanchonete.activity.PagamentoActivityTest.registerCustomer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import app.config.AppConfig;
import app.sales.AppState;

/** Customers who pay later: the list of those who owe, one customer's accounts, settling and removing them. */
@RunWith(RobolectricTestRunner.class)
public class ContasEmAbertoClienteActivityTest {

    /** Maria's open accounts, reached from the list of customers who owe, as the app gets there. */
    static ContasEmAbertoClienteActivity mariasAccounts() {
        // Builds a fresh debtors list on each call and selects row 0, so it assumes a single
        // debtor.
        ClientePagamentosEmAbertoActivity devedores = Robolectric.buildActivity(ClientePagamentosEmAbertoActivity.class).setup().get();
        idle();
        ListView lista = devedores.listaClientesPagamentosEmAberto;
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.ib_selecionar_cliente).performClick();
        Intent contas = shadowOf(devedores).getNextStartedActivity();
        // The accounts screen is built from the intent that the selection started.
        ContasEmAbertoClienteActivity a = Robolectric.buildActivity(ContasEmAbertoClienteActivity.class, contas).setup().get();
        idle();
        return a;
    }

    /**
     * The latest dialog shown, cast to the AppCompat type so that its buttons can be read.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listsRemindsAndSettlesACustomersOpenAccount() throws Exception {
        establishment("Bar Fiado-1");
        AppConfig.nomeFantasia = "Bar do Zé";
        String maria = registerCustomer("Maria Souza", "11987654321");
        String conta = openTableWithOrders();
        payLater(conta, "maria");

        ClientePagamentosEmAbertoActivity devedores = Robolectric.buildActivity(ClientePagamentosEmAbertoActivity.class).setup().get();
        idle();
        // The count of debtors is one.
        assertEquals("N° de clientes com pgto em aberto: 1", devedores.tvQuantidadeClientePagamentosEmAberto.getText().toString());
        // The export is read at once: "NOME" heads row 2, the name sits in row 3 and the account
        // count in cell (1,6).
        devedores.btRelatorioPagamentosEmAberto.performClick();
        Sheet relatorio = lastReport();
        assertEquals("NOME", relatorio.getCell(0, 2).getContents());
        assertEquals("Maria Souza", relatorio.getCell(0, 3).getContents());
        assertEquals("1", relatorio.getCell(1, 6).getContents());

        ContasEmAbertoClienteActivity a = mariasAccounts();
        assertEquals("Maria Souza", a.nomeCliente.getText().toString());
        assertEquals("Contas em aberto: 1", a.qtdContasEmAberto.getText().toString());
        // The account opened by openTableWithOrders totals 50, shown with a decimal comma.
        assertEquals("R$ 50,00", a.totalContasEmAberto.getText().toString());
        a.relatorioButton.performClick();
        relatorio = lastReport();
        assertEquals("VALOR (R$)", relatorio.getCell(3, 8).getContents());
        // The item order is not fixed, so the pattern accepts both orders.
        assertTrue(relatorio.getCell(1, 9).getContents().matches("Cerveja \\(1\\), Porção \\(1\\)|Porção \\(1\\), Cerveja \\(1\\)"));
        assertEquals("50,00", relatorio.getCell(1, 13).getContents());

        a.enviarMensagemButton.performClick();
        // The reminder goes to the customer's typed number with 55 in front, and it quotes the
        // count and total of open accounts.
        String lembrete = shadowOf(a).getNextStartedActivity().getDataString();
        assertTrue(lembrete.startsWith("http://api.whatsapp.com/send?phone=5511987654321&text=Oi, *Maria Souza*!"));
        assertTrue(lembrete.contains("1 conta(s) em aberto, que totaliza R$ 50,00"));

        ListView lista = a.pagamentosListView;
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.bt_pagamento_em_aberto).performClick();
        Intent pagamento = shadowOf(a).getNextStartedActivity();
        // This extra tells PagamentoActivity that it is settling an open account instead of a live
        // tab.
        assertTrue(pagamento.getBooleanExtra("pagamentoEmAberto", false));
        PagamentoActivity quitar = Robolectric.buildActivity(PagamentoActivity.class, pagamento).setup().get();
        idle();
        assertTrue(quitar.itemsText.getText().toString().matches("Cerveja \\(1\\), Porção \\(1\\)|Porção \\(1\\), Cerveja \\(1\\)"));
        assertEquals(2, quitar.items.size());
        // The cash field is prefilled with the full amount as a Double string with a dot, unlike
        // the comma used on display.
        assertEquals("50.0", quitar.cashInput.getEditText().getText().toString());
        quitar.payButton.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Pagamento efetuado"));
        // Paying removes the account from the customer's pending node.
        assertNull(read("pagamentoPendente/" + maria + "/" + conta));
        String caixa = AppConfig.caixa.getIdentificador();
        // The history path takes characters 6-7, 2-3 and 0-1 of the register id, then the id
        // itself, then the account.
        Map<?, ?> paga = (Map<?, ?>) read("historicoContas/" + caixa.substring(6, 8) + "/" + caixa.substring(2, 4) + "/"
                + caixa.substring(0, 2) + "/" + caixa + "/" + conta);
        assertEquals(true, paga.get("paga"));
        // The paid record shows cash of 50.0 and the current register as the one that took the
        // payment.
        assertEquals(50.0, paga.get("valorRecebidoEmEspecie"));
        assertEquals(caixa, paga.get("idCaixaPagamento"));

        // Nothing owed any more: the customer is offered removal from the list
        ContasEmAbertoClienteActivity vazia = mariasAccounts();
        assertEquals("Contas em aberto: 0", vazia.qtdContasEmAberto.getText().toString());
        // With nothing owed, the screen offers removal as soon as it opens. Accepting finishes it
        // and deletes the customer's pending node.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(vazia.isFinishing());
        assertNull(read("clientePagamentoPendente/" + maria));
    }

    @Test
    public void deletesAnOpenAccountOnceTheCodeIsTyped() {
        establishment("Bar Fiado-2");
        // These flags are set before the screen opens, and with them the remove icon shows on the
        // row.
        AppState.keepLoggedIn = true;
        AppConfig.administradorProprietarioPodeExcluir = true;
        String maria = registerCustomer("Maria Souza", "11987654321");
        String conta = openTableWithOrders();
        payLater(conta, "maria");
        ContasEmAbertoClienteActivity a = mariasAccounts();

        ListView lista = a.pagamentosListView;
        View remover = lista.getAdapter().getView(0, null, lista).findViewById(R.id.iv_remover_conta);
        assertEquals(View.VISIBLE, remover.getVisibility());
        remover.performClick();
        AlertDialog confirmar = latestDialog();
        ((EditText) shadowOf(confirmar).getView()).setText("0");
        // A wrong code is refused, and the pending account stays.
        confirmar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Número incorreto", ShadowToast.getTextOfLatestToast());
        assertNotNull(read("pagamentoPendente/" + maria + "/" + conta));

        remover.performClick();
        confirmar = latestDialog();
        // Each click opens a new dialog. The code is taken from its message: the regex keeps the
        // digits after "o número", and (?s) lets the dots cross line breaks.
        String codigo = shadowOf(confirmar).getMessage().toString().replaceAll("(?s).*o número (\\d+) .*", "$1");
        ((EditText) shadowOf(confirmar).getView()).setText(codigo);
        // The code read from the message is accepted.
        confirmar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // showedToast checks every toast shown, not just the latest one.
        assertTrue(ShadowToast.showedToast("Conta removida"));
        assertNull(read("pagamentoPendente/" + maria + "/" + conta));
        String caixa = AppConfig.caixa.getIdentificador();
        // The path has the same shape as the paid history, and both the order history and its
        // summary are removed for this account.
        String dia = caixa.substring(6, 8) + "/" + caixa.substring(2, 4) + "/" + caixa.substring(0, 2) + "/" + caixa + "/" + conta;
        assertNull(read("historicoPedidosContas/" + dia));
        assertNull(read("historicoPedidosContasResumido/" + dia));
    }
}
