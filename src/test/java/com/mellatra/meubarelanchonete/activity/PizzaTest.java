/*
 * Robolectric tests that drive the pizza screens of an establishment created by Store.signUp. Each
 * test then reads back what the screens wrote, through Store.read, after Store.idle lets pending
 * work finish. Four static helpers support the tests: registerFlavour fills and confirms the
 * register form, flavour finds a saved flavour by name, photo fetches a flavour's stored picture,
 * and latestDialog returns the last dialog shown. Screens are chained by building the next
 * activity from the intent the previous one started. Results return through receiveResult, so the
 * hand-off between screens matches the app's own path.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.config.AppConfig;
import app.order.print.OrderItem;
import app.order.print.Pizza;
import app.order.print.PizzaSettings;
import app.order.print.Tab;
import app.data.FirebaseProvider;
import app.sales.AppConstants;
import app.sales.AppState;
import testsupport.Store;

/** Pizza sizes, flavours and pizza orders, on an establishment registered through the app. */
@RunWith(RobolectricTestRunner.class)
public class PizzaTest {

    /** Registers a flavour on the register screen with the price of each size the settings offer. */
    static void registerFlavour(String sabor, String posicao, String mini, String pequena, String media) {
        // setup() runs the lifecycle up to resume, so the form's views exist before they are
        // filled.
        CadastrarPizzaActivity screen = Robolectric.buildActivity(CadastrarPizzaActivity.class).setup().get();
        screen.saborField.setText(sabor);
        screen.descricaoField.setText("Molho, queijo e " + sabor);
        screen.posicaoField.setText(posicao);
        screen.valorMini.setText(mini);
        screen.valorPequena.setText(pequena);
        screen.valorMedia.setText(media);
        // The medium cost is 12 for every flavour registered here, which is why the picker test
        // expects a cost of 12 whatever pair is chosen.
        screen.custoMedia.setText("12");
        screen.confirmarButton.performClick();
        // Waiting here means a caller's next read already sees the new flavour.
        idle();
    }

    /**
     * Scans the establishment's pizzas one by one, turning each into a Pizza and comparing its
     * stored name. It returns the first match, or null when none matches. The stored name can
     * differ from the typed one, as the register test shows, so callers pass the name as stored.
     */
    static DataSnapshot flavour(String sabor) {
        for (DataSnapshot pizza : read(AppConstants.establishmentId + "/pizzas").getChildren()) {
            if (sabor.equals(pizza.getValue(Pizza.class).getSabor())) {
                return pizza;
            }
        }
        return null;
    }

    static Task<byte[]> photo(String id) {
        // The photo lives at barelanchonete/<establishment>/fotosProdutos/<flavour id>, and reads
        // are capped at 1024 * 1024 = 1,048,576 bytes. Callers check getResult or isSuccessful on
        // the task straight away.
        return FirebaseProvider.getStorage().child("barelanchonete").child(AppConstants.establishmentId)
                .child("fotosProdutos").child(id).getBytes(1024 * 1024);
    }

