/*
 * Robolectric tests that drive the ordering screens end to end, from a signed-up establishment's
 * main screen to the database paths where orders, tabs and print jobs land. Each test seeds
 * products through Atendimento, opens a screen from the Intent returned by a click or a table
 * opening, acts on its public views and fields, and then asserts both on-screen state and values
 * read back with Store.read. Store.idle() is called after each click or write whose effects the
 * next assertion reads. The tests share AppConstants.establishmentId, so every path is built from
 * it plus the account, order and item ids the screens expose.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import app.config.AppConfig;
import app.order.print.Category;
import app.order.print.Customer;
import app.order.print.Produto;
import app.sales.AppState;
import app.sales.AppUtils;
import app.store.MesaRepository;
import app.store.ProdutoRepository;
import app.store.OrderStatusService;
import app.store.SettingsStore;
import app.ui.DeliveryOrderAdapter;
import app.order.print.OrderItem;
import app.sales.AppConstants;
import com.mellatra.meubarelanchonete.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** Orders and kitchen: taking orders, the preparation queue and the items awaiting delivery. */
@RunWith(RobolectricTestRunner.class)
public class PedidosTest {

    /**
     * Follows one table order through taking, the preparation queue, the awaiting-delivery list
     * and final delivery, checking the stored status at the end.
     */
    @Test
    public void anOrderOfTwoItemsGoesToTheKitchenQueueThenToReadyAndDelivered() {
        ActivityPrincipal main = Store.signUp("Bar Pedidos Cozinha").get();
        Atendimento.produto("Picanha", 80.0, "Comida", true);
        Atendimento.produto("Caipirinha", 15.0, "Bebida", true);
        FazerPedidoActivity pedido = Atendimento.start(FazerPedidoActivity.class, Atendimento.abrirMesa(main, 4, 2, true));
        // Both products were seeded with the last flag true, and both are offered on a new table's
        // order screen.
        assertEquals(2, pedido.filteredProducts.size());
        Atendimento.adicionar(pedido, "Picanha", "ao ponto");
        Atendimento.adicionar(pedido, "Caipirinha", null);
        Atendimento.adicionar(pedido, "Caipirinha", null);
        // Adding the same product twice yields one entry with quantity 2 rather than two entries,
        // so the summary reads Caipirinha(2).
        assertEquals("Picanha(1), Caipirinha(2)", pedido.selectedProductsText.getText().toString());
        // The total is 80 + 2 × 15 = 110, shown with a comma as the decimal separator.
        assertEquals("110,00", pedido.productsValueText.getText().toString());
        pedido.confirmOrderButton.performClick();
        Store.idle();
        // Confirming closes the order screen once the save has gone through, which is why idle
        // precedes the check.
        assertTrue(pedido.isFinishing());

        // Two stored item nodes under the order match the two summary entries, not the three
        // additions.
        assertEquals(2, Atendimento.count(AppConstants.establishmentId + "/pedidos/" + pedido.accountId + "/" + pedido.orderId));

        PedidosEmPreparoActivity cozinha = Atendimento.start(PedidosEmPreparoActivity.class, Store.click(main, R.id.iv_pedidos_em_preparo));
        // The queue counts items, so the Caipirinha of quantity 2 counts once alongside Picanha.
        assertEquals("Em preparo: 2", cozinha.textoQuantidade.getText().toString());
        Vibrator alerta = (Vibrator) cozinha.getSystemService(Context.VIBRATOR_SERVICE);
        // Opening the queue with pending items triggers this vibration pattern on the device's
        // vibrator.
        assertArrayEquals(new long[] {200, 100, 100, 150}, shadowOf(alerta).getPattern());
        // The queue's order is not assumed, so the Picanha entry is picked by name.
        OrderItem picanha = cozinha.pedidos.get(0).getItem().equals("Picanha") ? cozinha.pedidos.get(0) : cozinha.pedidos.get(1);
        assertEquals("ao ponto", picanha.getObservacoes());
        assertEquals(4, picanha.getNumeroMesa());
        // The row index comes from the item's position in the backing list, so the click lands on
        // the Picanha row whatever its position.
        Atendimento.row(cozinha.listaPedidos, cozinha.pedidos.indexOf(picanha)).findViewById(R.id.iv_confirmar_entrega).performClick();
        // Marking an item ready asks for confirmation; answering yes drops it from the queue, as
        // the next count shows.
        Atendimento.answer(cozinha, true);
        assertEquals("Em preparo: 1", cozinha.textoQuantidade.getText().toString());

        PedidosAguardandoEntregaActivity entrega = Atendimento.start(PedidosAguardandoEntregaActivity.class, Store.click(main, R.id.iv_pedidos_aguardando_entrega));
        // Only the item marked ready in the queue appears here; the Caipirinha is still being
        // prepared.
        assertEquals(1, entrega.itensAguardando.size());
        Atendimento.row(entrega.listView, 0).findViewById(R.id.iv_confirmar_entrega).performClick();
        Atendimento.answer(entrega, true);
        // Delivery is recorded as the item's status under account, order and item id.
        assertEquals("Entregue", Store.read(AppConstants.establishmentId + "/pedidos/" + pedido.accountId + "/" + pedido.orderId + "/" + picanha.getIdItem() + "/status").getValue());
        assertEquals(0, entrega.itensAguardando.size());
    }

