/*
 * Exercises the main screen under Robolectric, driving it only through the shared
 * testsupport.Store and Atendimento helpers and reading results back from the store by path under
 * AppConstants.establishmentId, which each signUp sets. Each test signs up a fresh bar and then
 * acts the way the app's other screens would: opening tabs, saving orders, changing licence or
 * settings nodes. After each action it waits with Store.idle so that the main screen's listeners
 * can react. Where the main screen must pick up settings at start or a second user must be set up,
 * the owner's login is paused and stopped before other screens are driven. Assertions cover
 * started intents and their extras, view visibility and enabled state, the latest toast and
 * dialog, and the nodes left in the store.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.read;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.order.print.ScheduledReview;
import app.sales.PrinterPreferences;
import app.store.RevisaoRepository;
import app.store.SettingsStore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.robolectric.RuntimeEnvironment;
import android.os.Vibrator;
import app.order.print.OrderItem;
import app.order.print.Produto;
import app.order.print.SubscriptionPurchase;
import app.order.print.Tab;
import app.sales.AppUtils;
import app.store.OrderStatusService;
import app.store.ProdutoRepository;
import helper.ProdutosChangeListener;
import history.HistoricoSaver;
import app.sales.AppConstants;
import app.store.DatabaseService;
import app.store.LicenseStore;
import app.util.DateFormatter;
import com.mellatra.meubarelanchonete.R;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import testsupport.Store;

/** The main screen: its controls and menu, closing the register and the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    /**
     * Clicks the view with this id through Store.click and returns the class name of the activity
     * that click started; it fails with a NullPointerException where the click starts nothing.
     */
    private static String started(ActivityPrincipal main, int id) {
        return Store.click(main, id).getComponent().getClassName();
    }

    /**
     * Reads the title of the most recent AlertDialog through its Robolectric shadow; it fails if
     * no dialog has been shown in this test.
     */
    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * An owner sees every control; a waiter limited to closing tabs is refused the others with a
     * toast and sees no admin controls, until a setting lets waiters close the register.
     */
    @Test
    public void controlsAndMenuOpenTheirScreensAsTheUsersRoleAllows() {
        ActivityPrincipal main = Store.signUp("Bar dos Atalhos").get();
        // Each pair is a view id and the activity class its click must start; several controls
        // share a target, such as the expenses icon and its label.
        Object[][] controls = {{R.id.iv_iniciar_atendimento, IniciarAtendimentoActivity.class},
            {R.id.bt_fechar_conta, MesasFecharContaActivity.class}, {R.id.iv_mesas_em_atendimento, MesasEmAtendimentoActivity.class},
            {R.id.iv_mesas, MesasActivity.class}, {R.id.iv_pedidos_em_preparo, PedidosEmPreparoActivity.class},
            {R.id.iv_pedidos_aguardando_entrega, PedidosAguardandoEntregaActivity.class}, {R.id.iv_delivery, DeliveryActivity.class},
            {R.id.iv_clientes_menor, ClientesActivity.class}, {R.id.iv_pagamentos_em_aberto, ClientePagamentosEmAbertoActivity.class},
            {R.id.iv_acessar_despesas, DespesasActivity.class}, {R.id.tv_descricao_despesas, DespesasActivity.class},
            {R.id.bt_assinar_licenca, AssinaturaActivity.class}, {R.id.tv_qtd_dias_teste, AssinaturaActivity.class},
            {R.id.tv_relatorio_novos_clientes, ListaNovosEstabelecimentosActivity.class}};
        // Every click runs on the same main screen, so each started intent is taken off the queue
        // before the next click is checked.
        for (Object[] control : controls) {
            assertEquals(((Class<?>) control[1]).getName(), started(main, (Integer) control[0]));
        }
        assertFalse(main.novosClientesText.isShown());
        // The in-preparation shortcut passes which queue to show through the "emPreparoBarCozinha"
        // extra.
        assertEquals("Bar", Store.click(main, R.id.tv_em_preparo_bar).getStringExtra("emPreparoBarCozinha"));
        Intent sale = Store.click(main, R.id.iv_vendas);
        assertEquals(FazerPedidoActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("Venda balcão", sale.getStringExtra("tipoAtendimento"));
        // A counter sale gets a fresh tab identifier of twelve digits, a hyphen and six digits.
        assertTrue(sale.getStringExtra("identificadorConta").matches("[0-9]{12}-[0-9]{6}"));
        assertEquals("Venda direta", Store.click(main, R.id.iv_venda_direta).getStringExtra("tipoAtendimento"));
        // The settings icon and the admin menu item both pass controleLogin = 1 to the screen they
        // start.
        assertEquals(1, Store.click(main, R.id.configuracaoId).getIntExtra("controleLogin", -1));
        shadowOf(main).clickMenuItem(R.id.item_impressora);
        assertEquals(ImpressoraActivity.class.getName(), Store.next(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.item_administracao);
        assertEquals(1, Store.next(main).getIntExtra("controleLogin", -1));

        main.findViewById(R.id.iv_info_formas_pagamento).performClick();
        assertEquals("Formas de pagamento", dialogTitle());
        // The eye icon toggles the daily total: the first click hides it and the second shows it
        // again.
        main.findViewById(R.id.iv_visibilidade_caixa).performClick();
        assertFalse(main.valorDiarioText.isShown());
        main.findViewById(R.id.iv_visibilidade_caixa).performClick();
        assertTrue(main.valorDiarioText.isShown());
        // The status panel steps through a ring. Moving forward from the start shows "Mesas
        // ocupadas". Going back twice passes the first entry and wraps around to "Pedidos
        // delivery".
        main.findViewById(R.id.iv_avancar_controle_status).performClick();
        assertEquals("Mesas ocupadas", main.dadoSuperiorLabel.getText().toString());
        main.findViewById(R.id.iv_retornar_controle_status).performClick();
        main.findViewById(R.id.iv_retornar_controle_status).performClick();
        assertEquals("Pedidos delivery", main.dadoSuperiorLabel.getText().toString());

        // a waiter who may only close tabs
        Store.login(Store.email("Bar dos Atalhos"), Store.PASSWORD).pause().stop();
        // The owner's main screen was paused and stopped, so only the employee form runs while the
        // waiter is added.
        Store.addEmployee("Gil", "gil@atalhos.example", R.id.rb_funcionario_comum_novo_funcionario);
        Store.login(Store.email("Bar dos Atalhos"), Store.PASSWORD).pause().stop();
        GerenciarFuncionariosActivity employees = Store.start(GerenciarFuncionariosActivity.class, new Intent());
        Store.idle();
        // The spinner loads its names asynchronously, so the test waits before and after selecting
        // Gil so that his current permissions are filled in before being edited.
        employees.usuariosSpinner.setSelection(employees.nomesUsuarios.indexOf("Gil"));
        Store.idle();
        // fecharContaRadio is the role that may only close tabs; saving stores it for Gil before
        // he logs in below.
        employees.fecharContaRadio.performClick();
        employees.salvarEdicaoButton.performClick();
        main = Store.login("gil@atalhos.example", Store.PASSWORD).get();
        // A refused click starts nothing, so Store.click yields null and only the toast tells why.
        assertNull(Store.click(main, R.id.iv_iniciar_atendimento));
        assertEquals("Usuário sem permissão para iniciar de atendimento", ShadowToast.getTextOfLatestToast());
        assertNull(Store.click(main, R.id.iv_vendas));
        assertEquals("Usuário sem permissão para registrar pedidos", ShadowToast.getTextOfLatestToast());
        assertNull(Store.click(main, R.id.tv_descricao_despesas));
        assertFalse(main.configuracaoIcon.isShown() || main.configuracoesIcon.isShown() || main.fecharCaixaButton.isShown());
        // The button is hidden but is still clicked here, to show that the handler itself refuses
        // a waiter.
        assertNull(Store.click(main, R.id.bt_fechar_caixa));
        assertEquals("Usuário sem permissão para fechar o caixa", ShadowToast.getTextOfLatestToast());
        assertTrue(main.fecharContaButton.isShown());
        // once the settings let waiters close the register
        Store.start(OutrasConfiguracoesActivity.class, new Intent()).findViewById(R.id.st_configuracao_garcom_fechar_caixa).performClick();
        // Gil's main screen is still alive and picks up the new setting once the store's listeners
        // have run; it is not restarted.
        Store.idle();
        assertTrue(main.fecharCaixaButton.isShown());
        main.fecharCaixaButton.performClick();
        assertEquals("Fechar caixa", dialogTitle());
    }

    /** A counter sale of one unit of the product, taken on the order screen the main screen opens. */
    private static void vendaBalcao(ActivityPrincipal main, String nome) {
        // The intent the sales icon started is handed on to Atendimento, so the order screen sees
        // the same tipoAtendimento and identificadorConta checked in the first test.
        FazerPedidoActivity pedido = Atendimento.start(FazerPedidoActivity.class, Store.click(main, R.id.iv_vendas));
        Atendimento.adicionar(pedido, nome, null);
        pedido.confirmOrderButton.performClick();
        Store.idle();
    }

    /**
     * Tracks one counter sale through the kitchen's status change, then a table, a paid tab and an
     * expense, each reflected on the main screen's totals and status panel.
     */
    @Test
    public void dashboardFollowsOrdersPaymentsAndExpensesAndSoundsWhenAnOrderIsReady() {
        // ShadowMediaPlayer can only prepare a data source it has been told about, so the
        // order-ready sound's resource URI is registered with a 300 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.mellatra.meubarelanchonete/"
                + R.raw.som_pedido_cozinha), new ShadowMediaPlayer.MediaInfo(300, 0));
        ActivityPrincipal main = Store.signUp("Bar do Painel Vivo").get();
        String est = AppConstants.establishmentId;
        // The register must be open before sales; 100 is typed as the opening value.
        Store.openRegister(main, "100");
        Atendimento.produto("Porção de fritas", 30, "Comida", true);
        vendaBalcao(main, "Porção de fritas");
        // One unit at 30 is owed and not yet paid, so it shows as the amount to receive in
        // Brazilian number format.
        assertEquals("30,00", main.valorAReceberText.getText().toString());
        // Two steps forward from the start of the status ring reach "Pedidos em preparo".
        main.findViewById(R.id.iv_avancar_controle_status).performClick();
        main.findViewById(R.id.iv_avancar_controle_status).performClick();
        assertEquals("Pedidos em preparo 1", main.dadoSuperiorLabel.getText() + " " + main.dadoSuperiorText.getText());

        // the kitchen marks the portion ready, as its screen does
        OrderItem item = read(est + "/pedidos").getChildren().iterator().next().getChildren().iterator().next()
                .getChildren().iterator().next().getValue(OrderItem.class);
        // The order is three levels deep under pedidos; the first child at each level is the only
        // item. Moving it to "Aguardando entrega" through OrderStatusService is what the kitchen
        // screen does.
        new OrderStatusService().updateStatus(item.getIdConta(), item.getId(), item.getIdItem(), "Aguardando entrega");
        Store.idle();
        assertEquals("Aguardando entrega 1", main.dadoInferiorLabel.getText() + " " + main.dadoInferiorText.getText());
        // The counter of orders awaiting delivery is kept in the store's status node, not only on
        // screen.
        assertEquals(1L, read(est + "/status/pedidosAguardandoEntrega").getValue());
        // The ready-order alert vibrates with this on/off pattern in milliseconds.
        assertArrayEquals(new long[] {200, 100, 100, 150},
                shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        // The sound registered above was prepared and started by the same status change.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.somPedido).getState());
        // a table of three beside the counter sale's one
        Atendimento.abrirMesa(main, 4, 3, false);
        // Stepping back from "Pedidos em preparo" gives "Mesas ocupadas" with the one table.
        // Stepping back again gives "Ocupação", where 4 is the table's three people plus the
        // counter sale's one.
        main.findViewById(R.id.iv_retornar_controle_status).performClick();
        assertEquals("Mesas ocupadas 1", main.dadoSuperiorLabel.getText() + " " + main.dadoSuperiorText.getText());
        main.findViewById(R.id.iv_retornar_controle_status).performClick();
        assertEquals("Ocupação 4", main.dadoSuperiorLabel.getText() + " " + main.dadoSuperiorText.getText());

        // a tab paid in cash and PIX in this register, and an expense
        Tab paga = ProdutosChangeListener.createTab(AppUtils.generateReceiptId(), "Mesa", 2, 2, 0, "", "");
        // Cash 20 and PIX 15 are set on a tab created with ProdutosChangeListener.createTab.
        // Saving it through HistoricoSaver records it as paid in the open register.
        paga.setValorRecebidoEmEspecie(20);
        paga.setValorRecebidoPIX(15);
        new HistoricoSaver().save(paga);
        // The expense screen is started from the intent the main screen's expenses icon produced,
        // then filled and saved as a user would.
        DespesasActivity despesas = Store.start(DespesasActivity.class, Store.click(main, R.id.iv_acessar_despesas));
        Store.type(despesas, R.id.et_descricao_despesa, "Gelo");
        Store.type(despesas, R.id.et_valor_despesa, "10");
        Store.click(despesas, R.id.bt_salvar_despesa);
        // The PIX amount of 15 is shown in the field named valorCartaoText.
        assertEquals("20,00 15,00 10,00", main.valorDinheiroText.getText() + " " + main.valorCartaoText.getText()
                + " " + main.valorDespesasText.getText());
        assertEquals("155,00", main.valorDiarioText.getText().toString());
    }

    /**
     * Shows the stock alert once a product's quantity is saved low, and the review alert only for
     * an equipment review due within five days; neither is shown to a waiter.
     */
    @Test
    public void lowStockAndAReviewDueWithinFiveDaysShowTheirAlerts() {
        ActivityPrincipal main = Store.signUp("Bar dos Alertas").get();
        // A new bar has no products and no reviews, so both alert icons start hidden.
        assertFalse(main.estoqueIcon.isShown() || main.revisaoIcon.isShown());
        Atendimento.produto("Refrigerante", 6, "Bebida", false);
        Produto cerveja = Atendimento.produto("Cerveja", 8, "Bebida", false);
        cerveja.setQuantidade(5);
        // The quantity is saved through saveProductQuantity, as a stock change would be. Only
        // Cerveja is counted as low, giving the "1 produto(s)" toast below.
        new ProdutoRepository().saveProductQuantity(cerveja);
        Store.idle();
        assertTrue(main.estoqueIcon.isShown());
        // Clicking the stock icon opens the product list and also shows the toast with the count
        // of low items.
        assertEquals(ProdutosActivity.class.getName(), started(main, R.id.iv_estoque));
        assertEquals("Atenção! Há 1 produto(s) com estoque baixo ou sem estoque", ShadowToast.getTextOfLatestToast());

        // A review 12 days away leaves the icon hidden. One 3 days away shows it, and the status
        // counter counts only that one.
        revisao("Freezer", 12);
        assertFalse(main.revisaoIcon.isShown());
        revisao("Chopeira", 3);
        assertTrue(main.revisaoIcon.isShown());
        assertEquals(1L, read(AppConstants.establishmentId + "/status/qtdRevisoesProgramadas").getValue());
        assertEquals(RevisaoProgramadaActivity.class.getName(), started(main, R.id.iv_revisao_programada));
        assertEquals("Atenção! Há 1 equipamento(s) próximo(s) da revisão", ShadowToast.getTextOfLatestToast());

        // neither alert is shown to a waiter
        Store.login(Store.email("Bar dos Alertas"), Store.PASSWORD).pause().stop();
        // The waiter is added while the owner is logged in; the waiter's own main screen then
        // shows neither icon.
        Store.addEmployee("Rui", "rui@alertas.example", R.id.rb_funcionario_comum_novo_funcionario);
        main = Store.login("rui@alertas.example", Store.PASSWORD).get();
        assertFalse(main.estoqueIcon.isShown() || main.revisaoIcon.isShown());
    }

    /** An equipment review due in so many days, saved as the review screen saves one. */
    private static void revisao(String item, int dias) {
        // The due date is today plus the given days. It is stored twice: as a full timestamp in
        // dataRevisao and as a date-only string in dataAgendada.
        Date data = DateFormatter.addDays(new Date(), dias);
        ScheduledReview revisao = new ScheduledReview();
        revisao.setId(AppUtils.generateShortCode());
        revisao.setItem(item);
        revisao.setDataRevisao(DateFormatter.format("dd/MM/yyyy - HH:mm:ss", data));
        revisao.setDataAgendada(DateFormatter.format("dd/MM/yyyy", data));
        // The review is written straight to the repository's reference under its short code, and
        // the test waits so that the main screen's listener counts it.
        new RevisaoRepository().reference.child(revisao.getId()).setValue(revisao);
        Store.idle();
    }

    @Test
    public void theDigitalMenusQrCodeHoldsItsAddress() throws Exception {
        ActivityPrincipal main = Store.signUp("Bar do Cardapio").get();
        // The QR item in the toolbar stays hidden until the digital menu is enabled in the
        // settings node.
        assertFalse(main.toolbar.getMenu().findItem(R.id.item_qr_code).isVisible());
        // the vendor turns the digital menu on: no screen of the app does
        SettingsStore settings = new SettingsStore(0);
        // Both settings are written straight into the store; the test waits so that the main
        // screen's listener shows the menu item.
        settings.reference.child("enderecoCardapioDigital").setValue("https://cardapio.example/bar-do-cardapio");
        settings.reference.child("habilitarCardapioDigital").setValue(true);
        Store.idle();
        assertTrue(main.toolbar.getMenu().findItem(R.id.item_qr_code).isVisible());

        shadowOf(main).clickMenuItem(R.id.item_qr_code);
        assertEquals("Cardápio digital", dialogTitle());
        // The dialog's ImageView holds the generated QR code as a BitmapDrawable.
        ImageView image = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.iv);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // ZXing's RGBLuminanceSource takes ARGB pixels as an int array, read row by row with the
        // bitmap's width as stride. HybridBinarizer then turns them black and white so that
        // QRCodeReader can decode the text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("https://cardapio.example/bar-do-cardapio", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    /**
     * With central printing on for the bar and for this device, a counter sale's order is printed
     * to the paired Bluetooth socket, and its print-queue node is removed.
     */
    @Test
    public void thisDevicePrintsTheOrdersQueuedForTheCentralPrinter() throws Exception {
        // The sign-up screen is paused and stopped so that the settings screen below runs alone,
        // and the fresh login reads the settings at start.
        Store.signUp("Bar da Impressao Central").pause().stop();
        String est = AppConstants.establishmentId;
        // the paired printer, and central printing switched on for the bar and for this device
        BluetoothSocket socket = Atendimento.impressora();
        // The app's printer preferences must say a printer is configured, besides the socket
        // Atendimento.impressora provides.
        new PrinterPreferences(RuntimeEnvironment.getApplication()).savePrinterConfigured(true);
        OutrasConfiguracoesActivity settings = Store.start(OutrasConfiguracoesActivity.class, new Intent());
        // The first switch turns central printing on for the bar, and the second makes this device
        // the one that prints.
        settings.findViewById(R.id.st_configuracao_impressao_centralizada).performClick();
        settings.findViewById(R.id.st_configuracao_impressao_centralizada_nesseAparelho).performClick();

        ActivityPrincipal main = Store.login(Store.email("Bar da Impressao Central"), Store.PASSWORD).get();
        assertTrue(main.impressoraIcon.isShown());
        main.impressoraIcon.performClick();
        // Clicking the printer icon offers to refresh the connection.
        assertEquals("Atualizar conexão", dialogTitle());
        Atendimento.produto("Caipirinha", 15, "Bebida", false);
        vendaBalcao(main, "Caipirinha");
        // The bytes written to the socket contain the product name. Once printed, the order is
        // taken off the pedidoImprimir queue, so that node no longer exists.
        assertTrue(Atendimento.impresso(socket).contains("Caipirinha"));
        assertFalse(read(est + "/pedidoImprimir").exists());
    }

    /**
     * Closing asks for the code shown in the dialog. A wrong entry leaves the register open; the
     * right one closes it, records who closed it and when, and removes order items whose tab is
     * gone.
     */
    @Test
    public void theRegisterClosesOnlyWithTheTypedCode() {
        ActivityPrincipal main = Store.signUp("Bar do Fechamento").get();
        String est = AppConstants.establishmentId;
        // The open register's identifier is read now, since closing is recorded under caixa/<id>.
        String id = (String) read(est + "/configuracoes/caixa/identificador").getValue();
        // a sale whose tab is gone and whose item was left behind
        Atendimento.produto("Pastel", 9, "Comida", false);
        vendaBalcao(main, "Pastel");
        // The counter sale's tab is the only child of contas. Deleting it through DatabaseService
        // leaves its item under pedidos, which the closing must clean up.
        String tab = read(est + "/contas").getChildren().iterator().next().getKey();
        new DatabaseService(0).contasRef.child(tab).setValue(null);
        Store.idle();
        // The dialog's message quotes main.codigoFechamento, the code the user must type back.
        main.fecharCaixaButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("informe o código " + main.codigoFechamento));
        ((EditText) shadowOf(dialog).getView()).setText("0" + main.codigoFechamento);
        // A leading zero makes the typed text differ from the code, so the register stays open and
        // a toast says the number is wrong.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertEquals("Número incorreto", ShadowToast.getTextOfLatestToast());
        assertEquals(true, read(est + "/configuracoes/caixaAberto").getValue());

        main.fecharCaixaButton.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(main.codigoFechamento);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertEquals("Caixa fechado", ShadowToast.getTextOfLatestToast());
        // After the right code, the register's record holds status, closer and the day in
        // dd-MM-yyyy. The main screen swaps the service and close controls for the open-register
        // button.
        assertEquals(false, read(est + "/configuracoes/caixaAberto").getValue());
        assertEquals("Fechado", read(est + "/caixa/" + id + "/status").getValue());
        assertEquals("Dono Bar do Fechamento", read(est + "/caixa/" + id + "/fechadoPor").getValue());
        assertEquals(DateFormatter.format("dd-MM-yyyy", new Date()), read(est + "/caixa/" + id + "/dataFechamento").getValue());
        assertFalse(main.iniciarAtendimentoIcon.isShown() || main.fecharCaixaButton.isShown());
        assertTrue(main.abrirCaixaButton.isShown());
        // The orphaned order of the deleted tab is removed as part of the closing.
        assertFalse(read(est + "/pedidos/" + tab).exists());
    }

    /**
     * Only "Assinatura pendente" keeps the service controls enabled once the expiry date has
     * passed. The vendor's statuses "Adicionar 5 dias" and "Processando assinatura" turn into a
     * restarted trial and a paid three-year licence.
     */
    @Test
    public void theLicenceGateDisablesServiceOnceTheTrialIsOverOrTheSubscriptionLapses() {
        ActivityPrincipal main = Store.signUp("Bar da Licenca").get();
        // These controls are enabled or disabled together by the licence check.
        View[] service = {main.iniciarAtendimentoIcon, main.fecharContaButton, main.mesasEmAtendimentoIcon,
            main.pedidosEmPreparoIcon, main.clientesIcon, main.vendaDiretaIcon,
            main.pedidosAguardandoEntregaIcon, main.pagamentosAbertoIcon, main.vendasIcon, main.mesasIcon, main.deliveryIcon};
        SubscriptionPurchase licenca = read(AppConstants.establishmentId + "/licenca").getValue(SubscriptionPurchase.class);
        // Pending is placed between each other status, so every save flips the controls' enabled
        // state and a control stuck in one state would fail.
        String[] statuses = {"Em período de avaliação", "Assinatura pendente", "Assinatura expirada", "Assinatura pendente",
            "Assine a licença", "Assinatura pendente", "Assinatura bloqueada"};
        // the trial ended yesterday; pending payment leaves service on (ficha only where ficha sales are on)
        licenca.setDataExpiracao(DateFormatter.formatDate("dd/MM/yy", DateFormatter.addDays(new Date(), -1)));
        // Each status is saved through LicenseStore and picked up by the main screen's listener
        // after idle.
        for (String status : statuses) {
            licenca.setStatusAssinatura(status);
            new LicenseStore().save(licenca);
            Store.idle();
            for (View control : service) {
                // The status is the assertion's message, so a failure names the status that broke
                // it.
                assertEquals(status, status.equals("Assinatura pendente"), control.isEnabled());
            }
        }
        // The last status in the loop, "Assinatura bloqueada", leaves the trial label reading
        // "Assine a licença".
        assertEquals("Assine a licença", main.qtdDiasTesteText.getText().toString());
        assertFalse(main.vendaFichaIcon.isEnabled() || main.configuracaoIcon.isEnabled() || main.configuracoesIcon.isEnabled());
        // With the licence lapsed, the subscribe button and the trial label start nothing; the
        // button shows the "Assinatura do app" dialog instead.
        assertNull(Store.click(main, R.id.bt_assinar_licenca));
        assertEquals("Assinatura do app", dialogTitle());
        assertNull(Store.click(main, R.id.tv_qtd_dias_teste));
        // The admin menu item starts nothing while the licence is lapsed.
        shadowOf(main).clickMenuItem(R.id.item_administracao);
        assertNull(Store.next(main));

        // the vendor's "Adicionar 5 dias" restarts the trial; a purchase being processed becomes three paid years
        String est = AppConstants.establishmentId;
        licenca.setStatusAssinatura("Adicionar 5 dias");
        new LicenseStore().save(licenca);
        Store.idle();
        // The main screen rewrites "Adicionar 5 dias" in the store to "Em período de avaliação"
        // and shows five trial days.
        assertEquals("Em período de avaliação", read(est + "/licenca/statusAssinatura").getValue());
        assertEquals("5 dia(s) de teste", main.qtdDiasTesteText.getText().toString());
        licenca.setStatusAssinatura("Processando assinatura");
        new LicenseStore().save(licenca);
        Store.idle();
        assertTrue(main.iniciarAtendimentoIcon.isEnabled() && main.vendasIcon.isEnabled());
        // "Processando assinatura" is rewritten as "Assinatura efetivada". The new expiry is 365 ×
        // 3 − 1 = 1094 days from today, in dd/MM/yy.
        assertEquals("Assinatura efetivada", read(est + "/licenca/statusAssinatura").getValue());
        assertEquals(DateFormatter.formatDate("dd/MM/yy", DateFormatter.addDays(new Date(), 365 * 3 - 1)),
                read(est + "/licenca/dataExpiracao").getValue());
    }
}