    static AlertDialog latestDialog() {
        // Called again after each click, because every click that opens a dialog makes a new one
        // the latest.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sizesAreSwitchedOnWithTheirSlicesAndFlavoursAndSaved() {
        // A fresh establishment per test keeps each test's reads, all keyed by
        // AppConstants.establishmentId, apart from other tests.
        Store.signUp("Pizzaria Tamanhos");
        // With no flavour yet, the flavour picker leads to the pizza settings
        SelecionarSaborActivity picker = Robolectric.buildActivity(SelecionarSaborActivity.class,
                new Intent().putExtra("tamanho", "Média")).setup().get();
        // Let the picker's flavour load finish; with no flavours, the register button must be
        // showing.
        idle();
        assertEquals(View.VISIBLE, picker.botaoCadastrar.getVisibility());
        picker.botaoCadastrar.performClick();
        // Building the settings screen from the intent the picker started opens it as the app
        // itself would.
        ConfiguracoesPizzaActivity screen = Robolectric.buildActivity(ConfiguracoesPizzaActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // The new establishment offers mini, small and medium; the large size is off and its fields hidden
        assertTrue(screen.checkMedia.isChecked());
        assertFalse(screen.checkGrande.isChecked());
        // INVISIBLE rather than GONE, so the large size's fields keep their place in the layout.
        assertEquals(View.INVISIBLE, screen.fatiasGrande.getVisibility());

        // Ticking the large size makes its fields visible at once, before anything is saved.
        screen.checkGrande.performClick();
        assertEquals(View.VISIBLE, screen.fatiasGrande.getVisibility());
        screen.fatiasGrande.setText("10");
        screen.saboresGrande.setText("3");
        screen.checkMini.performClick();
        // An empty slice count for the small size, checked after saving.
        screen.fatiasPequena.setText("");
        // A count typed over the one shown, selected whole, replaces it
        screen.fatiasMedia.getText().replace(0, screen.fatiasMedia.length(), "6");
        assertEquals("6", screen.fatiasMedia.getText().toString());
        screen.botaoSalvar.performClick();
        idle();

        assertEquals("Configurações atualizadas", ShadowToast.getTextOfLatestToast());
        // The settings are stored as one record under configuracoes/configuracoesPizzas of the
        // establishment.
        PizzaSettings saved = read(AppConstants.establishmentId + "/configuracoes/configuracoesPizzas").getValue(PizzaSettings.class);
        assertTrue(saved.isTemPizzaGrande());
        assertEquals(10, saved.getNumeroFatiasPizzaGrande());
        assertEquals(3, saved.getNumeroSaboresPizzaGrande());
        assertEquals(6, saved.getNumeroFatiasPizzaMedia());
        assertFalse(saved.isTemPizzaMini());
        // An empty slice count is saved as 1 and shown so
        assertEquals(1, saved.getNumeroFatiasPizzaPequena());
        assertEquals("1", screen.fatiasPequena.getText().toString());
        // Saving also updates the settings the app holds in memory, not only the stored record.
        assertTrue(AppConfig.settings.isTemPizzaGrande());
    }

    @Test
    public void aFlavourIsRegisteredWithPricesAndPhotoThenEdited() throws Exception {
        Store.signUp("Pizzaria Cadastro");
        // A new establishment offers mini, small and medium, so those three prices are required
        // and the large one is not.
        CadastrarPizzaActivity screen = Robolectric.buildActivity(CadastrarPizzaActivity.class).setup().get();
        // Each size the establishment offers needs its price
        screen.confirmarButton.performClick();
        // With the form empty, the first missing field reported is the flavour name.
        assertEquals("Informe o sabor da pizza", ShadowToast.getTextOfLatestToast());
        screen.saborField.setText("Chocolate (branco)");
        screen.descricaoField.setText("Chocolate branco e morango");
        screen.posicaoField.setText("1");
        screen.valorMini.setText("20");
        screen.valorPequena.setText("30");
        screen.confirmarButton.performClick();
        // With mini and small priced, the missing medium price is the one reported.
        assertEquals("Informe o valor da pizza média", ShadowToast.getTextOfLatestToast());
        screen.valorMedia.setText("45.5");
        // The sweet option is stored as tipoPizza "doce".
        screen.doceRadio.performClick();
        screen.veganaCheck.setChecked(true);

        // A photo from the gallery, cut on the crop screen
        screen.imagemMemoriaButton.performClick();
        // The gallery button starts a chooser for a result rather than a plain activity.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A 40 by 30 red PNG is registered under the picked URI, so the screen can read real image
        // bytes through its content resolver.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // Returning the picked URI makes the screen start the crop screen, again for a result.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CortarImagemActivity cropScreen = Robolectric.buildActivity(CortarImagemActivity.class, crop).setup().get();
        // The crop screen's result code and intent are then handed back to the register screen
        // unchanged.
        cropScreen.statusCropImage(null);
        shadowOf(screen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        screen.confirmarButton.performClick();
        idle();

        assertEquals("Sabor de pizza cadastrado", ShadowToast.getTextOfLatestToast());
        // The stored name differs from the typed "Chocolate (branco)", so the lookup uses the
        // stored form.
        Pizza pizza = flavour("Chocolate  > branco").getValue(Pizza.class);
        assertEquals("doce", pizza.getTipoPizza());
        assertEquals(45.5, pizza.getValorTamanhoMedio(), 0);
        assertTrue(pizza.isTemTamanhoMini());
        assertFalse(pizza.isTemTamanhoGrande());
        assertTrue(pizza.isVegana());
        assertTrue(pizza.isFoto());
        String id = pizza.getId();
        // The foto flag goes with an upload whose bytes can be fetched under the flavour's id.
        assertTrue(photo(id).getResult().length > 0);
        // The form is cleared for the next flavour
        assertEquals("", screen.saborField.getText().toString());

        // Editing keeps the id and replaces the record, then closes the screen
        CadastrarPizzaActivity edit = Robolectric.buildActivity(CadastrarPizzaActivity.class,
                new Intent().putExtra("pizzaEmEdicao", pizza)).setup().get();
        // Passing pizzaEmEdicao puts the screen in edit mode, with the button reading Atualizar
        // and the saved type preselected.
        assertEquals("Atualizar", edit.confirmarButton.getText().toString());
        assertTrue(edit.doceRadio.isChecked());
        edit.valorMedia.setText("48");
        edit.removerCheck.setChecked(true);
        edit.confirmarButton.performClick();
        idle();
        assertEquals("Sabor de pizza atualizado", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // Reading by the first id shows the edit replaced the same record instead of adding a new
        // one.
        Pizza updated = read(AppConstants.establishmentId + "/pizzas/" + id).getValue(Pizza.class);
        assertEquals(48.0, updated.getValorTamanhoMedio(), 0);
        assertTrue(updated.isDesativado());
        // The foto flag survives the edit even though no new photo was chosen.
        assertTrue(updated.isFoto());
    }

    @Test
    public void flavoursAreListedInTheirOrderAndSearchedByName() {
        Store.signUp("Pizzaria Lista");
        // Portuguesa is registered first but has position 2, so the list must order by position,
        // not by insertion.
        registerFlavour("Portuguesa", "2", "20", "30", "40");
        registerFlavour("Calabresa", "1", "18", "28", "38");
        PizzasActivity screen = Robolectric.buildActivity(PizzasActivity.class).setup().get();
        idle();
        assertEquals("Calabresa", screen.pizzas.get(0).getSabor());
        assertEquals("Portuguesa", screen.pizzas.get(1).getSabor());
        // populateItems lays out the rows so getChildAt returns real views.
        shadowOf(screen.listaPizzas).populateItems();
        View row = screen.listaPizzas.getChildAt(1);
        // Row 1 is Portuguesa, whose medium price 40 is shown as "R$ 40,00".
        assertEquals("R$ 40,00", ((android.widget.TextView) row.findViewById(R.id.tv_valor_pizza_media)).getText().toString());
        // The large price is hidden because this establishment does not offer the large size.
        assertEquals(View.GONE, row.findViewById(R.id.tv_valor_pizza_grande).getVisibility());

        screen.campoSabor.setText("Port");
        // Typing in the search field filters the list; idle lets the filter finish.
        idle();
        assertEquals(1, screen.pizzas.size());
        assertEquals("Portuguesa", screen.pizzas.get(0).getSabor());

        // Picking a flavour and confirming opens it for editing
        shadowOf(screen.listaPizzas).populateItems();
        shadowOf(screen.listaPizzas).performItemClick(0);
        assertEquals("Editar pizza", screen.botaoConfirmar.getText().toString());
        screen.botaoConfirmar.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CadastrarPizzaActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Portuguesa", ((Pizza) edit.getParcelableExtra("pizzaEmEdicao")).getSabor());
        // After starting the edit, the button goes back to "Cadastrar" for the next pick.
        assertEquals("Cadastrar", screen.botaoConfirmar.getText().toString());
    }

    @Test
    public void anAdministratorDeletesAFlavourAndItsPhotoWithTheCodeShown() {
        Store.signUp("Pizzaria Exclui");
        registerFlavour("Marguerita", "1", "18", "28", "38");
        // The snapshot key is the flavour's id, used for both its record path and its photo path.
        String id = flavour("Marguerita").getKey();
        // A three-byte photo is stored so the test can check that deleting the flavour also
        // removes it.
        FirebaseProvider.getStorage().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos").child(id)
                .putBytes(new byte[]{1, 2, 3});
        PizzasActivity screen = Robolectric.buildActivity(PizzasActivity.class).setup().get();
        idle();
        shadowOf(screen.listaPizzas).populateItems();
        View remove = screen.listaPizzas.getChildAt(0).findViewById(R.id.iv_remover_pizza);
        assertEquals(View.VISIBLE, remove.getVisibility());

        remove.performClick();
        ((EditText) shadowOf(latestDialog()).getView()).setText("1");
        // The typed "1" is rejected: a toast reports it and the record stays.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Número incorreto", ShadowToast.getTextOfLatestToast());
        assertTrue(read(AppConstants.establishmentId + "/pizzas/" + id).exists());

        remove.performClick();
        ((EditText) shadowOf(latestDialog()).getView()).setText(screen.adapterPizzas.deleteCode);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sabor de pizza removido", ShadowToast.getTextOfLatestToast());
        assertFalse(read(AppConstants.establishmentId + "/pizzas/" + id).exists());
        assertFalse(photo(id).isSuccessful());

        // Other users see no remove icon
        AppState.userName = "garçom";
        registerFlavour("Atum", "2", "18", "28", "38");
        shadowOf(screen.listaPizzas).populateItems();
        assertEquals(View.GONE, screen.listaPizzas.getChildAt(0).findViewById(R.id.iv_remover_pizza).getVisibility());
    }

    @Test
    public void aTwoFlavourPizzaOrderedOnAnOpenTabIsWrittenAsOneItemOfTheTab() throws Exception {
        // signUp returns the main activity's controller; the main screen's buttons start each
        // service screen below.
        ActivityPrincipal main = Store.signUp("Pizzaria Pedido").get();
        registerFlavour("Calabresa", "1", "18", "28", "40");
        // Medium prices 40 and 50, which give the 45.0 item value below.
        registerFlavour("Portuguesa", "2", "20", "30", "50");
        // Table 1 is opened for two people on the start-service screen
        IniciarAtendimentoActivity open = Robolectric.buildActivity(IniciarAtendimentoActivity.class,
                Store.click(main, R.id.iv_iniciar_atendimento)).setup().get();
        idle();
        // Spinner position 1 is the table that later shows as table number 1 on the item and the
        // ticket.
        open.tableSpinner.setSelection(1);
        idle();
        open.peopleCountInput.setText("2");
        open.confirmButton.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Tab tab = null;
        // The loop keeps the last tab read; this new establishment has only the one just opened.
        for (DataSnapshot conta : read(AppConstants.establishmentId + "/contas").getChildren()) {
            tab = conta.getValue(Tab.class);
        }
        assertEquals("Mesa", tab.getTipo());
        java.io.InputStream printer = DeliveryTest.printer();
        // DeliveryTest.printer captures the printer output, and printOrder makes confirming an
        // order send its kitchen ticket.
        AppConfig.printOrder = true;
        // With a flavour registered, the tab screen and the table's row in service show the pizza button
        MesasFecharContaActivity fechar = Atendimento.start(MesasFecharContaActivity.class, Store.click(main, R.id.bt_fechar_conta));
        Atendimento.row(fechar.listView, 0).findViewById(R.id.iv_fechar_conta).performClick();
        ContaActivity conta = Atendimento.start(ContaActivity.class, shadowOf(fechar).getNextStartedActivity());
        assertTrue(conta.pizzaOrderButton.isShown());
        // The tab screen's pizza button opens the pizza order screen.
        conta.pizzaOrderButton.performClick();
        assertEquals(FazerPedidoPizzaActivity.class.getName(), shadowOf(conta).getNextStartedActivity().getComponent().getClassName());
        MesasEmAtendimentoActivity servico = Atendimento.start(MesasEmAtendimentoActivity.class, Store.click(main, R.id.iv_mesas_em_atendimento));
        View pizza = Atendimento.row(servico.accountsList, 0).findViewById(R.id.iv_pedir_pizza);
        assertEquals(View.VISIBLE, pizza.getVisibility());
        pizza.performClick();
        // The starting intent carries identificadorPedido, which names both the draft node and the
        // order node checked later.
        Intent start = shadowOf(servico).getNextStartedActivity();
        ActivityController<FazerPedidoPizzaActivity> controller = Robolectric.buildActivity(FazerPedidoPizzaActivity.class, start).setup();
        FazerPedidoPizzaActivity screen = controller.get();
        assertEquals(View.GONE, screen.tvPizzaGrande.getVisibility());
        // Flavour selection stays disabled until a size is chosen, and the large size is hidden
        // because it is not offered.
        assertFalse(screen.btSelecionarSabores.isEnabled());

        screen.tvPizzaMedia.performClick();
        // The medium size comes from the default settings: 4 slices and up to 2 flavours.
        assertEquals("Fatia(s): 4 / Sabor(es): 2", screen.tvNumeroSabores.getText().toString());
        screen.btSelecionarSabores.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The flavour picker is started with request code 100, and its result is routed back by
        // that code.
        assertEquals(100, pick.requestCode);
        SelecionarSaborActivity flavours = Robolectric.buildActivity(SelecionarSaborActivity.class, pick.intent).setup().get();
        idle();
        shadowOf(flavours.listView).populateItems();
        shadowOf(flavours.listView).performItemClick(0);
        // Positions 0 and 1 are Calabresa and Portuguesa, by their registered positions.
        shadowOf(flavours.listView).performItemClick(1);
        flavours.botaoConfirmar.performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(flavours).getResultCode(), shadowOf(flavours).getResultIntent());
        // Receiving the picker's result writes a draft under pedidosPizza/<order>/<draft id>.
        idle();

        // The draft waits under pedidosPizza, where its notes are added from its row
        String pedido = start.getStringExtra("identificadorPedido");
        assertEquals(1, screen.pizzaOrders.size());
        assertTrue(read(AppConstants.establishmentId + "/pedidosPizza/" + pedido + "/" + screen.pizzaOrders.get(0).getId()).exists());
        shadowOf(screen.lvPedidos).populateItems();
        // The row shows the icon of its own size
        ImageView tamanho = screen.lvPedidos.getChildAt(0).findViewById(R.id.iv_tamanho_pedido_pizza);
        // The row's size icon is the medium drawable, matching the chosen size.
        assertEquals(R.drawable.pizza_media, shadowOf(tamanho.getDrawable()).getCreatedFromResId());
        screen.lvPedidos.getChildAt(0).findViewById(R.id.iv_observacoes_pizza).performClick();
        ((EditText) shadowOf(latestDialog()).getView()).setText("Sem cebola");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sem cebola", screen.pizzaOrders.get(0).getObservacoes());

        // Confirming copies the draft, notes included, into pedidos/<tab id>/<order>/<draft id>
        // and prints the ticket.
        screen.btConfirmarPedido.performClick();
        idle();
        OrderItem item = read(AppConstants.establishmentId + "/pedidos/" + tab.getId() + "/" + pedido + "/"
                + screen.pizzaOrders.get(0).getId()).getValue(OrderItem.class);
        assertTrue(item.isPizza());
        assertEquals("Média", item.getTamanho());
        assertEquals("Calabresa, Portuguesa", item.getSabor());
        // 45.0 is the average of the medium prices: (40 + 50) / 2.
        assertEquals(45.0, item.getValorTotal(), 0.001);
        assertEquals("Sem cebola", item.getObservacoes());
        assertEquals("Preparando produto", item.getStatus());
        assertEquals(1, item.getNumeroMesa());
        // The kitchen ticket goes straight to the printer
        String ticket = DeliveryTest.printed(printer);
        assertTrue(ticket.contains(">> MESA 1 <<"));
        // The ticket writes the size as "Media", without the accent the stored item has.
        assertTrue(ticket.contains("1 - Pizza Media Calabresa, Portuguesa"));
        assertTrue(ticket.contains("Obs: Sem cebola"));
        assertTrue(screen.isFinishing());
        // Destroying the order screen removes its pedidosPizza draft node.
        controller.pause().stop().destroy();
        idle();
        assertFalse(read(AppConstants.establishmentId + "/pedidosPizza/" + pedido).exists());
    }

    @Test
    public void theFlavourPickerKeepsToTheSizesLimitAndPricesTheAverage() {
        Store.signUp("Pizzaria Sabores");
        registerFlavour("Calabresa", "1", "18", "28", "40");
        registerFlavour("Portuguesa", "2", "20", "30", "50");
        registerFlavour("Atum", "3", "20", "30", "60");
        // These extras set up the picker the same way the order screen does for a medium pizza.
        Intent start = new Intent().putExtra("tamanho", "Média").putExtra("numeroFatias", 4).putExtra("numeroSabores", 2);
        SelecionarSaborActivity screen = Robolectric.buildActivity(SelecionarSaborActivity.class, start).setup().get();
        idle();
        ListView list = screen.listView;
        shadowOf(list).populateItems();
        assertEquals("Escolha até 2 sabores", screen.tvExplicacao.getText().toString());
        // Row 0 is Calabresa, position 1, showing its medium price of 40.
        assertEquals("R$ 40,00", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_valor_pizza)).getText().toString());
        assertFalse(screen.botaoConfirmar.isEnabled());

        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        // A flavour already chosen is refused with a toast, and the selection is left unchanged.
        assertEquals("Sabor já selecionado", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(2);
        // Position 2 is Atum; after it, the limit of two is reached, so Portuguesa at position 1
        // is refused.
        shadowOf(list).performItemClick(1);
        assertEquals("Você já escolheu os 2 sabores", ShadowToast.getTextOfLatestToast());
        assertEquals("Calabresa, Atum", screen.tvSaboresSelecionados.getText().toString());
        // The price is the average of the chosen flavours' medium prices: (40 + 60) / 2 = 50.
        assertEquals("R$ 50,00", screen.tvValor.getText().toString());

        // A long press takes a flavour back out
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        shadowOf(list).performItemClick(1);
        // With Calabresa and Portuguesa chosen, the average is (40 + 50) / 2 = 45.
        assertEquals("R$ 45,00", screen.tvValor.getText().toString());
        assertTrue(screen.botaoConfirmar.isEnabled());

        screen.botaoConfirmar.performClick();
        // Confirming finishes the picker with RESULT_OK and the chosen names, size, price and
        // cost.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Calabresa, Portuguesa", result.getStringExtra("saboresSelecionados"));
        assertEquals("Média", result.getStringExtra("tamanho"));
        assertEquals(45.0, result.getDoubleExtra("valor", 0), 0.001);
        // Both flavours cost 12, so the returned cost is 12.
        assertEquals(12.0, result.getDoubleExtra("custo", 0), 0.001);
    }
}
