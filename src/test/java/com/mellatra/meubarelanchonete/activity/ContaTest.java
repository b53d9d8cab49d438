/*
 * Exercises a table's tab through the orders-by-table screen and the tab screen. The Atendimento
 * helpers register products, place orders and answer dialogs, and Store reads the stored nodes
 * back. The first test filters, advances, cancels, annotates and reprints items, then edits people
 * and customer. The second checks counts and totals, refusals to close, permission, the payment
 * intents and moving the tab to another table. The third cancels an empty tab, then a tab whose
 * only item was cancelled. Paths under the establishment id link the tab (contas/account), its
 * items (pedidos/account/order/item) and the tables (mesas/number).
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.sales.AppConstants;
import app.sales.AppState;
import app.store.OrderStatusService;
import app.store.SettingsStore;
import com.mellatra.meubarelanchonete.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** A tab's orders and the tab screen: item states, cancelling with the code, notes, reprint, people, customer, closing, moving. */
@RunWith(RobolectricTestRunner.class)
public class ContaTest {

    @Test
    public void aTabsOrdersAreFilteredMovedAlongCancelledNotedAndReprinted() throws Exception {
        // signUp returns an ActivityController, and get() gives the main screen it created.
        ActivityPrincipal main = Store.signUp("Bar Pedidos Por Mesa").get();
        // The boolean differs between the products: Pastel goes through preparing, while Cerveja
        // starts out awaiting delivery.
        Atendimento.produto("Pastel", 12.0, "Comida", true);
        Atendimento.produto("Cerveja", 9.0, "Bebida", false);
        FazerPedidoActivity pedido = Atendimento.pedido(main, 6, "Pastel", "Cerveja");
        String est = AppConstants.establishmentId;
        // This is the common prefix of both items' nodes, and each status and note is read below
        // it.
        String itens = est + "/pedidos/" + pedido.accountId + "/" + pedido.orderId + "/";
        String pastel = pedido.selectedOrderItems.get(0).getIdItem();
        String cerveja = pedido.selectedOrderItems.get(1).getIdItem();
        // An order from the digital menu arrives awaiting confirmation.
        new OrderStatusService().updateStatus(pedido.accountId, pedido.orderId, pastel, "Aguardando confirmação");

        MesasActivity mapa = Atendimento.start(MesasActivity.class, Store.click(main, R.id.iv_mesas));
        int mesa6 = 0;
        // Table positions do not follow table numbers, so the position of table 6 is searched. get
        // throws if table 6 is missing.
        while (mapa.tables.get(mesa6).getNumero() != 6) {
            mesa6++;
        }
        mapa.tablesList.performItemClick(null, mesa6, 0);
        // The controller is kept so the screen can be paused and stopped at the end, which stores
        // the tab total.
        ActivityController<PedidosPorMesaActivity> controller = Robolectric.buildActivity(PedidosPorMesaActivity.class, shadowOf(mapa).getNextStartedActivity()).setup();
        PedidosPorMesaActivity tela = controller.get();
        Store.idle();
        assertEquals(2, tela.pedidos.size());
        // Filters are chosen by label, so the order of the options does not matter. Each filter
        // narrows pedidos to one status.
        tela.sortSpinner.setSelection(tela.opcoesOrdenacao.indexOf("pedidos não confirmados"));
        Store.idle();
        assertEquals(1, tela.pedidos.size());
        assertEquals("Pastel", tela.pedidos.get(0).getItem());
        tela.sortSpinner.setSelection(tela.opcoesOrdenacao.indexOf("pedidos aguardando entrega"));
        Store.idle();
        assertEquals("Cerveja", tela.pedidos.get(0).getItem());
        // Option 0 shows every item again.
        tela.sortSpinner.setSelection(0);
        Store.idle();
        assertEquals(2, tela.pedidos.size());

        // Each accepted confirmation moves Pastel one state forward, from awaiting confirmation to
        // preparing, then awaiting delivery, then delivered.
        String[] estados = {"Preparando produto", "Aguardando entrega", "Entregue"};
        for (String estado : estados) {
            // The row is rebuilt for each round from the item's current position, since the list
            // can reorder as statuses change.
            Atendimento.row(tela.listView, Atendimento.posicao(tela.pedidos, "Pastel")).findViewById(R.id.iv_confirmar_entrega).performClick();
            // answer with true accepts the confirmation dialog the click opened.
            Atendimento.answer(tela, true);
            assertEquals(estado, Store.read(itens + pastel + "/status").getValue());
        }

        View linha = Atendimento.row(tela.listView, Atendimento.posicao(tela.pedidos, "Cerveja"));
        assertEquals(View.VISIBLE, linha.findViewById(R.id.iv_cancelar_pedido_por_mesa).getVisibility());
        linha.findViewById(R.id.iv_cancelar_pedido_por_mesa).performClick();
        // A wrong code is refused with a toast, and the status stays unchanged.
        Atendimento.answer("0");
        assertEquals("Número incorreto", ShadowToast.getTextOfLatestToast());
        assertEquals("Aguardando entrega", Store.read(itens + cerveja + "/status").getValue());
        // The text label beside the icon opens the same cancel flow.
        linha.findViewById(R.id.tv_cancelar_pedido_por_mesa).performClick();
        // The accepted code is the adapter's confAuditoria value, read from the running screen.
        Atendimento.answer(tela.pedidoAdapter.confAuditoria);
        assertEquals("Cancelado", Store.read(itens + cerveja + "/status").getValue());
        AppState.userName = "garçom";
        // Rows built after the user name changes hide the cancel icon.
        linha = Atendimento.row(tela.listView, Atendimento.posicao(tela.pedidos, "Pastel"));
        assertEquals(View.INVISIBLE, linha.findViewById(R.id.iv_cancelar_pedido_por_mesa).getVisibility());

        linha.findViewById(R.id.iv_observacoes_pedido).performClick();
        Atendimento.answer("sem cebola");
        assertEquals("sem cebola", Store.read(itens + pastel + "/observacoes").getValue());

        BluetoothSocket impressora = Atendimento.impressora();
        // Printing is triggered from the first row, and the bytes sent to the socket are read back
        // as ticket text.
        Atendimento.row(tela.listView, 0).findViewById(R.id.iv_imprimir_pedido).performClick();
        Store.idle();
        String ticket = Atendimento.impresso(impressora);
        assertTrue(ticket, ticket.contains("Pastel"));

        tela.atualizarPessoasButton.performClick();
        // Zero people is refused.
        Atendimento.answer("0");
        assertEquals("Número inválido", ShadowToast.getTextOfLatestToast());
        tela.atualizarPessoasButton.performClick();
        Atendimento.answer("5");
        // The count is stored as a Long, and the header shows it in parentheses.
        assertEquals(5L, Store.read(est + "/contas/" + pedido.accountId + "/numeroPessoas").getValue());
        assertEquals("(5)", tela.peopleCountView.getText().toString());

        // The menu item reveals the contact fields. The name is checked first.
        shadowOf(tela).clickMenuItem(R.id.item_adicionar_dados_cliente);
        tela.saveContactButton.performClick();
        assertEquals("Informe o nome do cliente", ShadowToast.getTextOfLatestToast());
        tela.nameInput.setText("Maria");
        tela.phoneInput.setText("11987654321");
        tela.saveContactButton.performClick();
        Store.idle();
        assertEquals("Maria", Store.read(est + "/contas/" + pedido.accountId + "/nomeCliente").getValue());
        // The phone is stored formatted, the same way as on the customer screen.
        assertEquals("(11) 98765-4321", Store.read(est + "/contas/" + pedido.accountId + "/celular").getValue());

        // Stopping the screen stores the total. It is 12.0 because only the Pastel counts once the
        // Cerveja is cancelled.
        controller.pause().stop();
        Store.idle();
        assertEquals(12.0, Store.read(est + "/contas/" + pedido.accountId + "/total").getValue(Double.class), 0.001);
    }