    /**
     * Exercises the order screen's type filter, text search, quantity removal, barcode lookup,
     * weight entry and customer lookup, then category browsing once several categories exist.
     */
    @Test
    public void takingAnOrderFiltersSearchesWeighsScansAndAttachesACustomer() {
        ActivityPrincipal main = Store.signUp("Bar Pedidos Busca").get();
        Atendimento.produto("Picanha", 80.0, "Comida", true);
        Atendimento.produto("Caipirinha", 15.0, "Bebida", true);
        Produto queijo = Atendimento.produto("Queijo", 40.0, "Comida", false);
        // Queijo is seeded with the last flag false yet still appears in the menu count below, so
        // that flag does not decide whether a product is offered.
        queijo.setCobrancaPorPeso(true);
        queijo.setQuantidadeKg(10.0);
        queijo.setCodigoDeBarra("7891000");
        // The changed product is written again under its id so the order screen loads the weight
        // charging and the barcode.
        new ProdutoRepository().referencia.child(queijo.getId()).setValue(queijo);
        FazerPedidoActivity pedido = Atendimento.start(FazerPedidoActivity.class, Atendimento.abrirMesa(main, 3, 2, true));
        assertEquals(3, pedido.filteredProducts.size());

        pedido.findViewById(R.id.rb_tipo_bebida).performClick();
        Store.idle();
        assertEquals(1, pedido.filteredProducts.size());
        assertEquals("Caipirinha", pedido.filteredProducts.get(0).getNome());
        pedido.findViewById(R.id.rb_tipo_todos).performClick();
        Store.idle();
        assertEquals(3, pedido.filteredProducts.size());

        pedido.searchButton.performClick();
        pedido.productSearchField.setText("pic");
        Store.idle();
        assertEquals(1, pedido.filteredProducts.size());
        assertEquals("Picanha", pedido.filteredProducts.get(0).getNome());
        Atendimento.adicionar(pedido, "Picanha", null);
        Atendimento.adicionar(pedido, "Picanha", null);
        // Removing from a row with quantity 2 lowers it to 1 instead of dropping the entry.
        Atendimento.row(pedido.productsListView, 0).findViewById(R.id.iv_remover_produto).performClick();
        assertEquals("Picanha(1)", pedido.selectedProductsText.getText().toString());
        assertEquals(1, pedido.selectedOrderItems.get(0).getQuantidade());
        pedido.clearProductsButton.performClick();
        assertEquals("", pedido.selectedProductsText.getText().toString());
        assertTrue(pedido.selectedOrderItems.isEmpty());

        pedido.barcodeButton.performClick();
        // The barcode button launches an external scanner through the SCAN action and waits for
        // its result.
        Intent scan = shadowOf(pedido).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // A scanned code that matches no product leaves only a toast.
        shadowOf(pedido).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "000"));
        Store.idle();
        assertEquals("Item não encontrado", ShadowToast.getTextOfLatestToast());
        shadowOf(pedido).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891000"));
        Store.idle();
        // A matching code puts the product's name in the search field, which filters the list down
        // to that product.
        assertEquals("Queijo", pedido.productSearchField.getText().toString());
        assertEquals(1, pedido.filteredProducts.size());
        Atendimento.row(pedido.productsListView, 0).findViewById(R.id.iv_adicionar_produto).performClick();
        // Adding a weight-charged product prompts for a weight; 1250 becomes 1.25 kg, and at 40.0
        // per kg the item costs 40 × 1.25 = 50.
        Atendimento.answer("1250");
        assertEquals(1.25, pedido.selectedOrderItems.get(0).getPeso(), 0.001);
        assertEquals(50.0, pedido.selectedOrderItems.get(0).getValorTotal(), 0.001);
        assertEquals("50,00", pedido.productsValueText.getText().toString());

        pedido.clientNameText.performClick();
        pedido.lookupContactButton.performClick();
        Intent consulta = shadowOf(pedido).getNextStartedActivityForResult().intent;
        assertEquals(ConsultarClienteActivity.class.getName(), consulta.getComponent().getClassName());
        Customer cliente = new Customer();
        cliente.setNome("João");
        cliente.setCelular("(11) 91234-5678");
        // The lookup screen returns the chosen Customer under the clienteSelecionado extra, which
        // fills the name field.
        shadowOf(pedido).receiveResult(consulta, Activity.RESULT_OK, new Intent().putExtra("clienteSelecionado", cliente));
        assertEquals("João", pedido.clientNameField.getText().toString());
        pedido.confirmOrderButton.performClick();
        Store.idle();
        String conta = AppConstants.establishmentId + "/contas/" + pedido.accountId;
        // The customer's name and phone are saved on the tab itself, not on the order items.
        assertEquals("João", Store.read(conta + "/nomeCliente").getValue());
        assertEquals("(11) 91234-5678", Store.read(conta + "/celular").getValue());
        // The item key under the order is the product id, and the weight is stored with it.
        assertEquals(1.25, Store.read(AppConstants.establishmentId + "/pedidos/" + pedido.accountId + "/" + pedido.orderId + "/" + queijo.getId() + "/peso").getValue(Double.class), 0.001);

        // With more than one category the menu is browsed by category and type.
        for (String nome : new String[] {"Drinks", "Porções"}) {
            Category categoria = new Category();
            categoria.setId(AppUtils.generateId());
            categoria.setNome(nome);
            categoria.setHabilitado(true);
            // Categories are written through MesaRepository(0).mesaRef, the reference this setup
            // uses for them.
            new MesaRepository(0).mesaRef.child(categoria.getId()).setValue(categoria);
        }
        Produto mojito = Atendimento.produto("Mojito", 25.0, "Bebida", false);
        mojito.setCategoria("Drinks");
        new ProdutoRepository().referencia.child(mojito.getId()).setValue(mojito);
        // A fresh order screen is opened so it loads the categories and the Mojito written above.
        FazerPedidoActivity categorias = Atendimento.start(FazerPedidoActivity.class, Atendimento.abrirMesa(main, 4, 2, true));
        categorias.categorySpinner.setSelection(categorias.categoryNames.indexOf("Drinks"));
        Store.idle();
        assertEquals(1, categorias.filteredProducts.size());
        assertEquals("Mojito", categorias.filteredProducts.get(0).getNome());
        categorias.productTypeSpinner.setSelection(categorias.productTypeNames.indexOf("Comida"));
        Store.idle();
        // Category and type filters combine: Drinks holds only Mojito, a Bebida, so also requiring
        // Comida leaves nothing.
        assertEquals(0, categorias.filteredProducts.size());
    }

    /**
     * Checks that a confirmed order prints on the local Bluetooth printer when enabled, and is
     * queued for a central printer instead once that setting is on.
     */
    @Test
    public void aConfirmedOrderIsPrintedOrSentToTheCentralPrinter() throws Exception {
        ActivityPrincipal main = Store.signUp("Bar Pedidos Impressos").get();
        Atendimento.produto("Picanha", 80.0, "Comida", true);
        BluetoothSocket impressora = Atendimento.impressora();
        FazerPedidoActivity pedido = Atendimento.start(FazerPedidoActivity.class, Atendimento.abrirMesa(main, 7, 2, true));
        pedido.printOrderSwitch.performClick();
        // Turning on the print switch is persisted in shared preferences, so it carries over to
        // later order screens.
        assertTrue(pedido.getSharedPreferences("preferencias.properties", 0).getBoolean("Imprimir pedido", false));
        Atendimento.adicionar(pedido, "Picanha", "bem passada");
        pedido.confirmOrderButton.performClick();
        Store.idle();
        String ticket = Atendimento.impresso(impressora);
        // The printed ticket carries both the item name and its observation.
        assertTrue(ticket, ticket.contains("Picanha") && ticket.contains("bem passada"));

        // The central printer setting is stored in the settings and read by order screens opened
        // after it.
        new SettingsStore(0).reference.child("impressoraCentralizada").setValue(true);
        Store.idle();
        FazerPedidoActivity central = Atendimento.start(FazerPedidoActivity.class, Atendimento.abrirMesa(main, 8, 2, true));
        central.printOrderSwitch.performClick();
        Atendimento.adicionar(central, "Picanha", null);
        central.confirmOrderButton.performClick();
        Store.idle();
        // With the central printer on, the same local socket receives nothing for this order.
        assertEquals("", Atendimento.impresso(impressora));
        // The print job key is the last six characters of the order id followed by the account id;
        // an order id ending in 456789 gives 456789 plus the account id.
        String id = central.orderId.substring(central.orderId.length() - 6) + central.accountId;
        // The queued job stores the table number, read back as a Long.
        assertEquals(8L, Store.read(AppConstants.establishmentId + "/pedidoImprimir/" + id + "/numeroMesa").getValue());
    }

    /**
     * Covers counter, direct and ticket sales: their tab types, sequential counter numbering,
     * moving a counter sale to a table and the hand-off to payment.
     */
    @Test
    public void counterDirectAndTicketSalesOpenTheirTabsAndGoToPayment() {
        ActivityPrincipal main = Store.signUp("Bar Vendas").get();
        Atendimento.produto("Caipirinha", 15.0, "Bebida", false);
        SettingsStore configuracoes = new SettingsStore(0);
        // Sequential counter numbering and ticket sales are turned on before any sale screen is
        // opened.
        configuracoes.reference.child("habilitarNumeracaoSequencialVendaBalcao").setValue(true);
        configuracoes.reference.child("habilitarVendaFichas").setValue(true);
        Store.idle();
        String est = AppConstants.establishmentId;

        FazerPedidoActivity balcao = Atendimento.start(FazerPedidoActivity.class, Store.click(main, R.id.iv_vendas));
        // Opening the first counter sale advances the stored counter to 2, so it holds the next
        // number to hand out.
        assertEquals(2L, Store.read(est + "/contadorVendaBalcao/numero").getValue());
        Atendimento.adicionar(balcao, "Caipirinha", null);
        balcao.confirmOrderButton.performClick();
        Store.idle();
        assertEquals("Venda balcão", Store.read(est + "/contas/" + balcao.accountId + "/tipo").getValue());
        // A counter sale's tab uses the fixed AppState.counterSaleTable as its table number.
        assertEquals((long) AppState.counterSaleTable, Store.read(est + "/contas/" + balcao.accountId + "/numeroMesa").getValue());
        // With sequential numbering the first account id ends in -000001 and the next opening in
        // -000002.
        assertTrue(balcao.accountId.endsWith("-000001"));
        Intent segunda = Store.click(main, R.id.iv_vendas);
        assertTrue(segunda.getStringExtra("identificadorConta").endsWith("-000002"));
        // A counter sale moved to a table becomes a table's tab.
        MesasFecharContaActivity fechar = Atendimento.start(MesasFecharContaActivity.class, Store.click(main, R.id.bt_fechar_conta));
        // The Apenas balcão ordering option narrows the list of open tabs to the counter sale.
        fechar.ordenacaoSpinner.setSelection(fechar.opcoesOrdenacao.indexOf("Apenas balcão"));
        Store.idle();
        assertEquals(1, fechar.contas.size());
        fechar.listView.performItemClick(null, 0, 0);
        ContaActivity conta = Atendimento.start(ContaActivity.class, shadowOf(fechar).getNextStartedActivity());
        assertEquals("Balcão", conta.serviceInfoText.getText().toString());
        shadowOf(conta).clickMenuItem(1);
        // Menu item 1 asks for confirmation, and confirming starts the table change screen.
        AlterarMesaActivity alterar = Atendimento.start(AlterarMesaActivity.class, Atendimento.answer(conta, true));
        assertEquals("Balcão", alterar.mesaAtualText.getText().toString());
        alterar.mesasSpinner.setSelection(alterar.mesasList.indexOf("5"));
        Store.idle();
        alterar.confirmButton.performClick();
        Store.idle();
        // Moving the sale to table 5 turns the tab's type into Mesa and links table 5 to the same
        // account id.
        assertEquals("Mesa", Store.read(est + "/contas/" + balcao.accountId + "/tipo").getValue());
        assertEquals(balcao.accountId, Store.read(est + "/mesas/5/idConta").getValue());

        FazerPedidoActivity direta = Atendimento.start(FazerPedidoActivity.class, Store.click(main, R.id.iv_venda_direta));
        direta.confirmOrderButton.performClick();
        // Confirming an empty direct sale is refused with a toast before anything is saved.
        assertEquals("Adicione ao menos um item para confirmar a venda", ShadowToast.getTextOfLatestToast());
        Atendimento.adicionar(direta, "Caipirinha", null);
        direta.confirmOrderButton.performClick();
        Store.idle();
        assertEquals("Venda direta", Store.read(est + "/contas/" + direta.accountId + "/tipo").getValue());
        // A direct sale's item is stored as delivered at once, skipping the queue.
        assertEquals("Entregue", Store.read(est + "/pedidos/" + direta.accountId + "/" + direta.orderId + "/" + direta.selectedOrderItems.get(0).getIdItem() + "/status").getValue());
        Intent pagamento = shadowOf(direta).getNextStartedActivity();
        assertEquals(PagamentoActivity.class.getName(), pagamento.getComponent().getClassName());
        assertEquals(direta.accountId, pagamento.getStringExtra("identificadorConta"));
        assertEquals("Venda direta", pagamento.getStringExtra("tipoAtendimento"));
        // Payment opens for the new account with the sale type and one person.
        assertEquals(1, pagamento.getIntExtra("numeroPessoas", 0));

        FazerPedidoActivity ficha = Atendimento.start(FazerPedidoActivity.class, Store.click(main, R.id.iv_venda_ficha));
        // Order printing cannot be switched on for ticket sales.
        assertFalse(ficha.printOrderSwitch.isEnabled());
        Atendimento.adicionar(ficha, "Caipirinha", null);
        ficha.confirmOrderButton.performClick();
        Store.idle();
        assertEquals("Venda ficha", Store.read(est + "/contas/" + ficha.accountId + "/tipo").getValue());
        pagamento = shadowOf(ficha).getNextStartedActivity();
        assertEquals(PagamentoActivity.class.getName(), pagamento.getComponent().getClassName());
        assertEquals("Venda ficha", pagamento.getStringExtra("tipoAtendimento"));
        // A ticket sale is paid under the fixed AppState.ticketSaleTable number.
        assertEquals((int) AppState.ticketSaleTable, pagamento.getIntExtra("numeroMesa", 0));
    }

    /**
     * Covers the bar queue's filters and bulk printing, then search, notes and cancellation on the
     * awaiting-delivery list.
     */
    @Test
    public void theKitchenQueueFiltersAndPrintsAndReadyItemsAreSearchedNotedAndCancelled() throws Exception {
        // The controller is kept so the main screen can be paused and stopped further down.
        ActivityController<ActivityPrincipal> principal = Store.signUp("Bar Cozinha Filtros");
        ActivityPrincipal main = principal.get();
        Atendimento.produto("Picanha", 80.0, "Comida", true);
        Atendimento.produto("Caipirinha", 15.0, "Bebida", true);
        Atendimento.produto("Cerveja", 9.0, "Bebida", false);
        Atendimento.produto("Batata", 20.0, "Comida", false);
        FazerPedidoActivity mesa2 = Atendimento.pedido(main, 2, "Picanha", "Caipirinha");
        // Table 9's products were seeded with the last flag false, and they never reach the
        // preparation queue, unlike table 2's.
        Atendimento.pedido(main, 9, "Cerveja", "Batata");

        PedidosEmPreparoActivity bar = Atendimento.start(PedidosEmPreparoActivity.class, Store.click(main, R.id.tv_em_preparo_bar));
        assertEquals("Em preparo: 1", bar.textoQuantidade.getText().toString());
        assertEquals("Caipirinha", bar.pedidos.get(0).getItem());
        bar.radioTodos.performClick();
        Store.idle();
        assertEquals("Em preparo: 2", bar.textoQuantidade.getText().toString());
        bar.botaoInformarMesa.performClick();
        bar.campoBuscaMesa.setText("9");
        Store.idle();
        // Searching by table 9 empties the queue, since table 9's items are not in it; table 2
        // brings both back.
        assertEquals("Em preparo: 0", bar.textoQuantidade.getText().toString());
        bar.campoBuscaMesa.setText("2");
        Store.idle();
        assertEquals("Em preparo: 2", bar.textoQuantidade.getText().toString());

        AppConfig.printerConfigured = false;
        shadowOf(bar).clickMenuItem(R.id.item_imprimir_pedidos);
        // With no printer configured, bulk printing stops at a toast.
        assertEquals("Impressora não conectada", ShadowToast.getTextOfLatestToast());
        BluetoothSocket impressora = Atendimento.impressora();
        shadowOf(bar).clickMenuItem(R.id.item_imprimir_pedidos);
        // Bulk printing asks for confirmation before sending both table 2 tickets.
        Atendimento.answer(bar, true);
        String tickets = Atendimento.impresso(impressora);
        assertTrue(tickets, tickets.contains("Picanha") && tickets.contains("Caipirinha"));
        String itens = AppConstants.establishmentId + "/pedidos/" + mesa2.accountId + "/" + mesa2.orderId + "/";
        // Each printed item is flagged impresso, which is why a second bulk print finds nothing
        // left to print.
        assertEquals(true, Store.read(itens + mesa2.selectedOrderItems.get(0).getIdItem() + "/impresso").getValue());
        shadowOf(bar).clickMenuItem(R.id.item_imprimir_pedidos);
        assertEquals("Todos os pedidos já foram impressos", ShadowToast.getTextOfLatestToast());

        // A status written on another device to an item its tab no longer holds leaves an item without ids: the screen
        // removes it, while the main screen, stopped under it, does not listen.
        principal.pause().stop();
        // The account exists but the order and item ids do not, so this write creates the id-less
        // item the comment above describes.
        new OrderStatusService().updateStatus(mesa2.accountId, "pedido-removido", "item-removido", "Aguardando entrega");
        PedidosAguardandoEntregaActivity entrega = Atendimento.start(PedidosAguardandoEntregaActivity.class, Store.click(main, R.id.iv_pedidos_aguardando_entrega));
        // The two items here are table 9's Cerveja and Batata; the phantom entry was removed, as
        // the null read confirms.
        assertEquals(2, entrega.itensAguardando.size());
        assertNull(Store.read(AppConstants.establishmentId + "/pedidos/" + mesa2.accountId + "/pedido-removido").getValue());
        entrega.searchEditText.setText("2");
        Store.idle();
        // The search defaults to table number, and table 2's items are still in preparation, so
        // none match.
        assertEquals(0, entrega.itensAguardando.size());
        entrega.nomeItemRadio.performClick();
        entrega.searchEditText.setText("Bat");
        Store.idle();
        // After switching to search by item name, Bat matches only Batata.
        assertEquals(1, entrega.itensAguardando.size());
        OrderItem batata = entrega.itensAguardando.get(0);
        View linha = Atendimento.row(entrega.listView, 0);
        linha.findViewById(R.id.iv_observacoes_pedido).performClick();
        Atendimento.answer("sem sal");
        // The item path is built from the item's own account, order and item ids.
        String item = AppConstants.establishmentId + "/pedidos/" + batata.getIdConta() + "/" + batata.getId() + "/" + batata.getIdItem();
        assertEquals("sem sal", Store.read(item + "/observacoes").getValue());
        // The cancel icon is shown on this row, so clicking it opens the cancellation dialog.
        assertEquals(View.VISIBLE, linha.findViewById(R.id.iv_cancelar_pedido_por_mesa).getVisibility());
        linha.findViewById(R.id.iv_cancelar_pedido_por_mesa).performClick();
        // The dialog is answered through the adapter's conferenciaEntregaPedido, and cancelling
        // stores Cancelado and removes the item from the list.
        Atendimento.answer(((DeliveryOrderAdapter) entrega.adapter).conferenciaEntregaPedido);
        assertEquals("Cancelado", Store.read(item + "/status").getValue());
        assertEquals(0, entrega.itensAguardando.size());
    }
}
