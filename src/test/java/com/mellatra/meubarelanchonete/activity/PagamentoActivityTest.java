package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.order.print.OrderItem;
import app.order.print.Produto;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.PrinterConnection;
import app.store.CashRegisterStore;
import app.store.MesaRepository;
import app.store.OrderStatusService;
import app.store.ProdutoRepository;
import helper.ProdutosChangeListener;

/** Closing a table's tab on the payment screen, as ContaActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class PagamentoActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app holds at a path under the establishment. */
    static Object read(String path) {
        final Object[] value = new Object[1];
        DatabaseReference ref = FirebaseProvider.getRootReference().child(AppConstants.establishmentId);
        for (String part : path.split("/")) ref = ref.child(part);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return value[0];
    }

    static void establishment(String name) {
        AppConstants.establishmentId = name;
        AppState.userName = "administrador";
        AppConfig.caixa = new CashRegisterStore(0).openRegister(100, "Ana", RuntimeEnvironment.getApplication());
        AppConfig.identificadorCaixa = AppConfig.caixa.getIdentificador();
        AppConfig.taxaServico = 10;
        AppConfig.taxaCouvert = 0;
    }

    static Produto produto(String id, String nome, String tipo, boolean alcoolica, double valor, int quantidade) {
        Produto p = new Produto();
        p.setId(id);
        p.setNome(nome);
        p.setTipoProduto(tipo);
        p.setBebidaAlcoolica(alcoolica);
        p.setValor(valor);
        p.setQuantidade(quantidade);
        p.setRequerPreparo("Não requer preparo");
        new ProdutoRepository().referencia.child(id).setValue(p);
        return p;
    }

    /** Table 5 opened for two people with 2 beers (10,00) and a portion (30,00) delivered; the tab's id. */
    static String openTableWithOrders() {
        Produto cerveja = produto("p1", "Cerveja", "Bebida", true, 10, 50);
        Produto porcao = produto("p2", "Porção", "Comida", false, 30, 20);
        String conta = AppUtils.generateReceiptId();
        new MesaRepository(1).occupyTable(5, conta, 2);
        Tab tab = ProdutosChangeListener.createTab(conta, "Mesa", 5, 2, 0.0, "", "");
        FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("contas").child(conta).setValue(tab);
        for (Produto p : new Produto[]{cerveja, porcao}) {
            OrderItem item = new OrderItem();
            item.setId("pedido1");
            item.setIdConta(conta);
            item.setIdItem(p.getId());
            item.setItem(p.getNome());
            item.setBebidaComida(p.getTipoProduto());
            item.setBebidaAlcoolica(p.isBebidaAlcoolica());
            item.setQuantidade(p == cerveja ? 2 : 1);
            item.setValorUnitario(p.getValor());
            item.setValorTotal(p.getValor() * item.getQuantidade());
            item.setStatus("Entregue");
            new OrderStatusService().saveItem(item);
        }
        idle();
        return conta;
    }

    static PagamentoActivity pay(String conta) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagamentoActivity.class);
        intent.putExtra("numeroMesa", 5);
        intent.putExtra("numeroPessoas", 2);
        intent.putExtra("identificadorConta", conta);
        intent.putExtra("tipoAtendimento", "Mesa");
        PagamentoActivity a = Robolectric.buildActivity(PagamentoActivity.class, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void closesATableTabPaidInCashAndPixWithTheServiceFee() {
        establishment("Bar Pagamento-1");
        String conta = openTableWithOrders();
        PagamentoActivity a = pay(conta);
        assertEquals("Cerveja (2), Porção (1)", a.itemsText.getText().toString());
        assertEquals("55,00", a.totalText.getText().toString());

        a.cashInput.getEditText().setText("40");
        a.pixInput.getEditText().setText("20");
        assertEquals("R$ 5,00", a.changeText.getText().toString());
        a.payButton.performClick();
        idle();

        assertEquals("Pagamento efetuado", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(true, read("mesas/5/disponivel"));
        assertEquals("", read("mesas/5/idConta"));
        assertNull(read("contas/" + conta));
        assertNull(read("pedidos/" + conta));
        String caixa = AppConfig.caixa.getIdentificador();
        String dia = caixa.substring(6, 8) + "/" + caixa.substring(2, 4) + "/" + caixa.substring(0, 2) + "/" + caixa + "/" + conta;
        Map<?, ?> fechada = (Map<?, ?>) read("historicoContas/" + dia);
        assertEquals(55.0, fechada.get("valorRecebido"));
        assertEquals(35.0, fechada.get("valorRecebidoEmEspecie"));
        assertEquals(20.0, fechada.get("valorRecebidoPIX"));
        assertEquals(5.0, fechada.get("comissao"));
        assertEquals(true, fechada.get("paga"));
        assertEquals(2L, ((Number) read("historicoCaixaPedidos/" + caixa + "/p1/quantidade")).longValue());
        assertEquals(30.0, read("historicoPedidosContasResumido/" + dia + "/p2/valorTotal"));
        assertEquals("Cerveja", read("historicoPedidosContas/" + dia + "/pedido1/p1/item"));
        assertEquals(48L, ((Number) read("produtos/p1/quantidade")).longValue());
        assertEquals(19L, ((Number) read("produtos/p2/quantidade")).longValue());
    }

    @Test
    public void splitsTheBillAndChangesThePeopleAndTheCouvert() {
        establishment("Bar Pagamento-2");
        AppConfig.taxaCouvert = 5;
        String conta = openTableWithOrders();
        PagamentoActivity a = pay(conta);
        // 50,00 in orders, 5,00 service fee, couvert 5,00 for each of 2 people
        assertEquals("65,00", a.totalText.getText().toString());
        assertEquals("R$ 32,50", a.perPersonText.getText().toString());

        a.editPeopleButton.performClick();
        a.peopleCountInput.setText("4");
        a.editPeopleButton.performClick();
        idle();
        assertEquals("75,00", a.totalText.getText().toString());
        assertEquals(4L, ((Number) read("contas/" + conta + "/numeroPessoas")).longValue());
        assertEquals(20.0, read("contas/" + conta + "/taxaCouvert"));
        a.couvertSwitch.performClick();
        assertEquals("55,00", a.totalText.getText().toString());

        // Only the 3 drinkers share the beers: 30,00 in food over 4 (7,50), plus 20,00 in beer over 3, and 10%
        a.alcoholOnlySplitRadio.performClick();
        a.editNonDrinkerButton.performClick();
        a.nonDrinkerInput.setText("1");
        a.editNonDrinkerButton.performClick();
        assertEquals("8,25", a.withoutAlcoholValueText.getText().toString());
        assertEquals("15,58", a.withAlcoholValueText.getText().toString());
        a.defaultSplitRadio.performClick();
        assertNull(a.splitPanel);
        assertEquals("R$ 13,75", a.perPersonText.getText().toString());
    }

    @Test
    public void printsTheBillThenTheReceiptWithTheSignatureLine() throws Exception {
        establishment("Bar Pagamento-3");
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        socket.connect();
        PrinterConnection.socket = socket;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread printer = new Thread(() -> {
            try {
                for (int b; (b = sink.read()) != -1; ) printed.write(b);
            } catch (Exception closed) {
            }
        });
        printer.start();
        AppConfig.printerConfigured = true;
        AppConfig.printReceiptByDefault = true;
        AppConfig.habilitarAssinaturaCliente = true;
        AppConfig.imprimirMarca = "Imprimir nome";
        AppConfig.nomeFantasia = "Bar do Zé";
        PagamentoActivity a = pay(openTableWithOrders());

        a.printBillButton.performClick();
        assertFalse(a.isFinishing());
        a.payButton.performClick();
        AlertDialog assinatura = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Imprimir espaço para assinatura do cliente?", shadowOf(assinatura).getMessage().toString());
        assinatura.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        socket.getOutputStream().close();
        printer.join();
        String text = new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
        String conta = text.substring(0, text.indexOf(">>>> Obrigado! <<<<"));
        String recibo = text.substring(conta.length());
        assertTrue(conta.contains(">> Bar do Ze <<"));
        assertFalse(conta.contains("Assinatura do cliente"));
        assertTrue(conta.contains("Valor final:            R$ 55,00"));
        assertTrue(recibo.contains("Comprovante de pagamento"));
        assertTrue(recibo.contains("Forma pagamento:      Em especie"));
        assertTrue(recibo.contains("____________________________"));
        assertTrue(recibo.contains("Assinatura do cliente"));
        assertTrue(recibo.contains(">>>> Volte sempre! <<<<"));
    }
}