    @Test
    public void theTabScreenCountsItemsRefusesToCloseWhilePendingPaysAndMovesTheTab() {
        ActivityPrincipal main = Store.signUp("Bar Conta").get();
        Atendimento.produto("Pastel", 12.0, "Comida", true);
        Atendimento.produto("Cerveja", 9.0, "Bebida", false);
        FazerPedidoActivity pedido = Atendimento.pedido(main, 8, "Pastel", "Cerveja");
        String est = AppConstants.establishmentId;
        String itens = est + "/pedidos/" + pedido.accountId + "/" + pedido.orderId + "/";

        MesasFecharContaActivity fechar = Atendimento.start(MesasFecharContaActivity.class, Store.click(main, R.id.bt_fechar_conta));
        // The only open tab is row 0 of the close-tab list.
        Atendimento.row(fechar.listView, 0).findViewById(R.id.iv_fechar_conta).performClick();
        ContaActivity conta = Atendimento.start(ContaActivity.class, shadowOf(fechar).getNextStartedActivity());
        // Only the shape dd/dd/dddd - dd:dd:dd is checked, since the actual time varies.
        assertTrue(conta.openTimeText.getText().toString().matches("\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1", conta.preparingCountText.getText().toString());
        assertEquals("1", conta.undeliveredCountText.getText().toString());
        // 12 + 9 = 21, shown with a decimal comma.
        assertEquals("21,00", conta.openOrdersTotalText.getText().toString());
        assertEquals(View.VISIBLE, conta.preparingAlertIcon.getVisibility());
        // Closing is refused while any item is still preparing. That check comes before the one
        // for undelivered items.
        conta.closeAccountButton.performClick();
        assertEquals("Não é possível fechar a conta com pedido(s) sendo preparado(s)", ShadowToast.getTextOfLatestToast());

        // Once confirmed, Pastel moves from preparing to awaiting delivery, so the undelivered
        // count goes from 1 to 2.
        Atendimento.row(conta.orderList, Atendimento.posicao(conta.orderItems, "Pastel")).findViewById(R.id.iv_confirmar_entrega).performClick();
        Atendimento.answer(conta, true);
        assertEquals("2", conta.undeliveredCountText.getText().toString());
        conta.closeAccountButton.performClick();
        assertEquals("Não é possível fechar a conta com pedido(s) sem confirmação de entrega", ShadowToast.getTextOfLatestToast());
        // Both items are delivered through the text label, after which closing is allowed.
        for (String nome : new String[] {"Pastel", "Cerveja"}) {
            Atendimento.row(conta.orderList, Atendimento.posicao(conta.orderItems, nome)).findViewById(R.id.tv_confirmar_entrega).performClick();
            Atendimento.answer(conta, true);
        }
        assertEquals("Entregue", Store.read(itens + pedido.selectedOrderItems.get(0).getIdItem() + "/status").getValue());
        assertEquals("21,00", conta.tableTotalText.getText().toString());
        assertEquals("2", conta.deliveredCountText.getText().toString());
        // The stored total matches the 21,00 on screen.
        assertEquals(21.0, Store.read(est + "/contas/" + pedido.accountId + "/total").getValue(Double.class), 0.001);

        // With the flag on, closing is refused for the user "garçom".
        new SettingsStore(0).reference.child("apenasAdminSupervisorFecharConta").setValue(true);
        Store.idle();
        AppState.userName = "garçom";
        conta.closeAccountButton.performClick();
        assertEquals("Funcionário sem permissão para fechar conta", ShadowToast.getTextOfLatestToast());
        // The user is switched back so that the later steps may proceed.
        AppState.userName = "administrador";

        conta.editPeopleButton.performClick();
        Atendimento.answer("4");
        assertEquals(4L, Store.read(est + "/contas/" + pedido.accountId + "/numeroPessoas").getValue());

        conta.partialPaymentButton.performClick();
        // Accepting the partial-payment dialog starts PagamentoActivity with the tab id, table 8
        // and the 4 people set just before.
        Intent parcial = Atendimento.answer(conta, true);
        assertEquals(PagamentoActivity.class.getName(), parcial.getComponent().getClassName());
        assertTrue(parcial.getBooleanExtra("pagamentoParcial", false));
        assertEquals(pedido.accountId, parcial.getStringExtra("identificadorConta"));
        assertEquals(8, parcial.getIntExtra("numeroMesa", 0));
        assertEquals(4, parcial.getIntExtra("numeroPessoas", 0));
        // Closing now starts payment at once, with no partial flag and "Mesa" as the service type.
        conta.closeAccountButton.performClick();
        Intent pagamento = shadowOf(conta).getNextStartedActivity();
        assertEquals(PagamentoActivity.class.getName(), pagamento.getComponent().getClassName());
        assertFalse(pagamento.hasExtra("pagamentoParcial"));
        assertEquals("Mesa", pagamento.getStringExtra("tipoAtendimento"));

        // The menu item with id 1 asks for confirmation, and accepting it starts
        // AlterarMesaActivity.
        shadowOf(conta).clickMenuItem(1);
        AlterarMesaActivity alterar = Atendimento.start(AlterarMesaActivity.class, Atendimento.answer(conta, true));
        assertEquals("8", alterar.mesaAtualText.getText().toString());
        alterar.mesasSpinner.setSelection(alterar.mesasList.indexOf("15"));
        Store.idle();
        // Zero people is refused, and table 15 stays available.
        alterar.numeroPessoasField.setText("0");
        alterar.confirmButton.performClick();
        assertEquals("Informe o número de pessoas na mesa", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.read(est + "/mesas/15/disponivel").getValue(Boolean.class));
        alterar.numeroPessoasField.setText("4");
        // A valid move takes table 15 and links it to the tab. It frees table 8 and renumbers both
        // the tab and its items to 15, stored as Long.
        alterar.confirmButton.performClick();
        Store.idle();
        assertFalse(Store.read(est + "/mesas/15/disponivel").getValue(Boolean.class));
        assertEquals(pedido.accountId, Store.read(est + "/mesas/15/idConta").getValue());
        assertTrue(Store.read(est + "/mesas/8/disponivel").getValue(Boolean.class));
        assertEquals(15L, Store.read(est + "/contas/" + pedido.accountId + "/numeroMesa").getValue());
        assertEquals(15L, Store.read(itens + pedido.selectedOrderItems.get(1).getIdItem() + "/numeroMesa").getValue());
        // After the move, the screen offers a new order on table 15.
        Intent novoPedido = Atendimento.answer(alterar, true);
        assertEquals(FazerPedidoActivity.class.getName(), novoPedido.getComponent().getClassName());
        assertEquals(15, novoPedido.getIntExtra("numeroMesa", 0));
    }

    @Test
    public void aTabIsCancelledWholeAndAZeroValueTabOffersToCancel() {
        ActivityController<ActivityPrincipal> principal = Store.signUp("Bar Conta Cancelada");
        ActivityPrincipal main = principal.get();
        Atendimento.produto("Cerveja", 9.0, "Bebida", false);
        // Table 10 is opened for 2 people with no orders, so its tab is worth zero.
        Atendimento.abrirMesa(main, 10, 2, false);
        String est = AppConstants.establishmentId;
        MesasActivity mapa = Atendimento.start(MesasActivity.class, Store.click(main, R.id.iv_mesas));
        ContaActivity vazia = null;
        // The loop walks positions until table 10 is found, and it throws if table 10 never
        // appears.
        for (int i = 0; vazia == null; i++) {
            if (mapa.tables.get(i).getNumero() == 10) {
                Atendimento.row(mapa.tablesList, i).findViewById(R.id.bt_detalhes_mesa).performClick();
                vazia = Atendimento.start(ContaActivity.class, shadowOf(mapa).getNextStartedActivity());
            }
        }
        // A tab with nothing in it offers cancel instead of close.
        assertEquals(View.VISIBLE, vazia.cancelAccountButton.getVisibility());
        assertEquals(View.INVISIBLE, vazia.closeAccountButton.getVisibility());
        vazia.cancelAccountButton.performClick();
        Atendimento.answer(vazia, true);
        assertTrue(vazia.isFinishing());
        // The tab's id field is gone, and table 10 is free again.
        assertNull(Store.read(est + "/contas/" + vazia.accountId + "/id").getValue());
        assertTrue(Store.read(est + "/mesas/10/disponivel").getValue(Boolean.class));

        FazerPedidoActivity pedido = Atendimento.pedido(main, 11, "Cerveja");
        String item = est + "/pedidos/" + pedido.accountId + "/" + pedido.orderId + "/" + pedido.selectedOrderItems.get(0).getIdItem();
        // An item without ids (a status written to a removed item), with the main screen stopped: the tab screen removes it.
        principal.pause().stop();
        // The status is written to order and item ids that match nothing, which leaves a stray
        // node under the account.
        new OrderStatusService().updateStatus(pedido.accountId, "pedido-removido", "item-removido", "Entregue");
        MesasFecharContaActivity fechar = Atendimento.start(MesasFecharContaActivity.class, Store.click(main, R.id.bt_fechar_conta));
        fechar.listView.performItemClick(null, 0, 0);
        ContaActivity conta = Atendimento.start(ContaActivity.class, shadowOf(fechar).getNextStartedActivity());
        // Just opening the tab screen deleted that stray node.
        assertNull(Store.read(est + "/pedidos/" + pedido.accountId + "/pedido-removido").getValue());
        // Only the real Cerveja item is listed.
        assertEquals(1, conta.orderItems.size());
        Atendimento.row(conta.orderList, 0).findViewById(R.id.tv_cancelar_pedido_por_mesa).performClick();
        // The accepted code is read from the adapter's confirmCode.
        Atendimento.answer(conta.orderAdapter.confirmCode);
        assertEquals("Pedido cancelado!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", conta.canceledCountText.getText().toString());
        // Closing a tab whose only item is cancelled asks a question. The false answer removes the
        // tab, clears the item's status and frees table 11.
        conta.closeAccountButton.performClick();
        Atendimento.answer(conta, false);
        assertNull(Store.read(est + "/contas/" + pedido.accountId + "/id").getValue());
        assertNull(Store.read(item + "/status").getValue());
        assertTrue(Store.read(est + "/mesas/11/disponivel").getValue(Boolean.class));
        // Nothing of the tab is left.
        assertNull(Store.read(est + "/contas/" + pedido.accountId).getValue());
    }
}
