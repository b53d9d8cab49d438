/*
 * Closes table 5's tab on PagamentoActivity end to end. Each test signs up an establishment, then
 * openTableWithOrders() saves a two-product menu once, orders one of each through the screens and
 * confirms their delivery, and pay() reaches the payment screen by way of the main screen, the
 * close-tab list and the tab screen's close or partial-payment button. The tests check the totals
 * shown for service fee, couvert, split, discount and payment methods, then use read() to check
 * what paying writes: the freed table, the removed tab, and the history, pending-payment and stock
 * nodes. main and the AppConfig fields are static, so each test sets what it needs first.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.order.print.Produto;
import app.sales.AppConstants;
import app.sales.AppState;
import app.store.ProdutoRepository;
import testsupport.Store;

/** Closing a table's tab on the payment screen, as ContaActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class PagamentoActivityTest {

    /**
     * Short name for Store.idle, called after each step whose effect must reach the store or the
     * screen before the next check.
     */
    static void idle() {
        Store.idle();
    }

    /** What the app holds at a path under the establishment. */
    static Object read(String path) {
        // A one-element array holds the result because the anonymous listener can only capture an
        // effectively final local.
        final Object[] value = new Object[1];
        DatabaseReference ref = FirebaseProvider.getRootReference().child(AppConstants.establishmentId);
        // Each "/" segment becomes one child step below the establishment, so "mesas/5/disponivel"
        // reads that single field.
        for (String part : path.split("/")) ref = ref.child(part);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        // The value is set only once the listener has run; running the looper here delivers it,
        // and an empty path or a cancelled read returns null.
        idle();
        return value[0];
    }

    /** The main screen of the establishment the test signed up. */
    static ActivityPrincipal main;

    /** A new establishment signed up through the app's screens, its register open (testsupport.Store). */
    static void establishment(String name) {
        // Keeps the new establishment's main screen for every helper that starts from it, so tests
        // must call this first.
        main = Store.signUp(name).get();
    }

    /**
     * Table 5 opened for two on the app's screens with a beer (20,00, alcoholic) and a portion (30,00) ordered,
     * then both marked delivered on the tab screen; the tab's id. The menu is saved as CadastrarProdutoActivity
     * saves it, the first time.
     */
    static String openTableWithOrders() {
        // The menu is saved only while no products exist, so a second tab in the same test reuses
        // the same products and ids.
        if (read("produtos") == null) {
            Produto cerveja = Atendimento.produto("Cerveja", 20.0, "Bebida", false);
            cerveja.setBebidaAlcoolica(true);
            // The beer is written under its own id through ProdutoRepository after its alcoholic
            // flag is set, which the alcohol-only split depends on.
            new ProdutoRepository().referencia.child(cerveja.getId()).setValue(cerveja);
            Atendimento.produto("Porção", 30.0, "Comida", false);
        }
        // Orders one of each on table 5 and keeps the new tab's id.
        String conta = Atendimento.pedido(main, 5, "Cerveja", "Porção").accountId;
        ActivityController<ContaActivity> tela = tabScreen();
        for (String nome : new String[]{"Cerveja", "Porção"}) {
            ContaActivity aberta = tela.get();
            // Rows are found by item name since their order is not fixed; confirming delivery asks
            // a question that is answered yes.
            Atendimento.row(aberta.orderList, Atendimento.posicao(aberta.orderItems, nome)).findViewById(R.id.tv_confirmar_entrega).performClick();
            Atendimento.answer(aberta, true);
        }
        // The tab screen goes through pause, stop and destroy so it is not left running when pay()
        // opens a new one.
        tela.pause().stop().destroy();
        return conta;
    }

    /** The id the menu gives a product. */
    static String produtoId(String nome) {
        // Scans every stored product for the name and returns its id field, or null when none
        // matches.
        for (Object produto : ((Map<?, ?>) read("produtos")).values()) {
            if (nome.equals(((Map<?, ?>) produto).get("nome"))) return (String) ((Map<?, ?>) produto).get("id");
        }
        return null;
    }

    /** The tab screen, from the main screen's close-tab list. */
    static ActivityController<ContaActivity> tabScreen() {
        MesasFecharContaActivity fechar = Atendimento.start(MesasFecharContaActivity.class, Store.click(main, R.id.bt_fechar_conta));
        // Row 0 is the right tab because these tests keep only one tab open at a time; the row's
        // close icon starts the tab screen.
        Atendimento.row(fechar.listView, 0).findViewById(R.id.iv_fechar_conta).performClick();
        ActivityController<ContaActivity> tela = Robolectric.buildActivity(ContaActivity.class, shadowOf(fechar).getNextStartedActivity()).setup();
        idle();
        return tela;
    }

    static PagamentoActivity pay(String conta) {
        return pay(conta, false);
    }

    /** The payment screen, as the tab screen's close button (or its partial payment) opens it for the tab. */
    static PagamentoActivity pay(String conta, boolean parcial) {
        ContaActivity tela = tabScreen().get();
        // Guards that the tab screen reached is the tab the caller means.
        assertEquals(conta, tela.accountId);
        if (parcial) {
            // Partial payment asks a question first; answering yes yields the intent for the
            // payment screen.
            tela.partialPaymentButton.performClick();
            return Atendimento.start(PagamentoActivity.class, Atendimento.answer(tela, true));
        }
        // The close button starts the payment screen directly, with no question.
        tela.closeAccountButton.performClick();
        return Atendimento.start(PagamentoActivity.class, shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void closesATableTabPaidPartlyInCashThenByPixWithTheServiceFee() {
        establishment("Bar Pagamento-1");
        String conta = openTableWithOrders();
        // The partial payment ContaActivity opens: nothing is offered as received yet
        PagamentoActivity parcial = pay(conta, true);
        // Orders total 50,00; the 10% service fee makes 55,00, and nothing has been received yet.
        assertEquals("55,00", parcial.totalText.getText().toString());
        assertEquals("Falta receber: R$ 55,00", parcial.receivedText.getText().toString());
        // Twenty in cash as a partial payment is kept on the tab, and table 5 stays taken.
        parcial.cashInput.getEditText().setText("20");
        parcial.payButton.performClick();
        idle();
        assertEquals("Pagamento parcial registrado", ShadowToast.getTextOfLatestToast());
        assertEquals(20.0, read("contas/" + conta + "/valorRecebidoEmEspecie"));
        assertEquals(false, read("mesas/5/disponivel"));

        PagamentoActivity a = pay(conta, false);
        // Item order is not fixed, so either order is accepted.
        assertTrue(a.itemsText.getText().toString().matches("Cerveja \\(1\\), Porção \\(1\\)|Porção \\(1\\), Cerveja \\(1\\)"));
        // What is left is 55,00 less the 20,00 already received, and the cash field starts from
        // that 20.
        assertEquals("Falta receber: R$ 35,00", a.receivedText.getText().toString());
        assertEquals("20.0", a.cashInput.getEditText().getText().toString());
        a.pixInput.getEditText().setText("40");
        // 20 in cash plus 40 by PIX is 60,00 against 55,00, so 5,00 shows as change while typing.
        assertEquals("R$ 5,00", a.changeText.getText().toString());
        a.payButton.performClick();
        idle();

        assertEquals("Pagamento efetuado", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Paying in full frees the table, empties its tab id and removes both the tab and its
        // orders.
        assertEquals(true, read("mesas/5/disponivel"));
        assertEquals("", read("mesas/5/idConta"));
        assertNull(read("contas/" + conta));
        assertNull(read("pedidos/" + conta));
        String caixa = AppConfig.caixa.getIdentificador();
        // History paths are built from slices of the register's id, index ranges 6–8, 2–4 and 0–2,
        // followed by the id itself and the tab.
        String dia = caixa.substring(6, 8) + "/" + caixa.substring(2, 4) + "/" + caixa.substring(0, 2) + "/" + caixa + "/" + conta;
        Map<?, ?> fechada = (Map<?, ?>) read("historicoContas/" + dia);
        // The 5,00 of change goes back in cash
        assertEquals(55.0, fechada.get("valorRecebido"));
        // 20,00 cash less 5,00 change leaves 15,00, and the 5,00 service fee is stored as
        // comissao.
        assertEquals(15.0, fechada.get("valorRecebidoEmEspecie"));
        assertEquals(40.0, fechada.get("valorRecebidoPIX"));
        assertEquals(5.0, fechada.get("comissao"));
        assertEquals(true, fechada.get("paga"));
        String cerveja = produtoId("Cerveja");
        String porcao = produtoId("Porção");
        // The closed tab is written to the register's per-product totals, the per-day summary and
        // the full order copy.
        assertEquals(1L, ((Number) read("historicoCaixaPedidos/" + caixa + "/" + cerveja + "/quantidade")).longValue());
        assertEquals(30.0, read("historicoPedidosContasResumido/" + dia + "/" + porcao + "/valorTotal"));
        Map<?, ?> pedido = (Map<?, ?>) ((Map<?, ?>) read("historicoPedidosContas/" + dia)).values().iterator().next();
        assertEquals("Cerveja", ((Map<?, ?>) pedido.get(cerveja)).get("item"));
        // One unit of each product is taken from stock.
        assertEquals(49L, ((Number) read("produtos/" + cerveja + "/quantidade")).longValue());
        assertEquals(49L, ((Number) read("produtos/" + porcao + "/quantidade")).longValue());

        // The next tab closed in the same register adds to the register's item totals
        pay(openTableWithOrders()).payButton.performClick();
        idle();
        // The second tab adds one beer to the count, and the portion total goes from 30,00 to
        // 60,00.
        assertEquals(2L, ((Number) read("historicoCaixaPedidos/" + caixa + "/" + cerveja + "/quantidade")).longValue());
        assertEquals(60.0, read("historicoCaixaPedidos/" + caixa + "/" + porcao + "/valorTotal"));
    }

    @Test
    public void splitsTheBillAndChangesThePeopleAndTheCouvert() {
        establishment("Bar Pagamento-2");
        // Couvert is a static per-person value, set before the tab is opened.
        AppConfig.taxaCouvert = 5;
        String conta = openTableWithOrders();
        PagamentoActivity a = pay(conta);
        // 50,00 in orders, 5,00 service fee, couvert 5,00 for each of 2 people
        assertEquals("65,00", a.totalText.getText().toString());
        // 65,00 over 2 people is 32,50.
        assertEquals("R$ 32,50", a.perPersonText.getText().toString());

        // The edit button toggles: the first click opens the field, the second saves it.
        a.editPeopleButton.performClick();
        a.peopleCountInput.setText("4");
        a.editPeopleButton.performClick();
        idle();
        // Four people make the couvert 4 × 5,00 = 20,00, so 50,00 + 5,00 + 20,00 = 75,00; the tab
        // stores the new count and that total couvert.
        assertEquals("75,00", a.totalText.getText().toString());
        assertEquals(4L, ((Number) read("contas/" + conta + "/numeroPessoas")).longValue());
        assertEquals(20.0, read("contas/" + conta + "/taxaCouvert"));
        // Switching the couvert off leaves 55,00.
        a.couvertSwitch.performClick();
        assertEquals("55,00", a.totalText.getText().toString());

        // Only the 3 drinkers share the beers: 30,00 in food over 4 (7,50), plus 20,00 in beer over 3, and 10%
        a.alcoholOnlySplitRadio.performClick();
        a.editNonDrinkerButton.performClick();
        a.nonDrinkerInput.setText("1");
        a.editNonDrinkerButton.performClick();
        // The non-drinker pays 7,50 plus 10%, 8,25; each drinker pays 7,50 + 6,67 = 14,17 plus
        // 10%, 15,58.
        assertEquals("8,25", a.withoutAlcoholValueText.getText().toString());
        assertEquals("15,58", a.withAlcoholValueText.getText().toString());
        a.defaultSplitRadio.performClick();
        // Back on the default split the panel is dropped, and 55,00 over 4 is 13,75.
        assertNull(a.splitPanel);
        assertEquals("R$ 13,75", a.perPersonText.getText().toString());
    }

    @Test
    public void printsTheBillThenTheReceiptWithTheSignatureLineAndItsSecondCopy() throws Exception {
        establishment("Bar Pagamento-3");
        // The Impressora is created before anything prints; its texto() gives the whole printed
        // text checked at the end.
        Impressora printer = new Impressora();
        // These settings make paying print by default and ask first about the signature line, then
        // about a second copy of the receipt.
        AppConfig.printReceiptByDefault = true;
        AppConfig.habilitarAssinaturaCliente = true;
        AppConfig.segundaViaReciboSaida = true;
        AppConfig.imprimirMarca = "Imprimir nome";
        AppConfig.nomeFantasia = "Bar do Zé";
        PagamentoActivity a = pay(openTableWithOrders());

        // Printing the bill leaves the screen open.
        a.printBillButton.performClick();
        assertFalse(a.isFinishing());
        a.payButton.performClick();
        AlertDialog assinatura = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Imprimir espaço para assinatura do cliente?", shadowOf(assinatura).getMessage().toString());
        assinatura.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The screen finishes only after the second question is answered.
        assertFalse(a.isFinishing());
        AlertDialog segundaVia = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Imprimir 2ª via do recibo de saída?", shadowOf(segundaVia).getMessage().toString());
        segundaVia.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        String text = printer.texto();
        // The text is cut at the bill's closing line: the bill before it, the receipt after it.
        String conta = text.substring(0, text.indexOf(">>>> Obrigado! <<<<"));
        String recibo = text.substring(conta.length());
        // The printed name loses its accent, and the bill carries no signature line.
        assertTrue(conta.contains(">> Bar do Ze <<"));
        assertFalse(conta.contains("Assinatura do cliente"));
        assertTrue(conta.contains("Valor final:            R$ 55,00"));
        assertTrue(recibo.contains("Comprovante de pagamento"));
        assertTrue(recibo.contains("Forma pagamento:      Em especie"));
        assertTrue(recibo.contains("____________________________"));
        assertTrue(recibo.contains("Assinatura do cliente"));
        assertTrue(recibo.contains(">>>> Volte sempre! <<<<"));
        // Splitting with limit -1 keeps trailing pieces, so pieces less one counts the signature
        // lines: one on the receipt and one on its second copy.
        assertEquals(2, recibo.split("Assinatura do cliente", -1).length - 1);
        // These fields are static and last for the whole process, so they are turned back off for
        // later tests.
        AppConfig.printReceiptByDefault = AppConfig.segundaViaReciboSaida = false;
    }

    /** A customer registered on CadastrarClienteActivity; the id the app gave it. */
    static String registerCustomer(String nome, String celular) {
        // Registers through the real screen with a fixed street, then finds the id by name among
        // the stored customers, or null.
        CadastrarClienteActivity cadastro = Robolectric.buildActivity(CadastrarClienteActivity.class).setup().get();
        cadastro.nameInput.setText(nome);
        cadastro.streetInput.setText("Rua das Flores, 10");
        cadastro.cellphoneInput.setText(celular);
        cadastro.saveButton.performClick();
        idle();
        for (Object cliente : ((Map<?, ?>) read("clientes")).values()) {
            if (nome.equals(((Map<?, ?>) cliente).get("nome"))) return (String) ((Map<?, ?>) cliente).get("id");
        }
        return null;
    }

    /** Puts the tab on the customer's account: pay later, pick the customer on ConsultarClienteActivity, pay. */
    static PagamentoActivity payLater(String conta, String nomeCliente) {
        // Pay-later is turned on in the static settings before the payment screen opens.
        AppConfig.habilitarPagamentoPosterior = true;
        PagamentoActivity a = pay(conta);
        a.payLaterButton.performClick();
        // Pay-later starts the customer search for a result.
        Intent consulta = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ConsultarClienteActivity.class.getName(), consulta.getComponent().getClassName());
        ConsultarClienteActivity c = Robolectric.buildActivity(ConsultarClienteActivity.class, consulta).setup().get();
        idle();
        // Typing "maria" leaves a single match among the two customers registered, so the filter
        // ignores case and matches part of the name.
        c.nameEditText.setText(nomeCliente);
        ListView lista = c.clientsListView;
        assertEquals(1, lista.getAdapter().getCount());
        // The row is built from the adapter and its select button clicked; that finishes the
        // search with a result, which is handed back to the payment screen by hand.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.ib_selecionar_cliente).performClick();
        assertTrue(c.isFinishing());
        shadowOf(a).receiveResult(consulta, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // With a customer picked, the pay button reads "Pagar outro dia" and its click records the
        // debt.
        assertEquals("Pagar outro dia", a.payButton.getText().toString());
        a.payButton.performClick();
        idle();
        return a;
    }

    @Test
    public void putsTheTabOnACustomersAccount() {
        establishment("Bar Pagamento-4");
        String cliente = registerCustomer("Maria Souza", "11987654321");
        registerCustomer("João Lima", "11911112222");
        String conta = openTableWithOrders();
        PagamentoActivity a = payLater(conta, "maria");

        // Paying later also starts a message to the customer about the open account.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("apresentamos a sua conta com pagamento em aberto"));
        // The pending entry is kept under the customer and then the tab id, unpaid and with
        // nothing received.
        Map<?, ?> pendente = (Map<?, ?>) read("pagamentoPendente/" + cliente + "/" + conta);
        assertEquals(false, pendente.get("paga"));
        assertEquals(0.0, pendente.get("valorRecebido"));
        // Nothing was received, so no service fee was taken: the account owes the orders
        assertEquals(50.0, pendente.get("valorCobrado"));
        // The customer's name is kept both on the entry and on the customer's pending node.
        assertEquals("Maria Souza", pendente.get("nomeCliente"));
        assertEquals("Maria Souza", read("clientePagamentoPendente/" + cliente + "/nome"));
        // The table is freed and the tab removed just as with a paid tab.
        assertEquals(true, read("mesas/5/disponivel"));
        assertNull(read("contas/" + conta));
    }

    @Test
    public void sendsTheBillAndThePixKeyByWhatsApp() {
        establishment("Bar Pagamento-5");
        // Name, PIX key, its type and the QR text are set directly on the static settings before
        // the screen opens.
        AppConfig.nomeFantasia = "Bar do Zé";
        AppConfig.chavePIX = "pix@bar.example";
        AppConfig.tipoChavePIX = "E-mail";
        AppConfig.qrCodePagamento = "00020126360014BR.GOV.BCB.PIX0114pix@bar.example5204000053039865802BR";
        String conta = openTableWithOrders();
        PagamentoActivity a = pay(conta);

        shadowOf(a).clickMenuItem(200);
        a.customerNameInput.setText("Maria");
        a.customerPhoneInput.setText("11987654321");
        // Sending stores the name and formatted phone on the tab and starts a WhatsApp URL whose
        // phone is the typed digits after 55, with the service fee and total in its text.
        a.sendWhatsAppButton.performClick();
        idle();
        assertEquals("Maria", read("contas/" + conta + "/nomeCliente"));
        assertEquals("(11) 98765-4321", read("contas/" + conta + "/celular"));
        String conversa = shadowOf(a).getNextStartedActivity().getDataString();
        assertTrue(conversa.startsWith("http://api.whatsapp.com/send?phone=5511987654321&text=Oi, *Maria*!"));
        assertTrue(conversa.contains("*Taxa de serviço:* R$ 5,00"));
        assertTrue(conversa.contains("*Total:* R$ 55,00"));

        // The options menu is inflated into a RoboMenu to check that the QR item is shown.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.item_qr_code).isVisible());
        // The QR item draws the code into the image and shows the key with its type.
        shadowOf(a).clickMenuItem(R.id.item_qr_code);
        assertNotNull(a.qrCodeImage.getDrawable());
        assertEquals("E-mail: pix@bar.example", a.pixKeyText.getText().toString());
        AlertDialog pix = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's neutral button sends the PIX key by WhatsApp.
        pix.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        String chave = shadowOf(a).getNextStartedActivity().getDataString();
        assertTrue(chave.contains("A nossa chave PIX é o e-mail: pix@bar.example"));
    }

    @Test
    public void takesADiscountAndCardsAndRefusesAWaiterWithoutTheRightAndAShortPayment() {
        establishment("Bar Pagamento-6");
        String conta = openTableWithOrders();
        PagamentoActivity a = pay(conta);
        // With this password payment is refused; the one set afterwards is accepted.
        AppState.userName = "garçom";
        AppState.userPassword = "apenas registrar pedidos";
        a.payButton.performClick();
        assertEquals("Usuário sem permissão para registrar pagamento", ShadowToast.getTextOfLatestToast());
        AppState.userPassword = "registrar pedidos e fechar conta";

        a.editDiscountButton.performClick();
        // 100,00 is more than what is charged, so it is refused with a toast.
        a.discountInput.setText("100");
        assertEquals("O desconto não pode ser maior do que o valor cobrado", ShadowToast.getTextOfLatestToast());
        // The refused discount takes nothing off what must be received
        a.cashInput.getEditText().setText("10");
        a.payButton.performClick();
        assertEquals("Valor recebido precisa ser maior ou igual ao valor cobrado", ShadowToast.getTextOfLatestToast());
        // 5,00 off the orders, then 10% on the 45,00 left
        a.discountInput.setText("5");
        // A valid discount applies as soon as it is typed, with no save click.
        assertEquals("49,50", a.totalText.getText().toString());
        // Without the service fee the least accepted is 45,00
        a.cashInput.getEditText().setText("44.99");
        // One cent short is enough to refuse it: the screen stays open and the tab is not closed.
        a.payButton.performClick();
        assertEquals("Valor recebido precisa ser maior ou igual ao valor cobrado", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNotNull(read("contas/" + conta));

        // Each method is capped to what is left to receive, credit first, then debit, PIX and cash
        a.cashInput.getEditText().setText("");
        // Credit 20 is under 49,50 and kept in full, debit is blank, PIX 40 is cut to the 29,50
        // left, and cash gets nothing, so 49,50 is recorded as received.
        a.creditInput.getEditText().setText("20");
        a.pixInput.getEditText().setText("40");
        a.payButton.performClick();
        idle();
        assertEquals("Pagamento efetuado", ShadowToast.getTextOfLatestToast());
        String caixa = AppConfig.caixa.getIdentificador();
        Map<?, ?> fechada = (Map<?, ?>) read("historicoContas/" + caixa.substring(6, 8) + "/" + caixa.substring(2, 4) + "/"
                + caixa.substring(0, 2) + "/" + caixa + "/" + conta);
        assertEquals(5.0, fechada.get("desconto"));
        // The fee is 10% of the 45,00 left after the discount, 4,50, stored as comissao.
        assertEquals(4.5, fechada.get("comissao"));
        assertEquals(49.5, fechada.get("valorRecebido"));
        assertEquals(20.0, fechada.get("valorRecebidoCredito"));
        assertEquals(29.5, fechada.get("valorRecebidoPIX"));
    }
}
