/*
 * Drives the table screens through Robolectric: each test signs up a new establishment, opens tabs
 * through the app's own screens, then checks both what the screens show and what was written under
 * the establishment's mesas and contas nodes. The first test follows one tab from the table picker
 * to the first-order screen. The second walks the table map, whose row buttons lead to opening a
 * free table, to an occupied table's tab, or to the list of stuck tables that can be released. The
 * third searches and sorts the tables in service and the close-tab list.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.sales.AppConstants;
import app.sales.AppState;
import app.store.MesaRepository;
import com.mellatra.meubarelanchonete.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** Tables and tabs: opening a table's tab, the table map, stuck tables, the tables in service and picking a tab to close. */
@RunWith(RobolectricTestRunner.class)
public class MesasTest {

    @Test
    public void openingATableWritesTheTabAndOffersTheFirstOrder() {
        ActivityPrincipal main = Store.signUp("Bar Mesas Abrir").get();
        IniciarAtendimentoActivity screen = Atendimento.start(IniciarAtendimentoActivity.class, Store.click(main, R.id.iv_iniciar_atendimento));
        // The picker starts with 21 entries and loses one once table 5 is taken below, while the
        // map shows 20 tables, so it holds the free tables plus one more entry.
        assertEquals(21, screen.tableSpinner.getCount());
        // Selecting by the label's index keeps the test independent of the picker's order; the
        // table-number view is filled only after the looper runs.
        screen.tableSpinner.setSelection(screen.tableNames.indexOf("5"));
        Store.idle();
        assertEquals("5", screen.tableNumberView.getText().toString());

        // Confirming before a people count is typed is refused with a toast and writes nothing.
        screen.confirmButton.performClick();
        assertEquals("Informe o número de pessoas na mesa", ShadowToast.getTextOfLatestToast());
        Store.type(screen, R.id.et_numero_pessoas, "3");
        // The permission check reads the name and password from AppState: with these values
        // starting a table is refused, and with the password changed to "apenas registrar pedidos"
        // the same click goes through.
        AppState.userName = "garçom";
        AppState.userPassword = "apenas fechar conta";
        screen.confirmButton.performClick();
        assertEquals("Usuário sem permissão para iniciar atendimento", ShadowToast.getTextOfLatestToast());
        AppState.userPassword = "apenas registrar pedidos";
        screen.confirmButton.performClick();
        Store.idle();

        String est = AppConstants.establishmentId;
        // Opening the tab marks the table unavailable and stores the new tab's id on it; the tab
        // records its type and the people count, which the store hands back as a Long.
        assertFalse(Store.read(est + "/mesas/5/disponivel").getValue(Boolean.class));
        String conta = Store.read(est + "/mesas/5/idConta").getValue(String.class);
        assertEquals("Mesa", Store.read(est + "/contas/" + conta + "/tipo").getValue());
        assertEquals(3L, Store.read(est + "/contas/" + conta + "/numeroPessoas").getValue());
        assertEquals(20, screen.tableSpinner.getCount());

        // Accepting the follow-up dialog starts the order screen with the tab's id, table 5, its 3
        // people, type "Mesa" and the flag marking a new tab.
        Intent order = Atendimento.answer(screen, true);
        assertEquals(FazerPedidoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(conta, order.getStringExtra("identificadorConta"));
        assertEquals(5, order.getIntExtra("numeroMesa", 0));
        assertEquals(3, order.getIntExtra("numeroPessoas", 0));
        assertEquals("Mesa", order.getStringExtra("tipoAtendimento"));
        assertTrue(order.getBooleanExtra("iniciandoNovaConta", false));
    }

    @Test
    public void theTableMapOpensFreeTablesAndTabsAndStuckTablesCanBeReleased() {
        ActivityPrincipal main = Store.signUp("Bar Mesas Mapa").get();
        // Table 5 gets a real tab through the screens, while table 7 is marked occupied directly
        // through the repository with a tab id that has no tab behind it, so only table 7 turns up
        // in the stuck-table list.
        Atendimento.abrirMesa(main, 5, 2, false);
        String est = AppConstants.establishmentId;
        String conta = Store.read(est + "/mesas/5/idConta").getValue(String.class);
        new MesaRepository(1).occupyTable(7, "conta-perdida", 2);
        Store.idle();

        MesasActivity mapa = Atendimento.start(MesasActivity.class, Store.click(main, R.id.iv_mesas));
        // The map lists every table, free or taken, and rows are found by number through posicao
        // because their order is not assumed.
        assertEquals(20, mapa.tables.size());
        View ocupada = Atendimento.row(mapa.tablesList, posicao(mapa, 5));
        assertEquals("Ocupada", ((TextView) ocupada.findViewById(R.id.tv_status_mesa)).getText().toString());
        // The release icon shows only on occupied rows; free rows keep it INVISIBLE, which still
        // reserves its space.
        assertEquals(View.VISIBLE, ocupada.findViewById(R.id.iv_liberar_mesa).getVisibility());
        View livre = Atendimento.row(mapa.tablesList, posicao(mapa, 9));
        assertEquals("Disponível", ((TextView) livre.findViewById(R.id.tv_status_mesa)).getText().toString());
        assertEquals(View.INVISIBLE, livre.findViewById(R.id.iv_liberar_mesa).getVisibility());

        // Details on a free row start the opening screen with that table number already filled in.
        livre.findViewById(R.id.bt_detalhes_mesa).performClick();
        Intent iniciar = shadowOf(mapa).getNextStartedActivity();
        IniciarAtendimentoActivity abrir = Atendimento.start(IniciarAtendimentoActivity.class, iniciar);
        assertEquals("9", abrir.tableNumberView.getText().toString());

        // On an occupied row the same button opens the tab screen with the tab's id and people
        // count, while clicking the row itself opens the per-table order list.
        ocupada.findViewById(R.id.bt_detalhes_mesa).performClick();
        Intent tab = shadowOf(mapa).getNextStartedActivity();
        assertEquals(ContaActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(conta, tab.getStringExtra("identificadorConta"));
        assertEquals(2, tab.getIntExtra("numeroPessoas", 0));
        mapa.tablesList.performItemClick(ocupada, posicao(mapa, 5), 0);
        assertEquals(PedidosPorMesaActivity.class.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());

        // The release icon does not free table 5 itself; it opens the stuck-table list, which
        // holds only table 7 because table 5's tab exists.
        ocupada.findViewById(R.id.iv_liberar_mesa).performClick();
        MesasPresasActivity presas = Atendimento.start(MesasPresasActivity.class, shadowOf(mapa).getNextStartedActivity());
        assertEquals(1, presas.mesas.size());
        assertEquals(7, presas.mesas.get(0).getNumero());
        // Releasing writes disponivel true back to table 7, confirms with a toast and drops the
        // row from the list.
        Atendimento.row(presas.listView, 0).findViewById(R.id.bt_liberar_mesa).performClick();
        Store.idle();
        assertEquals("Mesa liberada", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.read(est + "/mesas/7/disponivel").getValue(Boolean.class));
        assertEquals(0, presas.mesas.size());
    }

    @Test
    public void tablesInServiceAndTabsToCloseAreSearchedAndOpened() {
        ActivityPrincipal main = Store.signUp("Bar Mesas Atendimento").get();
        // With two tabs open, both the in-service list and the close-tab list start with two rows.
        Atendimento.abrirMesa(main, 3, 2, false);
        Atendimento.abrirMesa(main, 12, 4, false);
        String est = AppConstants.establishmentId;
        String conta12 = Store.read(est + "/mesas/12/idConta").getValue(String.class);

        MesasEmAtendimentoActivity servico = Atendimento.start(MesasEmAtendimentoActivity.class, Store.click(main, R.id.iv_mesas_em_atendimento));
        assertEquals(2, servico.accounts.size());
        // The search field stays hidden until the search button is pressed; typing a table number
        // filters the list down to that table.
        servico.searchButton.performClick();
        assertEquals(View.VISIBLE, servico.searchTableField.getVisibility());
        servico.searchTableField.setText("12");
        Store.idle();
        assertEquals(1, servico.accounts.size());
        View row = Atendimento.row(servico.accountsList, 0);
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_numero_mesa)).getText().toString());
        // The row shows the people count in parentheses.
        assertEquals("(4)", ((TextView) row.findViewById(R.id.tv_numero_pessoas)).getText().toString());
        // The row's new-order icon starts the order screen for that tab and table number.
        row.findViewById(R.id.iv_novo_pedido).performClick();
        Intent novo = shadowOf(servico).getNextStartedActivity();
        assertEquals(FazerPedidoActivity.class.getName(), novo.getComponent().getClassName());
        assertEquals(conta12, novo.getStringExtra("identificadorConta"));
        assertEquals(12, novo.getIntExtra("numeroMesa", 0));
        row.findViewById(R.id.iv_pedidos_por_mesa).performClick();
        assertEquals(PedidosPorMesaActivity.class.getName(), shadowOf(servico).getNextStartedActivity().getComponent().getClassName());
        // With these credentials the new-order text is refused with a toast and starts nothing, so
        // no next activity is queued.
        AppState.userName = "garçom";
        AppState.userPassword = "apenas fechar conta";
        row.findViewById(R.id.tv_novo_pedido).performClick();
        assertEquals("Usuário sem permissão para registrar pedidos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(servico).getNextStartedActivity());
        // With the search cleared, sort choice 3 shows no tab and choice 2 shows both again; the
        // list changes only after the looper runs.
        servico.searchTableField.setText("");
        servico.sortSpinner.setSelection(3);
        Store.idle();
        assertEquals(0, servico.accounts.size());
        servico.sortSpinner.setSelection(2);
        Store.idle();
        assertEquals(2, servico.accounts.size());

        // The close-tab list searches the same way, and clicking its single row opens the tab
        // screen for table 3 as a table tab.
        MesasFecharContaActivity fechar = Atendimento.start(MesasFecharContaActivity.class, Store.click(main, R.id.bt_fechar_conta));
        assertEquals(2, fechar.contas.size());
        fechar.buscaButton.performClick();
        fechar.buscaMesaInput.setText("3");
        Store.idle();
        assertEquals(1, fechar.contas.size());
        fechar.listView.performItemClick(Atendimento.row(fechar.listView, 0), 0, 0);
        Intent conta = shadowOf(fechar).getNextStartedActivity();
        assertEquals(ContaActivity.class.getName(), conta.getComponent().getClassName());
        assertEquals(3, conta.getIntExtra("numeroMesa", 0));
        assertEquals("Mesa", conta.getStringExtra("tipoAtendimento"));
    }

    /**
     * Linear scan over the map's loaded tables for the one with that number, returning its list
     * position or -1 when none matches; callers pass the result straight into row lookups and
     * clicks.
     */
    private static int posicao(MesasActivity mapa, int numero) {
        for (int i = 0; i < mapa.tables.size(); i++) {
            if (mapa.tables.get(i).getNumero() == numero) {
                return i;
            }
        }
        return -1;
    }
}
