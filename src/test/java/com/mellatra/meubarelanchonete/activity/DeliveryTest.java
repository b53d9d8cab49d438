/*
 * Runs the delivery flow end to end under Robolectric, starting from an establishment signed up
 * through the app with one pizza flavour registered. Helpers drive each screen by hand: the
 * current screen is paused and stopped, and the screen it started is built from the captured
 * intent. When that screen is done, the first one is restarted; if it had asked for a result, it
 * receives the result before it resumes. The board and the main screen are kept in fields so later
 * steps can come back to them. Store.read and idle() settle and check the data store after each
 * step, and kitchen() changes line status directly through OrderStatusService.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.idle;
import static testsupport.Store.read;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.mellatra.meubarelanchonete.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.config.AppConfig;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import app.store.OrderStatusService;
import app.ui.ConfirmarEntregaListener;
import testsupport.Store;

/** The delivery board, delivery orders and their status, on an establishment registered through the app. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /**
     * The main screen of the signed-up establishment; tests click its icons to get the intents
     * that open other screens.
     */
    ActivityPrincipal main;
    /**
     * Kept as a controller, not an activity, so helpers can stop the board while another screen is
     * in front and restart it afterwards.
     */
    ActivityController<DeliveryActivity> board;

    /** Signs up, registers a flavour (the main screen then works as a pizzeria) and opens the board from the main screen. */
    void openBoard(String name) {
        main = Store.signUp(name).get();
        PizzaTest.registerFlavour("Calabresa", "1", "18", "28", "40");
        // Store.click returns the intent the click started, so the board is opened from the
        // delivery icon's own intent rather than a bare one.
        board = Robolectric.buildActivity(DeliveryActivity.class, Store.click(main, R.id.iv_delivery)).setup();
        idle();
    }

    /** The board's "new order": the order screen it starts, with the board left behind. */
    ActivityController<PedidoDeliveryActivity> newOrder() {
        board.get().novaContaButton.performClick();
        Intent start = shadowOf(board.get()).getNextStartedActivity();
        // The board is stopped while the order is in front, as on a device; backToBoard or a
        // restart must follow before the board is used again.
        board.pause().stop();
        ActivityController<PedidoDeliveryActivity> order = Robolectric.buildActivity(PedidoDeliveryActivity.class, start).setup();
        idle();
        return order;
    }

    /** Back on the board, with its list drawn. */
    void backToBoard() {
        board.restart().resume();
        idle();
        // Robolectric lays out no list rows by itself; populateItems draws them so that getChildAt
        // can find the row views.
        shadowOf(board.get().listView).populateItems();
    }

    /** Registers the customer on the form the order starts for result 400, the order stopped meanwhile. */
    static void registerCustomer(ActivityController<PedidoDeliveryActivity> order, String name) {
        order.get().novoClienteButton.performClick();
        // The order screen starts the form for a result with request code 400, and the form is
        // built from that intent.
        ShadowActivity.IntentForResult form = shadowOf(order.get()).getNextStartedActivityForResult();
        assertEquals(400, form.requestCode);
        order.pause().stop();
        CadastrarClienteActivity screen = Robolectric.buildActivity(CadastrarClienteActivity.class, form.intent).setup().get();
        Store.type(screen, R.id.et_nome_cliente, name);
        Store.type(screen, R.id.et_rua_cliente, "Rua das Flores, 10");
        Store.type(screen, R.id.et_bairro_cliente, "Centro");
        Store.type(screen, R.id.et_celular_cliente, "11987654321");
        Store.click(screen, R.id.bt_novo_cliente);
        order.restart();
        // Android delivers a result before onResume, so the result is handed over between restart
        // and resume.
        shadowOf(order.get()).receiveResult(form.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        order.resume();
        idle();
    }

    /** Orders a medium Calabresa (40,00) on the pizza screen the order starts, then returns to the order. */
    static void addPizza(ActivityController<PedidoDeliveryActivity> order) {
        order.get().pedirPizzaButton.performClick();
        Intent start = shadowOf(order.get()).getNextStartedActivity();
        order.pause().stop();
        ActivityController<FazerPedidoPizzaActivity> pizza = Robolectric.buildActivity(FazerPedidoPizzaActivity.class, start).setup();
        // Selects the medium size before flavours are picked.
        pizza.get().tvPizzaMedia.performClick();
        pizza.get().btSelecionarSabores.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pizza.get()).getNextStartedActivityForResult();
        SelecionarSaborActivity flavours = Robolectric.buildActivity(SelecionarSaborActivity.class, pick.intent).setup().get();
        idle();
        shadowOf(flavours.listView).populateItems();
        // Picks the first row, the only flavour openBoard registered.
        shadowOf(flavours.listView).performItemClick(0);
        flavours.botaoConfirmar.performClick();
        // Results are not routed between separately built activities, so the picker's RESULT_OK
        // and intent are passed to the pizza screen by hand.
        shadowOf(pizza.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(flavours).getResultIntent());
        idle();
        pizza.get().btConfirmarPedido.performClick();
        // Confirming adds the pizza to the tab; the pizza screen is then destroyed and the order
        // restarted to show the new line.
        pizza.pause().stop().destroy();
        order.restart().resume();
        idle();
    }

    /** An order with its customer and a pizza. */
    ActivityController<PedidoDeliveryActivity> fullOrder(String customer) {
        ActivityController<PedidoDeliveryActivity> order = newOrder();
        // Customer first, then the pizza; each helper leaves the order resumed, so the next can
        // start from it.
        registerCustomer(order, customer);
        addPizza(order);
        return order;
    }

    /** The kitchen moves every line of the order to a status. */
    static void kitchen(Tab conta, String status) {
        // Two levels under pedidos/<tab id>: each child is an order placed on the tab and each of
        // its children is one line, so every line of every order gets the status.
        for (DataSnapshot pedido : read(AppConstants.establishmentId + "/pedidos/" + conta.getId()).getChildren()) {
            for (DataSnapshot item : pedido.getChildren()) {
                new OrderStatusService().updateStatus(conta.getId(), pedido.getKey(), item.getKey(), status);
            }
        }
        idle();
    }

    static Tab saved(Tab conta) {
        // Reads the tab back from the store, so assertions see what was written rather than the
        // screen's in-memory copy.
        return read(AppConstants.establishmentId + "/contas/" + conta.getId()).getValue(Tab.class);
    }

    static InputStream printer() throws Exception {
        // The sink holds the bytes the app writes to the printer connection. Once this has run,
        // the print button no longer reports a missing printer, as theOrderIsPrintedForItsCustomer
        // shows, so call it before printing.
        return shadowOf(Atendimento.impressora()).getOutputStreamSink();
    }

    static String printed(InputStream sink) throws Exception {
        // Reads only what is waiting now; each call drains what the sink holds at that moment.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        // One byte per character: the printed text carries no accents, so tests look for Pizza
        // Media where the screen shows Pizza Média.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the action of the board's first row and answers its dialog "Sim". */
    void boardAction() {
        // Uses the first row, so the list must already be populated, by backToBoard or an earlier
        // call.
        View row = board.get().listView.getChildAt(0);
        row.findViewById(R.id.tv_confirmar_entrega).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The status change redraws the list, so the rows are laid out again for the next lookup.
        shadowOf(board.get().listView).populateItems();
    }

    String boardActionLabel() {
        return ((TextView) board.get().listView.getChildAt(0).findViewById(R.id.tv_confirmar_entrega)).getText().toString();
    }

    @Test
    public void theBoardListsDeliveryOrdersAndFindsThemByNumberOrName() {
        openBoard("Delivery Quadro");
        // Each order is confirmed and its screen destroyed before the next, so the board ends with
        // two confirmed delivery orders.
        ActivityController<PedidoDeliveryActivity> first = fullOrder("Ana");
        first.get().confirmarPedidoButton.performClick();
        first.pause().stop().destroy();
        ActivityController<PedidoDeliveryActivity> second = fullOrder("Bruno");
        // The second order's search number, used below to find it alone.
        String number = second.get().conta.getIdBusca();
        second.get().confirmarPedidoButton.performClick();
        second.pause().stop().destroy();
        // A table's tab is not a delivery order
        IniciarAtendimentoActivity table = Robolectric.buildActivity(IniciarAtendimentoActivity.class,
                Store.click(main, R.id.iv_iniciar_atendimento)).setup().get();
        idle();
        // A table's tab is opened from the main screen: table at index 1, two people, and the
        // dialog that follows is declined.
        table.tableSpinner.setSelection(1);
        table.peopleCountInput.setText("2");
        table.confirmButton.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        backToBoard();

        // contas is the board's filtered list: two entries although three tabs are open.
        assertEquals(2, board.get().contas.size());
        assertEquals("Pedido(s): 2", board.get().qtdContasText.getText().toString());
        // The second row shows the pizza line and its price, 40,00 for one medium Calabresa.
        View row = board.get().listView.getChildAt(1);
        assertEquals("Pizza Média Calabresa (1)", ((TextView) row.findViewById(R.id.tv_item_pedido)).getText().toString());
        assertEquals("R$ 40,00", ((TextView) row.findViewById(R.id.tv_valor_pedido)).getText().toString());

        // Search by number is the default, and typing filters contas straight away, leaving only
        // Bruno's order.
        assertTrue(board.get().buscarNumeroRadio.isChecked());
        board.get().pesquisaField.setText(number);
        idle();
        assertEquals(1, board.get().contas.size());
        assertEquals("Bruno", board.get().contas.get(0).getNomeCliente());

        board.get().buscarNomeRadio.performClick();
        // By name, "An" matches Ana and not Bruno.
        board.get().pesquisaField.setText("An");
        idle();
        assertEquals(1, board.get().contas.size());
        assertEquals("Ana", board.get().contas.get(0).getNomeCliente());

        // Picking an order opens it
        shadowOf(board.get().listView).populateItems();
        // The name filter still applies, so row 0 is Ana's order, and the intent carries her tab
        // as the conta extra.
        shadowOf(board.get().listView).performItemClick(0);
        Intent open = shadowOf(board.get()).getNextStartedActivity();
        assertEquals("Ana", ((Tab) open.getParcelableExtra("conta")).getNomeCliente());
    }

    @Test
    public void aNewOrderTakesTheNextNumberAndGivesItBackWhenLeftEmpty() {
        openBoard("Delivery Numero");
        // The next order number is kept in the store as a counter, read here before the order is
        // opened.
        long counter = (Long) read(AppConstants.establishmentId + "/contador/numero").getValue();
        ActivityController<PedidoDeliveryActivity> order = newOrder();
        Tab conta = order.get().conta;
        // The order takes the counter's value padded to six digits (42 shows as 000042) and moves
        // the counter on by one.
        assertEquals(String.format("%06d", counter), order.get().numeroPedidoText.getText().toString());
        assertEquals(counter + 1, read(AppConstants.establishmentId + "/contador/numero").getValue());
        // The tab is already saved as Delivery before anything is added.
        assertEquals("Delivery", saved(conta).getTipo());
        // Back is refused until the order is confirmed or cancelled
        assertTrue(order.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("Confirme ou cancele o pedido", ShadowToast.getTextOfLatestToast());

        // Stopping an order with nothing in it gives its number back: the counter returns to its
        // old value and the empty tab is deleted.
        order.pause().stop();
        idle();
        assertEquals(counter, read(AppConstants.establishmentId + "/contador/numero").getValue());
        assertFalse(read(AppConstants.establishmentId + "/contas/" + conta.getId()).exists());

        // A filled order keeps its one number when the screen pauses and comes back
        ActivityController<PedidoDeliveryActivity> filled = fullOrder("Ana");
        // Worked through: the empty order took c and gave it back, this one takes c again, so the
        // counter stays at c + 1 across the pause and resume.
        filled.pause().resume();
        assertEquals(counter + 1, read(AppConstants.establishmentId + "/contador/numero").getValue());
    }

    @Test
    public void anOrderIsBuiltWithCustomerPizzaFeeAndPaymentThenConfirmed() {
        openBoard("Delivery Montagem");
        ActivityController<PedidoDeliveryActivity> order = newOrder();
        PedidoDeliveryActivity screen = order.get();
        // Visible because openBoard registered a flavour.
        assertEquals(View.VISIBLE, screen.pedirPizzaButton.getVisibility());
        screen.confirmarPedidoButton.performClick();
        assertEquals("É preciso selecionar pelo menos um item para confirmar o pedido", ShadowToast.getTextOfLatestToast());
        // Products are picked on the order screen, under this tab
        screen.selecionarProdutosMenorButton.performClick();
        Intent products = shadowOf(screen).getNextStartedActivity();
        assertEquals(FazerPedidoActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(screen.conta.getId(), products.getStringExtra("identificadorConta"));
        assertEquals("Delivery", products.getStringExtra("tipoAtendimento"));
        addPizza(order);
        assertEquals("Pizza Média Calabresa (1)", screen.pedidoText.getText().toString());
        assertEquals("R$ 40,00", screen.valorPedidoText.getText().toString());
        screen.confirmarPedidoButton.performClick();
        // With a pizza but no customer, the refusal moves on to the missing customer.
        assertEquals("É preciso selecionar o cliente para confirmar o pedido", ShadowToast.getTextOfLatestToast());
        registerCustomer(order, "Ana");

        // Turns the fee on. The edit button toggles editing: the first click opens the field, and
        // the second saves the value typed with a dot and shows it with a comma.
        screen.taxaEntregaSwitch.performClick();
        screen.editarTaxaButton.performClick();
        screen.taxaEntregaText.setText("6.5");
        screen.editarTaxaButton.performClick();
        assertEquals("Taxa de entrega atualizada", ShadowToast.getTextOfLatestToast());
        assertEquals("Taxa de entrega: R$ 6,50", screen.taxaEntregaLabel.getText().toString());
        screen.salvarSugestaoButton.performClick();
        // Spinner position 3 is stored as PIX, with change for 50.
        screen.pagamentoSpinner.setSelection(3);
        screen.trocoEditText.setText("50");
        screen.salvarSugestaoButton.performClick();
        screen.confirmarPedidoButton.performClick();
        idle();

        // Confirming closes the screen. The stored total is only the pizza's 40; the 6.50 fee is
        // kept apart.
        assertTrue(screen.isFinishing());
        Tab conta = saved(screen.conta);
        assertTrue(conta.isPedidoConfirmado());
        assertEquals("Ana", conta.getNomeCliente());
        assertEquals("(11) 98765-4321", conta.getCelular());
        assertEquals("Pizza Média Calabresa (1)", conta.getItens());
        assertEquals(40.0, conta.getTotal(), 0);
        assertTrue(conta.isTemTaxaEntrega());
        assertEquals(6.5, conta.getTaxaEntrega(), 0);
        assertEquals("PIX", conta.getFormaPagamento());
        assertEquals(50.0, conta.getTroco(), 0);
        // A confirmed order starts in the preparing status.
        assertEquals("Preparando produto delivery", conta.getStatusDelivery());
    }

    @Test
    public void theCustomerIsRegisteredOnTheOrderOrChosenFromTheRegistered() {
        openBoard("Delivery Cliente");
        ActivityController<PedidoDeliveryActivity> first = newOrder();
        registerCustomer(first, "Ana");
        assertEquals("Ana", first.get().nomeClienteText.getText().toString());
        // The address joins street and district with " - ", and a missing reference point shows a
        // placeholder.
        assertEquals("Rua das Flores, 10 - Centro", first.get().enderecoClienteText.getText().toString());
        assertEquals("Ponto de referência não informado", first.get().pontoReferenciaText.getText().toString());
        first.pause().stop().destroy();

        // newOrder stops the board, so the board is brought back before the next order.
        board.restart().resume();
        PedidoDeliveryActivity second = newOrder().get();
        second.consultarClienteButton.performClick();
        ShadowActivity.IntentForResult search = shadowOf(second).getNextStartedActivityForResult();
        // Choosing an existing customer uses request code 500, apart from the form's 400.
        assertEquals(500, search.requestCode);
        ConsultarClienteActivity customers = Robolectric.buildActivity(ConsultarClienteActivity.class, search.intent).setup().get();
        idle();
        shadowOf(customers.clientsListView).populateItems();
        // Row 0 is Ana, registered on the first order; its select button returns her to this
        // order.
        customers.clientsListView.getChildAt(0).findViewById(R.id.ib_selecionar_cliente).performClick();
        shadowOf(second).receiveResult(search.intent, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        assertEquals("Ana", second.nomeClienteText.getText().toString());
        assertEquals("Ana", second.conta.getNomeCliente());
        assertEquals("Rua das Flores, 10", second.conta.getRua());
        // The tab itself, not only the label, takes her street and her formatted phone.
        assertEquals("(11) 98765-4321", second.conta.getCelular());
    }

    @Test
    public void aWaiterCancelsAnOrderOnlyBeforeItIsReady() {
        openBoard("Delivery Cancela");
        ActivityController<PedidoDeliveryActivity> order = fullOrder("Ana");
        PedidoDeliveryActivity screen = order.get();
        Tab conta = screen.conta;
        // userName is static and stays set until it is reassigned below.
        AppState.userName = "garçom";
        screen.cancelarPedidoButton.performClick();
        // Before the kitchen marks the order ready, a waiter may cancel and gets the confirmation
        // dialog, which is declined here.
        assertEquals("Confirma o cancelamento desse pedido?", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Once every line is ready for delivery, the same waiter is refused.
        kitchen(conta, "Pronto para entrega delivery");
        screen.cancelarPedidoButton.performClick();
        assertEquals("Usuário sem permissão para cancelar o pedido", ShadowToast.getTextOfLatestToast());

        AppState.userName = "administrador";
        screen.cancelarPedidoButton.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling deletes both the tab and its orders; the reads come after destroy and idle.
        idle();
        assertTrue(screen.isFinishing());
        order.pause().stop().destroy();
        idle();
        assertFalse(read(AppConstants.establishmentId + "/contas/" + conta.getId()).exists());
        assertFalse(read(AppConstants.establishmentId + "/pedidos/" + conta.getId()).exists());
    }

    @Test
    public void theOrderIsPrintedForItsCustomer() throws Exception {
        openBoard("Delivery Impressao");
        ActivityController<PedidoDeliveryActivity> order = newOrder();
        PedidoDeliveryActivity screen = order.get();
        addPizza(order);
        // With no printer configured, printing stops at this toast.
        AppConfig.printerConfigured = false;
        screen.imprimirPedidoButton.performClick();
        assertEquals("A impressora térmica bluetooth não está conectada ao app", ShadowToast.getTextOfLatestToast());
        // From here a printer is connected, so the next refusal is about the missing customer
        // instead.
        InputStream sink = printer();
        screen.imprimirPedidoButton.performClick();
        assertEquals("É preciso selecionar o cliente para imprimir o pedido", ShadowToast.getTextOfLatestToast());

        registerCustomer(order, "Ana");
        screen.imprimirPedidoButton.performClick();
        String text = printed(sink);
        assertTrue(text.contains(">> Delivery Impressao <<"));
        assertTrue(text.contains("Ana"));
        assertTrue(text.contains("Rua das Flores, 10"));
        // Printed without the accent, as printed() decodes it.
        assertTrue(text.contains("Pizza Media Calabresa"));
        assertTrue(text.contains("40,00"));
    }

    @Test
    public void theOrderAndTheOutForDeliveryNoticeGoToTheCustomerByWhatsApp() {
        openBoard("Delivery WhatsApp");
        ActivityController<PedidoDeliveryActivity> order = newOrder();
        PedidoDeliveryActivity screen = order.get();
        addPizza(order);
        screen.enviarWhatsappButton.performClick();
        assertEquals("Selecione o cliente e adicione os itens para enviar o pedido", ShadowToast.getTextOfLatestToast());
        registerCustomer(order, "Ana");
        screen.enviarWhatsappButton.performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        String link = sent.getData().toString();
        // The link carries the customer's eleven digits with 55 in front, then a greeting with the
        // name in asterisks.
        assertTrue(link.startsWith("http://api.whatsapp.com/send?phone=5511987654321&text=Oi, *Ana*!"));
        // Each item gives its line price and then quantity and price in underscores; one pizza
        // gives 1 - R$ 40,00.
        assertTrue(link.contains("Pizza Média Calabresa - R$ 40,00\n_1 - R$ 40,00_"));
        assertTrue(link.contains("*Total:* R$ 40,00\n\nObrigado!\n*Delivery WhatsApp*"));
        // The out-for-delivery notice stays hidden until the status says the order has left.
        assertEquals(View.GONE, screen.msgSaiuParaEntregaButton.getVisibility());
        screen.confirmarPedidoButton.performClick();
        order.pause().stop().destroy();

        // Once out for delivery, the order offers the notice
        Tab conta = saved(screen.conta);
        // The status is changed on the copy read back and passed in the intent; nothing is written
        // to the store.
        conta.setStatusDelivery("Delivery saiu para entrega");
        PedidoDeliveryActivity out = Robolectric.buildActivity(PedidoDeliveryActivity.class, new Intent().putExtra("conta", conta)).setup().get();
        assertEquals(View.VISIBLE, out.msgSaiuParaEntregaButton.getVisibility());
        // An order out for delivery no longer lets its customer be changed.
        assertFalse(out.novoClienteButton.isEnabled());
        out.msgSaiuParaEntregaButton.performClick();
        String notice = shadowOf(out).getNextStartedActivity().getData().toString();
        assertTrue(notice.startsWith("http://api.whatsapp.com/send?phone=5511987654321&text=Oi, *Ana*!"));
        assertTrue(notice.contains("O seu pedido acabou de sair para entrega.\n\n*Pedido:* Pizza Média Calabresa (1)"));
    }

    @Test
    public void theOrdersLinesAreReviewedAndPrinted() throws Exception {
        openBoard("Delivery Revisao");
        ActivityController<PedidoDeliveryActivity> order = fullOrder("Ana");
        // fullOrder already added one pizza, so the tab now has two lines of 40.
        addPizza(order);
        Tab conta = order.get().conta;
        // Takes the first line of the first order and cancels it directly through the status
        // service.
        DataSnapshot pedido = read(AppConstants.establishmentId + "/pedidos/" + conta.getId()).getChildren().iterator().next();
        DataSnapshot item = pedido.getChildren().iterator().next();
        new OrderStatusService().updateStatus(conta.getId(), pedido.getKey(), item.getKey(), "Cancelado");
        idle();
        InputStream sink = printer();
        order.get().gerenciarPedidoButton.performClick();
        EditarPedidoDeliveryActivity review = Robolectric.buildActivity(EditarPedidoDeliveryActivity.class,
                shadowOf(order.get()).getNextStartedActivity()).setup().get();
        idle();

        // Two lines are listed, and the total counts only the active one: 80 ordered minus the
        // cancelled 40 gives 40.
        assertEquals(2, review.items.size());
        // A cancelled line stays listed but is left out of the total
        assertEquals("R$ 40,00", review.totalView.getText().toString());
        assertEquals(View.VISIBLE, review.printButton.getVisibility());
        review.printButton.performClick();
        String text = printed(sink);
        // The review prints its own header and the customer's name, not the establishment header
        // the order screen prints.
        assertTrue(text.contains(">> PEDIDO DELIVERY <<"));
        assertTrue(text.contains("Cliente: Ana"));
        assertTrue(text.contains("Pizza Media Calabresa"));
        // finalizar closes the review.
        review.finalizar.performClick();
        assertTrue(review.isFinishing());
    }

    @Test
    public void theBoardMovesTheStatusFromSeparatedToDelivered() {
        openBoard("Delivery Status");
        ActivityController<PedidoDeliveryActivity> order = fullOrder("Ana");
        Tab conta = order.get().conta;
        // The lines are moved to separating before the order is confirmed, so the board shows that
        // status instead of preparing.
        kitchen(conta, "Separando produto");
        order.get().confirmarPedidoButton.performClick();
        order.pause().stop().destroy();
        backToBoard();
        assertEquals("Separando produto", board.get().contas.get(0).getStatusDelivery());

        // The action label names the next step for the current status, and each boardAction moves
        // the order one step.
        assertEquals("Pronto p/\nentrega", boardActionLabel());
        boardAction();
        assertEquals("Pronto para entrega delivery", saved(conta).getStatusDelivery());

        assertEquals("Saiu p/\nentrega", boardActionLabel());
        boardAction();
        assertEquals("Delivery saiu para entrega", saved(conta).getStatusDelivery());
        // Leaving for delivery also opens a WhatsApp link with the notice for the customer.
        assertTrue(shadowOf(board.get()).getNextStartedActivity().getData().toString().contains("acabou de sair para entrega"));

        assertEquals("Pedido\nentregue", boardActionLabel());
        boardAction();
        assertEquals("Delivery entregue", saved(conta).getStatusDelivery());
        // Once the order is delivered, the action turns to registering payment.
        assertEquals("Registrar\npgto", boardActionLabel());
    }

    @Test
    public void theKitchenReleasesADeliveryOrderThatTheBoardTakesToDelivered() {
        openBoard("Delivery Cozinha");
        ActivityController<PedidoDeliveryActivity> order = fullOrder("Ana");
        Tab conta = order.get().conta;
        order.get().confirmarPedidoButton.performClick();
        order.pause().stop().destroy();
        // The kitchen screen opened from the main screen lists the confirmed order; its label has
        // no slash, unlike the board's.
        PedidosEmPreparoActivity cozinha = Atendimento.start(PedidosEmPreparoActivity.class, Store.click(main, R.id.iv_pedidos_em_preparo));
        View row = Atendimento.row(cozinha.listaPedidos, 0);
        assertEquals("Pronto p\nentrega", ((TextView) row.findViewById(R.id.tv_confirmar_entrega)).getText().toString());
        row.findViewById(R.id.tv_confirmar_entrega).performClick();
        // Accepting finishes the preparing, so nothing is left in preparation.
        Atendimento.answer(cozinha, true);
        assertEquals("Preparo finalizado", ShadowToast.getTextOfLatestToast());
        assertEquals("Em preparo: 0", cozinha.textoQuantidade.getText().toString());

        // The board's row opens the order, which takes up the kitchen's step
        backToBoard();
        // After the order screen is opened from the board and closed, the status is separating, so
        // three board actions take it to delivered.
        board.get().listView.getChildAt(0).findViewById(R.id.iv_gerenciar_pedido).performClick();
        Intent open = shadowOf(board.get()).getNextStartedActivity();
        board.pause().stop();
        Robolectric.buildActivity(PedidoDeliveryActivity.class, open).setup().pause().stop().destroy();
        backToBoard();
        assertEquals("Separando produto", saved(conta).getStatusDelivery());
        boardAction();
        boardAction();
        boardAction();
        assertEquals("Delivery entregue", saved(conta).getStatusDelivery());
    }

    @Test
    public void aDeliveredOrdersPaymentIsRegisteredOnThePaymentScreen() {
        openBoard("Delivery Pagamento");
        ActivityController<PedidoDeliveryActivity> order = fullOrder("Ana");
        order.get().confirmarPedidoButton.performClick();
        order.pause().stop().destroy();
        // The listener's positive answer marks the tab delivered without going through the board.
        new ConfirmarEntregaListener(order.get().conta).onClick(null, DialogInterface.BUTTON_POSITIVE);
        backToBoard();

        AppState.userName = "garçom";
        // With apenasAdminSupervisorFecharConta on, the waiter's tap on the delivered order's
        // action is refused; the flag is static and stays on.
        AppConfig.apenasAdminSupervisorFecharConta = true;
        board.get().listView.getChildAt(0).findViewById(R.id.tv_confirmar_entrega).performClick();
        assertEquals("Funcionário sem permissão para fechar conta", ShadowToast.getTextOfLatestToast());

        AppState.userName = "administrador";
        board.get().listView.getChildAt(0).findViewById(R.id.tv_confirmar_entrega).performClick();
        // The payment screen gets the tab id, the Delivery type and table number 0; the -1 default
        // shows that the extra is really present.
        Intent payment = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(PagamentoActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(order.get().conta.getId(), payment.getStringExtra("identificadorConta"));
        assertEquals("Delivery", payment.getStringExtra("tipoAtendimento"));
        assertEquals(0, payment.getIntExtra("numeroMesa", -1));
        // The board finishes once it hands the order to payment.
        assertTrue(board.get().isFinishing());

        // The delivered order's own screen offers the same
        PedidoDeliveryActivity delivered = Robolectric.buildActivity(PedidoDeliveryActivity.class,
                new Intent().putExtra("conta", saved(order.get().conta))).setup().get();
        // A delivered order's confirm button becomes the payment action and starts the same
        // payment screen with the tab's id.
        assertEquals("Registrar pagamento", delivered.confirmarPedidoButton.getText().toString());
        delivered.confirmarPedidoButton.performClick();
        Intent fromOrder = shadowOf(delivered).getNextStartedActivity();
        assertEquals(PagamentoActivity.class.getName(), fromOrder.getComponent().getClassName());
        assertEquals(order.get().conta.getId(), fromOrder.getStringExtra("identificadorConta"));
    }
}
