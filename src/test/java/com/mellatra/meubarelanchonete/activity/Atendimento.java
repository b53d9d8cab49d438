package com.mellatra.meubarelanchonete.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import app.config.AppConfig;
import app.order.print.Category;
import app.order.print.OrderItem;
import app.order.print.Produto;
import app.sales.AppUtils;
import app.sales.PrinterConnection;
import app.store.ProdutoRepository;
import com.google.firebase.database.DataSnapshot;
import com.mellatra.meubarelanchonete.R;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.Store;

/** Steps of table service shared by the tables and orders tests, each through the app's own screens. */
final class Atendimento {

    /** A menu item saved the way CadastrarProdutoActivity saves it. */
    static Produto produto(String nome, double valor, String tipo, boolean requerPreparo) {
        // Every field is filled so the record has the same shape as one saved from the product
        // form.
        Produto produto = new Produto();
        produto.setId(AppUtils.generateShortCode());
        produto.setNome(nome);
        produto.setNomeEmMinusculo(nome.toLowerCase());
        produto.setDescricao("");
        produto.setPosicao(1);
        produto.setValor(valor);
        // The cost is always half the price, so 12.0 gives a cost of 6.0.
        produto.setCusto(valor / 2);
        produto.setCobrancaUnidade("Quilo");
        produto.setQuantidade(50);
        produto.setQuantidadeAlerta(5);
        produto.setCategoria(Category.SEM_CATEGORIA);
        produto.setIdCategoria(Category.SEM_CATEGORIA_ID);
        produto.setTipoProduto(tipo);
        produto.setCodigoDeBarra("");
        // The need for preparation is stored as one of two text labels, not as a boolean.
        produto.setRequerPreparo(requerPreparo ? "Requer preparo" : "Não requer preparo");
        // The item goes straight into the store and skips the form; Store.idle() follows so later
        // screens can read it back.
        new ProdutoRepository().referencia.child(produto.getId()).setValue(produto);
        Store.idle();
        return produto;
    }

    /** Opens a table's tab on IniciarAtendimentoActivity (from the main screen) and answers the first-order question. */
    static Intent abrirMesa(ActivityPrincipal main, int mesa, int pessoas, boolean primeiroPedido) {
        IniciarAtendimentoActivity screen = start(IniciarAtendimentoActivity.class, Store.click(main, R.id.iv_iniciar_atendimento));
        // The table is picked by its number as text, so table 6 is looked up as "6" in tableNames.
        screen.tableSpinner.setSelection(screen.tableNames.indexOf("" + mesa));
        Store.idle();
        Store.type(screen, R.id.et_numero_pessoas, "" + pessoas);
        screen.confirmButton.performClick();
        Store.idle();
        // With a yes answer, the returned intent is the one the caller hands to start() to reach
        // the order screen.
        return answer(screen, primeiroPedido);
    }

    /** Presses "Sim" or "Não" on the latest dialog and returns the screen that started, if any. */
    static Intent answer(Activity screen, boolean yes) {
        // This is only the most recently shown dialog, so call it right after the step that opens
        // the dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        Store.idle();
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // next intent or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Types into the latest dialog's field and presses its positive button. */
    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.idle();
    }

    /** The row a list shows at a position, built by its adapter. */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A new row is built with no view to reuse; it is not attached to the list, but it carries
        // the adapter's click listeners.
        return adapter.getView(position, null, list);
    }

    /** Adds one unit of a listed product on FazerPedidoActivity, with a note when one is given. */
    static void adicionar(FazerPedidoActivity pedido, String nome, String observacao) {
        int position = 0;
        // Names must match exactly; an absent name runs past the list and throws instead of
        // looping forever.
        while (!pedido.filteredProducts.get(position).getNome().equals(nome)) {
            position++;
        }
        // The same row is reused for the note so that the note goes to the item just added.
        View row = row(pedido.productsListView, position);
        row.findViewById(R.id.iv_adicionar_produto).performClick();
        Store.idle();
        if (observacao != null) {
            row.findViewById(R.id.iv_adicionar_observacoes).performClick();
            answer(observacao);
        }
    }

    /** Opens a table's tab and takes its first order of one unit of each product named; returns the order screen. */
    static FazerPedidoActivity pedido(ActivityPrincipal main, int mesa, String... nomes) {
        // Always two people, and the first-order question is answered yes.
        FazerPedidoActivity pedido = start(FazerPedidoActivity.class, abrirMesa(main, mesa, 2, true));
        for (String nome : nomes) {
            adicionar(pedido, nome, null);
        }
        pedido.confirmOrderButton.performClick();
        Store.idle();
        return pedido;
    }

    /** A row's position in a list of order items, by the item's name. */
    static int posicao(java.util.List<OrderItem> itens, String nome) {
        for (int i = 0; i < itens.size(); i++) {
            if (itens.get(i).getItem().equals(nome)) {
                return i;
            }
        }
        // Returns -1 when no item has the name; passing that to row() fails.
        return -1;
    }

    /** A Bluetooth printer, connected as the printer screen leaves it; its output is read with {@link #impresso}. */
    static BluetoothSocket impressora() throws Exception {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        socket.connect();
        // Both fields are static, so the printer stays set for the rest of the test.
        PrinterConnection.socket = socket;
        AppConfig.printerConfigured = true;
        return socket;
    }

    /**
     * Returns everything written to the printer so far.
     */
    static String impresso(BluetoothSocket socket) throws Exception {
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        // ISO-8859-1 maps each byte to one char, so no byte is lost or rejected.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** How many children the app holds at a path. */
    static int count(String path) {
        int count = 0;
        // getChildren() is only an Iterable, so the children are counted by walking them.
        for (DataSnapshot child : Store.read(path).getChildren()) {
            count++;
        }
        return count;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before the test touches it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Store.idle();
        return activity;
    }

    /**
     * Holds only static steps, so it has no instances.
     */
    private Atendimento() {
    }
}
