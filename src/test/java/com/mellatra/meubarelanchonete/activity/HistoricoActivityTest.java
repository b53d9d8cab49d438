/*
 * Tests the history screens by starting each from a built intent, on data made by paying tabs with
 * PagamentoActivityTest's helpers. HistoricoActivity looks up closed tabs or items sold on a date,
 * chosen by the contasOuVendas extra. HistoricoDeHojeActivity lists today's tabs, and the report
 * dialog names who opened and closed a tab. The summary screen reads items that the test writes
 * into the database itself.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.order.print.BillItem;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import testsupport.Store;

/** The history screens that no other screen starts, each started by its intent, and the names a closed tab keeps. */
@RunWith(RobolectricTestRunner.class)
public class HistoricoActivityTest {

    /**
     * Incremented per test so each one signs up an establishment under its own name.
     */
    static int bares;

    /** Two tables' tabs closed on the payment screen by the owner, in the new establishment's register. */
    static void fecharDuasContas(String nome) {
        PagamentoActivityTest.establishment(nome);
        for (int i = 0; i < 2; i++) {
            PagamentoActivityTest.pay(PagamentoActivityTest.openTableWithOrders()).payButton.performClick();
            Store.idle();
        }
    }

    /** Clicks "Consultar" and returns how many rows the list shows. */
    static int consultar(HistoricoActivity tela) {
        // Returns the list's row count after the lookup's work has run.
        tela.consultarButton.performClick();
        Store.idle();
        return ((ListView) tela.findViewById(R.id.lista_historico)).getAdapter().getCount();
    }

    @Test
    public void theDateLookupListsTheTabsClosedOrTheItemsSoldThatDay() {
        fecharDuasContas("Bar Consulta " + ++bares);
        HistoricoActivity tela = Robolectric.buildActivity(HistoricoActivity.class,
                new Intent().putExtra("contasOuVendas", "contas")).setup().get();
        EditText data = tela.findViewById(R.id.et_data_historico);
        // The date field starts on today's date as dd-MM-yyyy, so the first lookup finds both
        // tabs.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), data.getText().toString());
        assertEquals(2, consultar(tela));
        ListView lista = tela.findViewById(R.id.lista_historico);
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Fechada por: Dono Bar Consulta " + bares, ((TextView) linha.findViewById(R.id.tv_func_saida_historico)).getText());

        // The field masks input, so "1203" shows as "12-03", which the lookup rejects as
        // incomplete.
        data.setText("1203");
        assertEquals("12-03", data.getText().toString());
        tela.findViewById(R.id.bt_consultar_historico).performClick();
        assertEquals("Informe uma data válida para consulta", ShadowToast.getTextOfLatestToast());

        data.performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 in the date picker, so month 2 is March and the field reads
        // "05-03-2024"; no tab was closed that day, so the list is empty.
        calendario.updateDate(2024, 2, 5);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertEquals("05-03-2024", data.getText().toString());
        assertEquals(0, consultar(tela));

        HistoricoActivity vendas = Robolectric.buildActivity(HistoricoActivity.class,
                new Intent().putExtra("contasOuVendas", "vendas")).setup().get();
        // The sales lookup for today lists the items of both tabs, four in all, whose totals add
        // up to 100.0.
        assertEquals(4, consultar(vendas));
        assertEquals(100.0, vendas.vendas.stream().mapToDouble(BillItem::getValorTotal).sum(), 0);
    }

    @Test
    public void todaysHistoryListsTheTabsClosedToday() {
        fecharDuasContas("Bar Hoje " + ++bares);
        HistoricoDeHojeActivity hoje = Robolectric.buildActivity(HistoricoDeHojeActivity.class).setup().get();
        Store.idle();
        assertEquals(2, hoje.listView.getAdapter().getCount());
        assertEquals(55.0, hoje.pedidos.get(0).getValorRecebido(), 0);
    }

    @Test
    public void aTabOpenedAndClosedByTheSameEmployeeShowsOneNameInTheReport() {
        fecharDuasContas("Bar Nomes " + ++bares);
        RelatorioActivity relatorio = Robolectric.buildActivity(RelatorioActivity.class).setup().get();
        Store.idle();
        // The report is made for the register in the first row.
        Shadows.shadowOf((ListView) relatorio.findViewById(R.id.lv_caixas_relatorio)).performItemClick(0);
        relatorio.findViewById(R.id.bt_gerar_relatorio_caixa).performClick();
        Store.idle();
        String texto = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The owner both opened and closed the tabs, so one name follows "Func Abe/Fec:"; the
        // message is passed to assertTrue so a failure prints it.
        assertTrue(texto, texto.contains("Func Abe/Fec: Dono Bar Nomes " + bares));
    }

    @Test
    public void aClosedTabsSummaryIsShown() {
        Store.signUp("Bar Resumo " + ++bares);
        // Makes a closed tab worth 28.0 on the current register directly, without the payment
        // screen.
        Tab conta = Contas.fechar("1", "Mesa", AppState.establishmentId, AppState.cashierId, "00:45:10", 28.0, 0, 0);
        // The items as PagamentoActivity keeps them for the summary: under the register's date and id.
        String data = AppConfig.caixa.getDataAbertura();
        for (BillItem item : new BillItem[]{
                new BillItem("p1", "Cerveja", "un", 2, 4.0, 8.0, 10.0, 20.0, 0, false, false),
                new BillItem("p2", "Pastel", "un", 1, 3.0, 3.0, 8.0, 8.0, 0, false, false)}) {
            // Each item goes under the register's date in three slices, taken from index 8 on,
            // from 3 to 5 and from 0 to 2, then the register, tab and item ids; "05-03-2024" would
            // give "24", "03" and "05".
            FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoPedidosContasResumido")
                    .child(data.substring(8)).child(data.substring(3, 5)).child(data.substring(0, 2))
                    .child(conta.getIdCaixa()).child(conta.getId()).child(item.getId()).setValue(item);
        }

        VisualizarContaResumidaActivity resumo = Robolectric.buildActivity(VisualizarContaResumidaActivity.class,
                new Intent().putExtra("conta", conta)).setup().get();
        Store.idle();
        // The tab's 28.0 is shown as "28,00"; the first row has quantity 2 and shows "20,00", the
        // 20.0 passed, which is 2 times 10.0.
        assertEquals("28,00", ((TextView) resumo.findViewById(R.id.tv_valor_conta_resumida)).getText());
        ListView itens = resumo.findViewById(R.id.lv_pedidos_conta_resumida);
        assertEquals(2, itens.getAdapter().getCount());
        View linha = itens.getAdapter().getView(0, null, itens);
        assertEquals("Cerveja", ((TextView) linha.findViewById(R.id.tv_item_pedido_resumido)).getText());
        assertEquals("2", ((TextView) linha.findViewById(R.id.tv_quantidade_itens_resumido)).getText());
        assertEquals("20,00", ((TextView) linha.findViewById(R.id.tv_valor_pedido_resumido)).getText());
    }
}
