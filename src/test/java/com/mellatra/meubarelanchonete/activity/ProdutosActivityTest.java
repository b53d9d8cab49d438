/*
 * Exercises the product (menu item) screens: the list with its search, the registration and edit
 * form, the crop screen, deletion and the stock report. Products are saved under
 * establishmentId/produtos/<id> in the store, and photos are saved in Firebase Storage under the
 * same id. Each test signs up a fresh bar, builds screens through the static helpers and chains
 * them by handing each screen's next started intent to the one it opens. Store.idle lets listeners
 * and uploads finish before the stored record, the photo bytes or the list adapter are checked.
 * Camera, gallery and barcode results are fed back with receiveResult, as the other apps would
 * return them.
 */
package com.mellatra.meubarelanchonete.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Store.idle;
import static testsupport.Store.read;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.mellatra.meubarelanchonete.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.order.print.Produto;
import app.sales.AppConstants;
import app.sales.AppState;
import jxl.Sheet;
import jxl.Workbook;
import testsupport.Store;

/** The menu items: list and search, register and edit with photo and barcode, delete, stock report. */
@RunWith(RobolectricTestRunner.class)
public class ProdutosActivityTest {

    /**
     * A camera photo, cropped, is stored with the product and shown in its row, and the list
     * filters by name as the search text changes.
     */
    @Test
    public void itemWithACroppedCameraPhotoIsListedWithThePhotoAndFoundBySearch() throws IOException {
        Store.signUp("Bar Produtos Foto");
        ProdutosActivity menu = menu();
        CadastrarProdutoActivity form = newItem(menu, "Coxinha", "6.5");
        // the form's first load created the default category and selected it
        assertEquals("Sem categoria", form.spCategorias.getSelectedItem());
        takePhoto(form);
        form.btSalvar.performClick();
        idle();
        assertEquals("Produto cadastrado", ShadowToast.getTextOfLatestToast());

        // The new item is the only entry in the screen's list, and its id is used to read the
        // saved record back.
        Produto stored = stored(menu.arrayListEstoque.get(0).getId());
        assertEquals("Comida", stored.getTipoProduto());
        assertEquals("Sem categoria", stored.getCategoria());
        // Food is the default type, and 30 is the stock that fill types in.
        assertEquals(30, stored.getQuantidade());
        assertTrue(stored.isFoto());
        View row = row(menu, 0);
        assertEquals("Coxinha", ((TextView) row.findViewById(R.id.tv_list_nome_produto)).getText().toString());
        // The typed value "6.5" is shown in reais with a comma decimal.
        assertEquals("R$ 6,50", ((TextView) row.findViewById(R.id.tv_list_valor_produto)).getText().toString());
        // The row's photo is loaded asynchronously, so the test waits before reading its drawable.
        idle();
        // the row's photo is decoded from the bytes stored under the item's id
        Bitmap foto = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_list_foto_produto)).getDrawable()).getBitmap();
        // Robolectric bitmaps remember the bytes they were decoded from, so the row's image is
        // compared against the bytes downloaded from storage.
        assertArrayEquals(photo(stored.getId()).getResult(), shadowOf(foto).getCreatedFromBytes());

        // Search ignores case: "COX" finds Coxinha and "pastel" finds nothing, each change
        // refiltering the list at once.
        menu.etNomeProduto.setText("COX");
        assertEquals(1, menu.lvEstoque.getCount());
        menu.etNomeProduto.setText("pastel");
        assertEquals(0, menu.lvEstoque.getCount());
    }

    /**
     * When categories exist before the form first opens, the first one is preselected and the item
     * takes whichever one is chosen.
     */
    @Test
    public void anItemTakesACategoryMadeBeforeTheFormFirstOpened() {
        Store.signUp("Bar Produtos Categoria");
        // The categories screen is opened from the admin screen's button, with the intent that
        // button started.
        ConfiguracoesActivity admin = start(ConfiguracoesActivity.class, new Intent());
        CategoriasActivity categorias = start(CategoriasActivity.class, Store.click(admin, R.id.bt_categorias));
        for (String nome : new String[] {"Bebidas", "Porções"}) {
            categorias.campoNomeCategoria.setText(nome);
            categorias.botaoCadastrar.performClick();
            idle();
        }
        ProdutosActivity menu = menu();
        CadastrarProdutoActivity form = newItem(menu, "Batata frita", "20");
        // "Bebidas" was created first, so it is the first entry and is preselected.
        assertEquals("Bebidas", form.spCategorias.getSelectedItem());
        form.spCategorias.setSelection(1);
        form.btSalvar.performClick();
        idle();
        assertEquals("Porções", stored(menu.arrayListEstoque.get(0).getId()).getCategoria());
    }

    @Test
    public void editingAnItemFromItsRowKeepsItsIdAndTakesAGalleryPhotoAndAScannedBarcode() throws IOException {
        Store.signUp("Bar Produtos Edicao");
        // the settings' barcode switch, as the main screen mirrors it
        AppConfig.utilizarCodigoDeBarras = true;
        ProdutosActivity menu = menu();
        newItem(menu, "Suco", "8").btSalvar.performClick();
        idle();
        // This id is checked again after the edit, to show that the edit updated the record
        // instead of adding one.
        String id = menu.arrayListEstoque.get(0).getId();

        row(menu, 0).findViewById(R.id.iv_editar_produto).performClick();
        CadastrarProdutoActivity form = start(CadastrarProdutoActivity.class, shadowOf(menu).getNextStartedActivity());
        // Opened from a row, the form is in edit mode: the button reads "Atualizar" and the fields
        // hold the item.
        assertEquals("Atualizar", form.btSalvar.getText().toString());
        assertEquals("Suco", form.etNomeProduto.getText().toString());
        form.rbBebida.performClick();
        form.etValorProduto.setText("9");

        form.btImagemMemoria.performClick();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        // The gallery button opens a chooser; its result is answered with the URI of a JPEG
        // written to the cache directory.
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.jpg");
        writePicture(picture.getPath());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(form);

        form.btCodigoBarra.performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        // The scanner's result comes back in the "SCAN_RESULT" extra and fills the barcode field.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891234567895"));
        assertEquals("7891234567895", form.etCodigoBarra.getText().toString());

        form.btSalvar.performClick();
        idle();
        assertEquals("Produto atualizado", ShadowToast.getTextOfLatestToast());
        // After an update the form closes itself. The stored record under the same id holds the
        // new value, type, barcode and photo.
        assertTrue(form.isFinishing());
        Produto stored = stored(id);
        assertEquals(9.0, stored.getValor(), 0);
        assertEquals("Bebida", stored.getTipoProduto());
        assertEquals("7891234567895", stored.getCodigoDeBarra());
        assertTrue(stored.isFoto());
        assertTrue(photo(id).isSuccessful());
        assertEquals(1, menu.lvEstoque.getCount());
    }

    /**
     * Names with a '+', names with nothing left after cleaning, names already taken and zero stock
     * are refused with their toasts. Parentheses in a name are turned into hyphens.
     */
    @Test
    public void theFormRefusesAPlusSignAnEmptyNameATakenNameAndNoStockAndCleansTheRest() {
        Store.signUp("Bar Produtos Regras");
        ProdutosActivity menu = menu();
        CadastrarProdutoActivity form = newItem(menu, "Suco (500ml)", "8");
        form.btSalvar.performClick();
        idle();
        // "(" and ")" are each replaced by "-" in the stored name.
        assertEquals("Suco -500ml-", menu.arrayListEstoque.get(0).getNome());

        // Each row holds a name, a stock and the toast expected. "..." counts as empty, and "Suco
        // (500ml)" clashes with the cleaned name saved above.
        String[][] refused = {
                {"Chopp + fritas", "30", "Não é possível cadastrar produtos com o sinal '+' no nome"},
                {"...", "30", "Informe o nome do produto"},
                {"Suco (500ml)", "30", "Não é possível cadastrar dois produtos com o mesmo nome"},
                {"Pastel", "0", "Informe a quantidade em estoque deste produto"}};
        for (String[] item : refused) {
            // fill resets every field on each pass, so only the name and stock differ between
            // cases.
            fill(form, item[0], "8");
            form.etQuantidade.setText(item[1]);
            form.btSalvar.performClick();
            idle();
            // The name is the assertion's message, so a failure says which case was not refused.
            assertEquals(item[0], item[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused entries reached the list.
        assertEquals(1, menu.arrayListEstoque.size());
    }

    /**
     * Deleting asks for a code from the dialog. A wrong code keeps the item; the right one removes
     * its record and its photo. With a tab open, deletion is refused before any dialog appears.
     */
    @Test
    public void deletingAnItemTakesTheCodeShownRemovesItsPhotoAndIsRefusedWhileTabsAreOpen() throws IOException {
        // The controller is kept so that the main screen can later be paused and resumed around
        // opening a tab.
        ActivityController<ActivityPrincipal> main = Store.signUp("Bar Produtos Remocao");
        ProdutosActivity menu = menu();
        CadastrarProdutoActivity form = newItem(menu, "Pastel", "7");
        takePhoto(form);
        form.btSalvar.performClick();
        idle();
        String id = menu.arrayListEstoque.get(0).getId();
        View remover = row(menu, 0).findViewById(R.id.bt_list_remover_produto);
        assertEquals(View.VISIBLE, remover.getVisibility());

        remover.performClick();
        confirm("999x");
        assertEquals("Número incorreto", ShadowToast.getTextOfLatestToast());
        assertEquals(1, menu.lvEstoque.getCount());

        remover.performClick();
        // The code is taken from the dialog's message: the digits after "informe o código " and
        // before the next space. (?s) lets the pattern span line breaks.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        confirm(message.replaceAll("(?s).*informe o código (\\d+) .*", "$1"));
        assertEquals("Produto removido", ShadowToast.getTextOfLatestToast());
        assertFalse(read(AppConstants.establishmentId + "/produtos/" + id).exists());
        // The photo's download task fails once the file is removed from storage.
        assertFalse(photo(id).isSuccessful());
        assertEquals(0, menu.lvEstoque.getCount());

        newItem(menu, "Empada", "7").btSalvar.performClick();
        idle();
        // a table's tab opened from the main screen, which then counts the tabs as open
        main.get().iniciarAtendimentoIcon.performClick();
        // The main screen is paused while the opening screen runs and resumed afterwards, so it
        // recounts the open tabs.
        main.pause();
        IniciarAtendimentoActivity opening = start(IniciarAtendimentoActivity.class, shadowOf(main.get()).getNextStartedActivity());
        idle();
        // Position 1 of the table spinner picks a table, and two people are entered.
        opening.tableSpinner.setSelection(1);
        opening.peopleCountInput.setText("2");
        opening.confirmButton.performClick();
        main.resume();
        idle();
        // The dialog history is cleared so that the null below shows the refusal opened no dialog.
        ShadowAlertDialog.reset();
        row(menu, 0).findViewById(R.id.bt_list_remover_produto).performClick();
        assertEquals("Não é possível remover um produto com atendimento(s) sendo realizado(s)", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the flag lives as long as the process: later tests start without this tab
        AppState.scanning = false;
    }

    /**
     * The report lists every product grouped by type, with stock counts and totals, and is offered
     * only to the administrator.
     */
    @Test
    public void stockReportListsEachItemWithTheTotalsAndIsOfferedOnlyToTheAdministrator() throws Exception {
        Store.signUp("Bar Produtos Estoque");
        ProdutosActivity menu = menu();
        newItem(menu, "Coxinha", "6.5").btSalvar.performClick();
        CadastrarProdutoActivity form = newItem(menu, "Cerveja", "9");
        form.rbBebidaAlcoolica.performClick();
        form.etCustoProduto.setText("4");
        form.etQuantidade.setText("24");
        form.btSalvar.performClick();
        form = newItem(menu, "Chopp", "15");
        form.rbBebida.performClick();
        // Charging by weight reveals the litre option, and choosing it relabels the stock field in
        // litres.
        form.cbCobrancaPorPeso.performClick();
        assertEquals(View.VISIBLE, form.rbLitro.getVisibility());
        form.rbLitro.performClick();
        assertEquals("Estoque (l)", form.tvEstoque.getText().toString());
        form.etCustoProduto.setText("10");
        form.etQuantidade.setText("12.5");
        form.btSalvar.performClick();
        idle();
        Produto chopp = null;
        // The list order is not relied on, so Chopp is found by name.
        for (Produto item : menu.arrayListEstoque) {
            chopp = item.getNome().equals("Chopp") ? item : chopp;
        }
        assertEquals("Litro", chopp.getCobrancaUnidade());
        // A product sold by the litre keeps its 12.5 stock in quantidadeKg.
        assertEquals(12.5, chopp.getQuantidadeKg(), 0);

        // A fresh RoboMenu is prepared by hand, since the screen adds its options in
        // onPrepareOptionsMenu with item id 200.
        RoboMenu options = new RoboMenu(menu);
        menu.onPrepareOptionsMenu(options);
        assertEquals("Gerar relatório", options.findItem(200).getTitle().toString());
        shadowOf(menu).clickMenuItem(200);
        idle();
        // The report is shared through a chooser; the real share intent is inside EXTRA_INTENT,
        // and the file is in its EXTRA_STREAM.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Sheet sheet = Workbook.getWorkbook(new File(file.getPath())).getSheet(0);
        // ordered by type: drink, alcoholic drink, food
        assertEquals("Chopp", sheet.getCell(0, 2).getContents());
        assertEquals("Cerveja", sheet.getCell(0, 3).getContents());
        // Column 2 of the Cerveja row is its stock of 24.
        assertEquals("24", sheet.getCell(2, 3).getContents());
        assertEquals("Coxinha", sheet.getCell(0, 4).getContents());
        // The last two rows hold the litre total and the stock cost total, in that order from the
        // bottom.
        assertEquals("Valor total (custo) em estoque R$", sheet.getCell(0, sheet.getRows() - 1).getContents());
        assertEquals("Total de litros (l)", sheet.getCell(0, sheet.getRows() - 2).getContents());
        // 30 x 2,50 + 24 x 4,00 + 12,5 l x 10,00
        assertEquals("296,00", sheet.getCell(1, sheet.getRows() - 1).getContents());

        // With a user name other than the administrator's, the same preparation adds no options.
        AppState.userName = "garçom";
        options = new RoboMenu(menu);
        menu.onPrepareOptionsMenu(options);
        assertEquals(0, options.size());
    }

    /** The menu screen, started the way the settings' "Cardápio" button starts it. */
    static ProdutosActivity menu() {
        // Waits after start so that the store's products load into the list.
        ProdutosActivity menu = start(ProdutosActivity.class, new Intent());
        idle();
        return menu;
    }

    /** The item form from the menu screen's "Cadastrar" button, filled with an item. */
    static CadastrarProdutoActivity newItem(ProdutosActivity menu, String nome, String valor) {
        // The menu screen's button starts the form; the intent it started is handed to the new
        // form, and the test waits for its categories to load.
        menu.btSalvarProduto.performClick();
        CadastrarProdutoActivity form = start(CadastrarProdutoActivity.class, shadowOf(menu).getNextStartedActivity());
        idle();
        fill(form, nome, valor);
        return form;
    }

    /**
     * Fills every field with valid values, so a caller changes only what it tests: cost 2.5, stock
     * 30, alert at 5.
     */
    static void fill(CadastrarProdutoActivity form, String nome, String valor) {
        form.etNomeProduto.setText(nome);
        form.etDescricaoProduto.setText("Da casa");
        form.etPosicaoProduto.setText("1");
        form.etValorProduto.setText(valor);
        form.etCustoProduto.setText("2.5");
        form.etQuantidade.setText("30");
        form.etQuantidadeAlerta.setText("5");
    }

    /** The camera button: the camera app writes its picture where the intent says, then the crop screen. */
    static void takePhoto(CadastrarProdutoActivity form) throws IOException {
        // The camera permission is granted and a camera activity is registered for
        // ACTION_IMAGE_CAPTURE, so the capture intent resolves in Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(capture, camera);
        form.btTirarFoto.performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        // The form names the output file in EXTRA_OUTPUT; the fake camera writes its JPEG there.
        String picture = ((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        writePicture(picture);
        // Robolectric does not read real image sizes, so the decoded size is hinted as 40 × 30, a
        // landscape picture.
        ShadowBitmapFactory.provideWidthAndHeightHints(picture, 40, 30);
        // A camera that wrote to EXTRA_OUTPUT returns no data, so the result intent is null.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, null);
        crop(form);
    }

    /** The crop screen the form started: turned right (a landscape picture stands up), then cut with its button. */
    static void crop(CadastrarProdutoActivity form) {
        Intent started = shadowOf(form).getNextStartedActivity();
        CortarImagemActivity cortar = start(CortarImagemActivity.class, started);
        Bitmap shown = ((BitmapDrawable) cortar.cropView.getDrawable()).getBitmap();
        assertTrue(shadowOf(cortar).clickMenuItem(R.id.girar_direita));
        // After turning right, the new height equals the old width.
        assertEquals(shown.getWidth(), ((BitmapDrawable) cortar.cropView.getDrawable()).getBitmap().getHeight());
        ViewGroup screen = (ViewGroup) cortar.cropView.getParent();
        // The last child of the crop view's parent is the cut button.
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        assertTrue(cortar.isFinishing());
        // The crop screen's result code and intent are handed back to the form, which then marks
        // that it has a photo.
        shadowOf(form).receiveResult(started, shadowOf(cortar).getResultCode(), shadowOf(cortar).getResultIntent());
        assertTrue(form.temFoto);
    }

    static void writePicture(String path) throws IOException {
        // A 40 × 30 solid red JPEG, matching the size hinted for decoding.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Types the code into the latest dialog's EditText, presses its positive button and waits for
     * the outcome.
     */
    static void confirm(String code) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static View row(ProdutosActivity menu, int position) {
        // Passing no convertView makes the adapter build a fresh row from its current list.
        return menu.lvEstoque.getAdapter().getView(position, null, menu.lvEstoque);
    }

    static Produto stored(String id) {
        return read(AppConstants.establishmentId + "/produtos/" + id).getValue(Produto.class);
    }

    /**
     * Downloads the product's photo with no size limit, from
     * barelanchonete/<establishment>/fotosProdutos/<id>.
     */
    static Task<byte[]> photo(String id) {
        return FirebaseStorage.getInstance().getReference().child("barelanchonete/" + AppConstants.establishmentId
                + "/fotosProdutos/" + id).getBytes(Long.MAX_VALUE);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume until it is visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
