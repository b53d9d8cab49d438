/*
 * Runs the screen that creates or edits one product record. When a Produto arrives in the
 * "produtoEmEdicao" extra, the form is filled from it. Otherwise the form starts empty. The save
 * handler checks and cleans the input, builds a new Produto and writes it under its id through
 * produtoRepositorio.referencia. A photo picked from the gallery or taken with the camera passes
 * through CortarImagemActivity, and the cropped bytes are uploaded to Firebase Storage under that
 * same id. Category choices come from the static CategoriaCache.categorias, and duplicate names
 * are checked against the static AppState.items. Database listeners attached here are removed in
 * onDestroy.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DatabaseReference;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.data.FirebaseProvider;

import app.store.ProdutoRepository;

import app.listeners.CategoriasLoadListener;
import app.listeners.EmptyFieldCheck;
import app.listeners.QueryHelpers;

import app.order.print.Category;
import app.order.print.Produto;

import app.config.AppConfig;

import com.mellatra.meubarelanchonete.activity.ContasLoadListener;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.CategoriaCache;
import app.sales.PermissionHelper;

import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;



import com.google.firebase.storage.StorageReference;

/**
 * Form state lives in public fields, not in a model object. The edit or new mode is held in two
 * places: produtoEmEdicao and the label of btSalvar. The save handler picks its branch from the
 * label, so the two must stay consistent.
 */
public class CadastrarProdutoActivity extends AppCompatActivity {

    // region Campos

    public Toolbar toolbar;
    /**
     * etQuantidade and etQuantidadeAlerta hold whole units, or kilograms or litres when
     * cbCobrancaPorPeso is checked. The save handler parses them differently in each case.
     */
    public EditText etNomeProduto, etPosicaoProduto,
            etDescricaoProduto, etValorProduto, etCustoProduto, etQuantidade, etQuantidadeAlerta, etServeNPessoas;
    public Button btSalvar, btLimpar;
    public RadioButton rbComida, rbBebida, rbBebidaAlcoolica, rbOutros, rbQuilo, rbLitro;
    public ImageButton btTirarFoto, btImagemMemoria, btCodigoBarra, btNovaCategoria;
    public ImageView ivFotoProduto;
    public CheckBox cbRequerPreparo;
    public CheckBox cbSemGluten;
    public CheckBox cbSemLactose;
    public CheckBox cbVegana;
    public CheckBox cbRemoverTemporariamente;
    public CheckBox cbCobrancaPorPeso;
    public EditText etCodigoBarra;
    public TextView tvCodigoBarra;
    public TextView tvValor;
    public TextView tvEstoque;
    public Spinner spCategorias;

    /**
     * Backing list of the category spinner's adapter, in the same order as
     * CategoriaCache.categorias. It stays null until preencherSpinnerCategorias first runs, and
     * onResume uses that null as the signal to load categories again.
     */
    public ArrayList<String> nomesCategorias;

    /**
     * Category id of the product being edited. selecionarCategoriaDoProduto uses it to find the
     * spinner position, and both reset paths set it to "".
     */
    public String idCategoria;
    /**
     * Spinner position used when a product has no category, or when a reset starts over from the
     * top of the list.
     */
    public static final int indiceZero = 0;

    /**
     * Absolute path of the image handed to the crop screen as "file". It is the camera's temporary
     * file, or the path returned by AppUtils.saveImageToGallery for a gallery pick.
     */
    public String caminhoFoto;
    /**
     * Latest preview bitmap. It is replaced by the cropped image when cropping succeeds, and is
     * never uploaded itself.
     */
    public Bitmap bitmapFoto = null;
    /**
     * Cropped image bytes from the "fotoCortada" extra. These are the bytes salvarFoto uploads on
     * save.
     */
    public byte[] bytesFoto;
    /**
     * Passed to AppUtils.scaleBitmap. It also decides whether EXIF rotation runs after a camera
     * shot.
     */
    public String modeloAparelho = AppUtils.deviceModel();
    /**
     * True when the edited product already had a photo, or after a crop decoded successfully.
     * Together with bytesFoto it decides whether save uploads anything.
     */
    public boolean temFoto;
    /**
     * Kept in step with tipoProduto by definirTipoProduto. It is true only for "Bebida alcoólica".
     */
    public boolean bebidaAlcoolica = false;

    /**
     * Null means a new product. It is read from the intent extras in onCreate and checked again in
     * preencherSpinnerCategorias and definirTipoProduto.
     */
    public Produto produtoEmEdicao;
    public String idProdutoEmEdicao;
    /**
     * Defaults to "Comida" to match rbComida, which is also the state both reset paths return to.
     */
    public String tipoProduto = "Comida";
    public String[] permissoesCamera = new String[]{Manifest.permission.CAMERA};

    /**
     * Kept as a field so onDestroy can detach categoriasListener from the same query source it was
     * attached to.
     */
    public DatabaseReference categoriasRef;
    public CategoriasLoadListener categoriasListener;

    /**
     * Set only when the save handler starts loading products because AppState.items was null.
     * onDestroy detaches produtosListener through it.
     */
    public DatabaseReference produtosRef;
    public ContasLoadListener produtosListener;

    /**
     * Its referencia is the node products are written to, keyed by product id.
     */
    public ProdutoRepository produtoRepositorio;

    // endregion

    // region Ciclo de vida

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastrar_produto);

        toolbar = findViewById(R.id.toolbar_produtos);

        etNomeProduto = findViewById(R.id.et_nome_produto);
        etDescricaoProduto = findViewById(R.id.et_descricao_produto);
        etPosicaoProduto = findViewById(R.id.et_posicao_produto);
        etValorProduto = findViewById(R.id.et_valor_produto);
        etCustoProduto = findViewById(R.id.et_custo_produto);
        etQuantidade = findViewById(R.id.et_quantidade_produto);
        etQuantidadeAlerta = findViewById(R.id.et_quantidade_alerta_produto);
        etServeNPessoas = findViewById(R.id.et_serve_n_pessoas);
        TextView tvServeNPessoas = findViewById(R.id.tv_serve_n_pessoas);
        btSalvar = findViewById(R.id.bt_salvar_produto);
        btLimpar = findViewById(R.id.bt_limpar_produto);
        cbRequerPreparo = findViewById(R.id.cb_requer_preparo);
        rbComida = findViewById(R.id.rb_tipo_comida);
        rbBebida = findViewById(R.id.rb_tipo_bebida);
        rbBebidaAlcoolica = findViewById(R.id.rb_tipo_bebida_alcoolica);
        rbOutros = findViewById(R.id.rb_tipo_outros);
        btTirarFoto = findViewById(R.id.ib_tirar_foto_produto);
        ivFotoProduto = findViewById(R.id.iv_foto_produto);
        cbSemGluten = findViewById(R.id.cb_sem_gluten);
        cbSemLactose = findViewById(R.id.cb_sem_lactose);
        cbVegana = findViewById(R.id.cb_vegana);
        cbRemoverTemporariamente = findViewById(R.id.cb_remover_temporariamente);
        cbCobrancaPorPeso = findViewById(R.id.cb_cobranca_por_peso);
        btImagemMemoria = findViewById(R.id.ib_imagem_memoria);
        etCodigoBarra = findViewById(R.id.et_codigo_barra_produto);
        btCodigoBarra = findViewById(R.id.ib_codigo_barra_produto);
        tvCodigoBarra = findViewById(R.id.tv_codigo_barra_produto);
        tvValor = findViewById(R.id.tv_valor_produto);
        tvEstoque = findViewById(R.id.tv_estoque);
        rbQuilo = findViewById(R.id.rb_tipo_quilo);
        rbLitro = findViewById(R.id.rb_tipo_litro);
        spCategorias = findViewById(R.id.sp_categorias);
        btNovaCategoria = findViewById(R.id.ib_nova_categoria);

        // This title is replaced with "Editar item" further down when a product is passed in for
        // editing.
        toolbar.setTitle("Novo item");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        etNomeProduto.requestFocus();

        // Must run before any database or storage path is built, because those paths read
        // AppConstants.establishmentId.
        AppUtils.loadEstablishmentId(getApplicationContext());
        produtoRepositorio = new ProdutoRepository();

        // This runs before produtoEmEdicao is read. If the cache is already filled, the spinner is
        // populated now with the default selection, and selecionarCategoriaDoProduto further down
        // then moves it to the edited product's category.
        carregarCategorias();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            produtoEmEdicao = bundle.getParcelable("produtoEmEdicao");
        }

        // The barcode field, button and label appear only when this configuration flag is on.
        if (AppConfig.utilizarCodigoDeBarras) {
            etCodigoBarra.setVisibility(View.VISIBLE);
            btCodigoBarra.setVisibility(View.VISIBLE);
            tvCodigoBarra.setVisibility(View.VISIBLE);
        }

        // Edit mode: each form control is filled from the product passed in, and the buttons are
        // relabelled so the save handler takes its update branch.
        if (produtoEmEdicao != null) {
            idProdutoEmEdicao = produtoEmEdicao.getId();

            etNomeProduto.setText(produtoEmEdicao.getNome());
            etDescricaoProduto.setText(produtoEmEdicao.getDescricao());
            // Concatenating with "" turns numbers into text. For example, posicao 3 shows "3" and
            // valor 12.5 shows "12.5".
            etPosicaoProduto.setText("" + produtoEmEdicao.getPosicao());
            etValorProduto.setText("" + produtoEmEdicao.getValor());
            etCustoProduto.setText("" + produtoEmEdicao.getCusto());
            etServeNPessoas.setText("" + produtoEmEdicao.getServeNPessoas());
            btSalvar.setText("Atualizar");
            btLimpar.setText("Cancelar edição");
            cbRemoverTemporariamente.setChecked(produtoEmEdicao.isDesativado());
            cbCobrancaPorPeso.setChecked(produtoEmEdicao.isCobrancaPorPeso());

            // Unit choice: a stored "Quilo" checks rbQuilo, any other non-empty value checks
            // rbLitro, and a null or empty value falls back to rbQuilo.
            if (cbCobrancaPorPeso.isChecked()) {
                rbQuilo.setVisibility(View.VISIBLE);
                rbLitro.setVisibility(View.VISIBLE);

                if (produtoEmEdicao.getCobrancaUnidade() != null && !produtoEmEdicao.getCobrancaUnidade().isEmpty()) {
                    if (produtoEmEdicao.getCobrancaUnidade().equals("Quilo")) {
                        rbQuilo.setChecked(true);
                    } else {
                        rbLitro.setChecked(true);
                    }
                } else {
                    rbQuilo.setChecked(true);
                }
            } else {
                rbQuilo.setVisibility(View.INVISIBLE);
                rbLitro.setVisibility(View.INVISIBLE);
            }

            // Weight-based products show the kilogram or litre labels and fill the stock fields
            // from the Kg getters. Other products use the integer quantity getters.
            if (produtoEmEdicao.isCobrancaPorPeso()) {
                if (rbQuilo.isChecked()) {
                    tvValor.setText("Valor (kg)");
                    tvEstoque.setText("Estoque (kg)");
                } else {
                    tvValor.setText("Valor (l)");
                    tvEstoque.setText("Estoque (l)");
                }

                etQuantidade.setText("" + produtoEmEdicao.getQuantidadeKg());
                etQuantidadeAlerta.setText("" + produtoEmEdicao.getQuantidadeAlertaKg());
            } else {
                tvValor.setText("Valor");
                tvEstoque.setText("Estoque");

                etQuantidade.setText("" + produtoEmEdicao.getQuantidade());
                etQuantidadeAlerta.setText("" + produtoEmEdicao.getQuantidadeAlerta());
            }

            etCodigoBarra.setText(produtoEmEdicao.getCodigoDeBarra());
            toolbar.setTitle("Editar item");

            if (produtoEmEdicao.isFoto()) {
                // The path is barelanchonete, then the establishment id, then fotosProdutos, then
                // the product id. salvarFoto writes to this same path.
                StorageReference imagePath = FirebaseProvider.storage().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos").child(produtoEmEdicao.getId());
                Glide.with(this).load(imagePath).into(ivFotoProduto);
            } else {
                ivFotoProduto.setImageResource(R.drawable.item_foto);
            }

            // Preparation is stored as text, and only the exact string "Requer preparo" checks the
            // box.
            if (produtoEmEdicao.getRequerPreparo() != null && produtoEmEdicao.getRequerPreparo().equals("Requer preparo")) {
                cbRequerPreparo.setChecked(true);
            } else {
                cbRequerPreparo.setChecked(false);
            }

            if (produtoEmEdicao.isSemGluten()) {
                cbSemGluten.setChecked(true);
            }

            if (produtoEmEdicao.isSemLactose()) {
                cbSemLactose.setChecked(true);
            }

            if (produtoEmEdicao.isVegana()) {
                cbVegana.setChecked(true);
            }

            // A stored type outside these four strings leaves all type radios as they were.
            switch (produtoEmEdicao.getTipoProduto()) {
                case "Comida":
                    rbComida.setChecked(true);
                break;
                case "Bebida":
                    rbBebida.setChecked(true);
                break;
                case "Bebida alcoólica":
                    rbBebidaAlcoolica.setChecked(true);
                break;
                case "Outros":
                    rbOutros.setChecked(true);
                break;
            }

            // Restores the state fields the save handler reads, so an unchanged edit writes back
            // the same type, alcohol flag and photo flag.
            bebidaAlcoolica = produtoEmEdicao.isBebidaAlcoolica();
            temFoto = produtoEmEdicao.isFoto();
            tipoProduto = produtoEmEdicao.getTipoProduto();
            String nomeCategoria = produtoEmEdicao.getCategoria();
            idCategoria = produtoEmEdicao.getIdCategoria();

            // Needed in case the cache was filled before produtoEmEdicao was set, when the spinner
            // got the default selection instead.
            selecionarCategoriaDoProduto();
        }

        // Shows the unit radios and unit labels only while weight-based charging is checked. The
        // radios keep their checked state while hidden.
        cbCobrancaPorPeso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbCobrancaPorPeso.isChecked()) {
                    rbQuilo.setVisibility(View.VISIBLE);
                    rbLitro.setVisibility(View.VISIBLE);

                    if (rbQuilo.isChecked()) {
                        tvValor.setText("Valor (kg)");
                        tvEstoque.setText("Estoque (kg)");
                    } else {
                        tvValor.setText("Valor (l)");
                        tvEstoque.setText("Estoque (l)");
                    }
                } else {
                    rbQuilo.setVisibility(View.INVISIBLE);
                    rbLitro.setVisibility(View.INVISIBLE);
                    tvValor.setText("Valor");
                    tvEstoque.setText("Estoque");
                }
            }
        });

        // Save runs in a fixed order: name rules, required fields, duplicate check, building the
        // Produto, category, photo, write, then form reset. Each failing check shows a toast and
        // returns before anything is written.
        btSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nomeProduto = etNomeProduto.getText().toString();

                // A '+' or '\' in the name is refused outright. The characters after these are
                // replaced instead of refused.
                if (nomeProduto.contains("+")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Não é possível cadastrar produtos com o sinal '+' no nome", Toast.LENGTH_LONG).show();

                    return;
                }

                if (nomeProduto.contains("\\")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Não é possível cadastrar produtos com o caractere '\\' no nome", Toast.LENGTH_LONG).show();

                    return;
                }

                if (nomeProduto.contains(".")) {
                    // replaceAll takes a regular expression, so characters such as '.', '$', '['
                    // and '(' are escaped. Only the '*' line uses the literal replace.
                    nomeProduto = nomeProduto.replaceAll("\\.", " ");
                }

                if (nomeProduto.contains("/")) {
                    nomeProduto = nomeProduto.replaceAll("/", "-");
                }

                if (nomeProduto.contains("#")) {
                    nomeProduto = nomeProduto.replaceAll("\\#", " ");
                }

                if (nomeProduto.contains("$")) {
                    nomeProduto = nomeProduto.replaceAll("\\$", " ");
                }

                if (nomeProduto.contains("[")) {
                    nomeProduto = nomeProduto.replaceAll("\\[", " ");
                }

                if (nomeProduto.contains("]")) {
                    nomeProduto = nomeProduto.replaceAll("\\]", " ");
                }

                if (nomeProduto.contains(",")) {
                    // Worked example: "Suco (500ml), lata." becomes "Suco (500ml), lata ", then
                    // "Suco (500ml) - lata ", then "Suco -500ml) - lata ", then "Suco -500ml- -
                    // lata ", and trims to "Suco -500ml- - lata".
                    nomeProduto = nomeProduto.replaceAll(",", " -");
                }

                if (nomeProduto.contains("(")) {
                    nomeProduto = nomeProduto.replaceAll("\\(", "-");
                }

                if (nomeProduto.contains(")")) {
                    nomeProduto = nomeProduto.replaceAll("\\)", "-");
                }

                if (nomeProduto.contains("*")) {
                    nomeProduto = nomeProduto.replace("*", "-");
                }

                // Trimming comes after the replacements, so a name made only of replaced
                // characters, such as "..", ends up empty and is rejected.
                nomeProduto = nomeProduto.trim();

                if (nomeProduto.equals("")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Informe o nome do produto", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (QueryHelpers.textEquals(etDescricaoProduto, "")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Informe uma descrição para o produto", Toast.LENGTH_SHORT).show();

                    return;
                }

                // A lone "." is refused here because Double.parseDouble(".") would throw when the
                // value is parsed.
                if (QueryHelpers.textEquals(etValorProduto, "") || QueryHelpers.textEquals(etValorProduto, ".")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Informe o valor de venda do produto", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (QueryHelpers.textEquals(etCustoProduto, "") || QueryHelpers.textEquals(etCustoProduto, ".")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Informe o custo da unidade do produto", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (QueryHelpers.textEquals(etPosicaoProduto, "")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Informe a posição que esse produto deve aparecer na listagem de produtos", Toast.LENGTH_LONG).show();

                    return;
                }

                // Stock must be neither empty, ".", nor exactly "0". The alert quantity below may
                // be zero.
                if (QueryHelpers.textEquals(etQuantidade, "") || QueryHelpers.textEquals(etQuantidade, ".") || QueryHelpers.textEquals(etQuantidade, "0")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Informe a quantidade em estoque deste produto", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (QueryHelpers.textEquals(etQuantidadeAlerta, "") || QueryHelpers.textEquals(etQuantidadeAlerta, ".")) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Informe a quantidade mínima para receber um alerta de produto acabando", Toast.LENGTH_SHORT).show();

                    return;
                }

                // Only new products are checked. The cleaned name is compared with each loaded
                // product by exact, case-sensitive equality.
                if (AppState.items != null) {

                    if (produtoEmEdicao == null) {
                        for (Produto produtoItem : AppState.items) {
                            if (produtoItem.getNome().equals(nomeProduto)) {
                                etNomeProduto.requestFocus();
                                Toast.makeText(CadastrarProdutoActivity.this, "Já existe um produto cadastrado com este nome", Toast.LENGTH_LONG).show();
                                Toast.makeText(CadastrarProdutoActivity.this, "Não é possível cadastrar dois produtos com o mesmo nome", Toast.LENGTH_LONG).show();

                                return;
                            }
                        }
                    }
                } else {
                    // a lista de produtos ainda não foi carregada: só inicia o carregamento
                    AppUtils.loadEstablishmentId(getApplicationContext());

                    // After this the user has to press save again. The empty list set here makes
                    // the next press take the duplicate-check branch, so a second listener is not
                    // attached.
                    if (AppState.items == null) {
                        AppState.items = new ArrayList<>();

                        produtosListener = new ContasLoadListener();
                        produtosRef = FirebaseProvider.database().child(AppConstants.establishmentId).child("produtos");
                        produtosRef.orderByChild("posicao").addValueEventListener(produtosListener);
                    }

                    return;
                }

                Produto produto = new Produto();

                // A new product gets a fresh short code. An update reuses the edited id, so
                // setValue overwrites the same record.
                if (btSalvar.getText().equals("Cadastrar")) {
                    produto.setId(AppUtils.generateShortCode());
                } else {
                    produto.setId(idProdutoEmEdicao);
                }

                produto.setNome(nomeProduto);
                produto.setNomeEmMinusculo(nomeProduto.toLowerCase());
                produto.setDescricao(etDescricaoProduto.getText().toString().trim());
                try {
                    // A position that does not parse as an int, such as "abc" or a number past int
                    // range, is stored as 1.
                    produto.setPosicao(Integer.parseInt(etPosicaoProduto.getText().toString()));
                } catch (Exception e) {
                    produto.setPosicao(1);
                }
                produto.setValor(Double.parseDouble(etValorProduto.getText().toString()));
                produto.setCusto(Double.parseDouble(etCustoProduto.getText().toString()));
                produto.setCobrancaPorPeso(cbCobrancaPorPeso.isChecked());

                // The unit is stored even for products not charged by weight, taken from whichever
                // hidden radio is checked.
                if (rbQuilo.isChecked()) {
                    produto.setCobrancaUnidade("Quilo");
                } else {
                    produto.setCobrancaUnidade("Litro");
                }

                if (!produto.isCobrancaPorPeso()) {
                    String quantidade = etQuantidade.getText().toString();
                    // Whole-unit stock drops the fraction before parsing. For example, "12.7"
                    // becomes "12" and is stored as 12.
                    if (quantidade.contains(".")) {
                        quantidade = quantidade.substring(0, quantidade.indexOf("."));
                    }
                    produto.setQuantidade(Integer.parseInt(quantidade));
                    String quantidadeAlerta = etQuantidadeAlerta.getText().toString();
                    if (quantidadeAlerta.contains(".")) {
                        quantidadeAlerta = quantidadeAlerta.substring(0, quantidadeAlerta.indexOf("."));
                    }
                    produto.setQuantidadeAlerta(Integer.parseInt(quantidadeAlerta));
                } else {
                    // Weight-based stock keeps decimals. For example, "2.5" is stored as 2.5 kg or
                    // litres.
                    produto.setQuantidadeKg(Double.parseDouble(etQuantidade.getText().toString()));
                    produto.setQuantidadeAlertaKg(Double.parseDouble(etQuantidadeAlerta.getText().toString()));
                }

                // Falls back to the category with id "2021082214000010" when the spinner position
                // is past the cached list or the lookup throws. buscarCategoriaPorId returns null
                // when nothing matches, and the save stops below in that case.
                Category categoria;
                if (!(CategoriaCache.categorias.size() <= spCategorias.getSelectedItemPosition())) {
                    try {
                        // Spinner positions match CategoriaCache.categorias indexes because
                        // preencherSpinnerCategorias adds the names in cache order.
                        categoria = buscarCategoriaPorId(CategoriaCache.categorias.get(spCategorias.getSelectedItemPosition()).getId());
                    }
                    catch (Exception e) {
                        categoria = buscarCategoriaPorId("2021082214000010");
                    }
                } else {
                    categoria = buscarCategoriaPorId("2021082214000010");
                }

                if (categoria == null) {
                    Toast.makeText(CadastrarProdutoActivity.this, "Aguarde o carregamento das categorias e tente novamente", Toast.LENGTH_SHORT).show();

                    return;
                }

                // Both the category name and its id are copied into the product.
                produto.setCategoria(categoria.getNome());
                produto.setIdCategoria(categoria.getId());
                produto.setTipoProduto(tipoProduto);
                produto.setBebidaAlcoolica(bebidaAlcoolica);
                produto.setDesativado(cbRemoverTemporariamente.isChecked());
                produto.setCodigoDeBarra(etCodigoBarra.getText().toString().trim());

                // An empty "serves N people" field is stored as 0.
                if (EmptyFieldCheck.isEmpty2(etServeNPessoas)) {
                    produto.setServeNPessoas(0);
                } else {
                    produto.setServeNPessoas(Integer.parseInt(etServeNPessoas.getText().toString()));
                }

                produto.setSemGluten(cbSemGluten.isChecked());
                produto.setSemLactose(cbSemLactose.isChecked());
                produto.setVegana(cbVegana.isChecked());

                if (cbRequerPreparo.isChecked()) {
                    produto.setRequerPreparo("Requer preparo");
                } else {
                    produto.setRequerPreparo("Não requer preparo");
                }

                // temFoto without new cropped bytes means the product being edited already has a photo
                // stored, so only the flag is kept and nothing is uploaded. A new photo uploads
                // bytesFoto under the product id, which replaces any earlier image.
                if (temFoto && bytesFoto != null) {
                    produto.setFoto(true);
                    // The photo upload starts here, before the database write. The two writes
                    // proceed independently.
                    salvarFoto(produto.getId(), bytesFoto);
                } else if (temFoto && bytesFoto == null) {
                    produto.setFoto(true);
                } else {
                    produto.setFoto(false);
                }

                // The branch is chosen by the button label. A new product is written, appended to
                // AppState.items so a later save on this screen sees the name as taken, and the
                // screen stays open for the next entry. An update is written and the activity
                // finishes.
                if (btSalvar.getText().equals("Cadastrar")) {
                    produtoRepositorio.referencia.child(produto.getId()).setValue(produto);
                    Toast.makeText(CadastrarProdutoActivity.this, "Produto cadastrado", Toast.LENGTH_SHORT).show();

                    if (AppState.items == null) {
                        AppState.items = new ArrayList<>();
                    } else {
                        AppState.items.add(produto);
                    }
                } else if (btSalvar.getText().equals("Atualizar")) {
                    produtoRepositorio.referencia.child(produto.getId()).setValue(produto);
                    Toast.makeText(CadastrarProdutoActivity.this, "Produto atualizado", Toast.LENGTH_SHORT).show();
                    finish();
                }

                // The form is cleared after either branch. The button label is not changed here,
                // so new-entry mode stays in "Cadastrar".
                idProdutoEmEdicao = "";
                etNomeProduto.setText("");
                etDescricaoProduto.setText("");
                etPosicaoProduto.setText("");
                etValorProduto.setText("");
                etCustoProduto.setText("");
                etQuantidade.setText("");
                etQuantidadeAlerta.setText("");
                rbComida.setChecked(true);
                tipoProduto = "Comida";
                idCategoria = "";
                ivFotoProduto.setImageResource(R.drawable.item_foto);
                bitmapFoto = null;
                bytesFoto = null;
                temFoto = false;
                bebidaAlcoolica = false;
                cbRequerPreparo.setChecked(false);
                etServeNPessoas.setText("");
                etCodigoBarra.setText("");
                cbSemGluten.setChecked(false);
                cbSemLactose.setChecked(false);
                cbVegana.setChecked(false);
                cbRemoverTemporariamente.setChecked(false);
                cbCobrancaPorPeso.setChecked(false);
                rbQuilo.setVisibility(View.INVISIBLE);
                rbLitro.setVisibility(View.INVISIBLE);
                tvValor.setText("Valor");
                tvEstoque.setText("Estoque");
                selecionarCategoriaPadrao();
                etNomeProduto.requestFocus();
            }
        });

        // In edit mode the activity finishes, and the reset below still runs on it. In new mode
        // the reset restores the "Cadastrar" label and every field, radio, checkbox and label to
        // its starting state.
        btLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btLimpar.getText().toString().equals("Cancelar edição")) {
                    finish();
                }
                btSalvar.setText("Cadastrar");
                idProdutoEmEdicao = "";
                etNomeProduto.setText("");
                etDescricaoProduto.setText("");
                etPosicaoProduto.setText("");
                etValorProduto.setText("");
                etCustoProduto.setText("");
                etQuantidade.setText("");
                etQuantidadeAlerta.setText("");
                etCodigoBarra.setText("");
                rbComida.setChecked(true);
                ivFotoProduto.setImageResource(R.drawable.item_foto);
                bitmapFoto = null;
                bytesFoto = null;
                temFoto = false;
                bebidaAlcoolica = false;
                idCategoria = "";
                tipoProduto = "Comida";
                cbRequerPreparo.setChecked(false);
                etServeNPessoas.setText("");
                cbSemGluten.setChecked(false);
                cbSemLactose.setChecked(false);
                cbVegana.setChecked(false);
                cbRemoverTemporariamente.setChecked(false);
                cbCobrancaPorPeso.setChecked(false);
                rbQuilo.setVisibility(View.INVISIBLE);
                rbLitro.setVisibility(View.INVISIBLE);
                tvValor.setText("Valor");
                tvEstoque.setText("Estoque");
                // Position 0 is set first, then selecionarCategoriaPadrao moves the spinner to the
                // fallback category when the cache holds it.
                spCategorias.setSelection(indiceZero);
                selecionarCategoriaPadrao();
                etNomeProduto.requestFocus();
            }
        });

        // Opens a chooser for any image. The result returns to onActivityResult with request code
        // 20.
        btImagemMemoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Selecione a imagem"), 20);
            }
        });

        btTirarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and above the camera opens on this tap only when the permission helper
                // returns true. Below that level, permissions are granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.requestMissingPermissions(permissoesCamera, CadastrarProdutoActivity.this)) {
                        abrirCamera();
                    }
                } else {
                    abrirCamera();
                }
            }
        });

        // Starts a ZXing scan for every barcode format. The scanned text is placed in
        // etCodigoBarra by onActivityResult.
        btCodigoBarra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator leitor = new IntentIntegrator(CadastrarProdutoActivity.this);
                leitor.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                leitor.addExtra("PROMPT_MESSAGE", "Posicione o código de barras para leitura");
                leitor.addExtra("SCAN_CAMERA_ID", 0);
                leitor.initiateScan();
            }
        });

        btNovaCategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return, onResume reloads categories only if the spinner has never been
                // filled.
                startActivity(new Intent(CadastrarProdutoActivity.this, CategoriasActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (nomesCategorias == null) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            produtoRepositorio = new ProdutoRepository();

            carregarCategorias();
        }
    }

    /**
     * Starts the camera only if some app can handle the capture intent and a temporary JPEG could
     * be created in the app's external pictures folder. The FileProvider authority must match the
     * one declared for the app. The result returns with request code 200 and is read from
     * caminhoFoto.
     */
    public void abrirCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                photoFile = File.createTempFile("FotoProduto", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                caminhoFoto = photoFile.getAbsolutePath();
            }
            catch (IOException ex) {
                // sem arquivo temporário a câmera não é aberta
            }

            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(CadastrarProdutoActivity.this, "com.mellatra.meubarelanchonete.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Writes to the same storage path onCreate loads from. An upload under an existing id replaces
     * that product's image.
     */
    private void salvarFoto(String id, byte[] bytes) {
        StorageReference reference = FirebaseProvider.storage().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos").child(id);
        // Uploading requires bytes. A null array fails before any upload starts.
        reference.putBytes(bytes);
    }

    /**
     * When the cache already holds categories, the spinner is filled right away. Otherwise the
     * cache is reset to an empty list and a listener is attached to the establishment's
     * "categorias" node, ordered by "nome". The listener is given this activity.
     */
    public void carregarCategorias() {
        if (CategoriaCache.categorias != null && CategoriaCache.categorias.size() != 0) {
            preencherSpinnerCategorias();
        } else {
            if (CategoriaCache.categorias == null || CategoriaCache.categorias.size() == 0) {
                CategoriaCache.categorias = new ArrayList<>();
                CategoriaCache.categorias = new ArrayList<>();

                categoriasRef = FirebaseProvider.database().child(AppConstants.establishmentId).child("categorias");
                categoriasListener = new CategoriasLoadListener(this);
                categoriasRef.orderByChild("nome").addValueEventListener(categoriasListener);
            }
        }
    }

    /**
     * The adapter keeps a reference to nomesCategorias, so names added after it is built still
     * show when setAdapter runs. The selection then follows edit or new mode.
     */
    public void preencherSpinnerCategorias() {
        if (nomesCategorias == null) {
            nomesCategorias = new ArrayList<>();
        } else {
            nomesCategorias.clear();
        }

        ArrayAdapter<String> adaptador = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nomesCategorias);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        for (Category categoria : CategoriaCache.categorias) {
            nomesCategorias.add(categoria.getNome());
        }

        spCategorias.setAdapter(adaptador);
        if (produtoEmEdicao != null) {
            selecionarCategoriaDoProduto();
        } else {
            selecionarCategoriaPadrao();
        }
    }

    /**
     * A product with no category, or with "Sem categoria", selects position 0. Any other category
     * selects the position of idCategoria.
     */
    private void selecionarCategoriaDoProduto() {
        if (produtoEmEdicao.getCategoria() != null && !produtoEmEdicao.getCategoria().equals("Sem categoria")) {
            spCategorias.setSelection(posicaoCategoria(idCategoria));
        } else {
            spCategorias.setSelection(indiceZero);
        }
    }

    // seleciona a categoria padrão no spinner
    public void selecionarCategoriaPadrao() {
        int indiceCategoria = 0;
        for (Category categoria: CategoriaCache.categorias) {
            if(categoria.getId().equals("2021082214000010")) {
                break;
            }

            indiceCategoria += 1;
        }

        spCategorias.setSelection(indiceCategoria < CategoriaCache.categorias.size() ? indiceCategoria : 0);
    }

    // posição da categoria no spinner; se não existir, a da categoria padrão
    private int posicaoCategoria(String id) {
        int indiceCategoria = 0;
        for (Category categoria: CategoriaCache.categorias) {
            if(categoria.getId().equals(id)) {
                return indiceCategoria;
            }

            indiceCategoria += 1;
        }

        indiceCategoria = 0;
        for (Category categoria: CategoriaCache.categorias) {
            if(categoria.getId().equals("2021082214000010")) {
                break;
            }

            indiceCategoria += 1;
        }

        return indiceCategoria;
    }

    /**
     * Receives the clicked RadioButton. Only a checked quilo or litro button updates the value and
     * stock labels, and the stored unit is read from the radios at save time.
     */
    public void definirTipoPeso(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.rb_tipo_quilo:
                if (checked) {
                    tvValor.setText("Valor (kg)");
                    tvEstoque.setText("Estoque (kg)");
                }
            break;
            case R.id.rb_tipo_litro:
                if (checked) {
                    tvValor.setText("Valor (l)");
                    tvEstoque.setText("Estoque (l)");
                }
            break;
        }
    }

    // endregion

    // region Manipulação

    public void definirTipoProduto(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.rb_tipo_comida:
                if (checked) {
                    tipoProduto = "Comida";
                    bebidaAlcoolica = false;

                    if (produtoEmEdicao != null) {
                        etServeNPessoas.setText("" + produtoEmEdicao.getServeNPessoas());
                    }
                }
                break;
            case R.id.rb_tipo_bebida:
                if (checked) {
                    tipoProduto = "Bebida";
                    bebidaAlcoolica = false;
                }
                break;
            case R.id.rb_tipo_bebida_alcoolica:
                if (checked) {
                    tipoProduto = "Bebida alcoólica";
                    bebidaAlcoolica = true;

                    if (produtoEmEdicao != null) {
                        etServeNPessoas.setText("" + produtoEmEdicao.getServeNPessoas());
                    }
                }
                break;
            case R.id.rb_tipo_outros:
                if (checked) {
                    tipoProduto = "Outros";
                    bebidaAlcoolica = false;

                    if (produtoEmEdicao != null) {
                        etServeNPessoas.setText("" + produtoEmEdicao.getServeNPessoas());
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri caminho = data.getData();

            try {
                // The full-size bitmap is shown right away, before any scaling.
                bitmapFoto = MediaStore.Images.Media.getBitmap(getContentResolver(), caminho);
                ivFotoProduto.setImageBitmap(bitmapFoto);

                // Scaling applies when either side is 2000 pixels or more. A 3000x1500 image is
                // scaled, while a 1999x1999 image is not.
                if (bitmapFoto.getWidth() >= 2000 || bitmapFoto.getHeight() >= 2000) {
                    bitmapFoto = AppUtils.scaleBitmap(modeloAparelho, bitmapFoto);
                }

                // The crop screen takes a file path, so the picked image is saved first to obtain
                // one.
                caminhoFoto = AppUtils.saveImageToGallery(bitmapFoto, this);

                if (bitmapFoto != null) {
                    try {
                        Intent i = new Intent(this, CortarImagemActivity.class);
                        Toast.makeText(this, caminhoFoto, Toast.LENGTH_LONG).show();
                        i.putExtra("file", caminhoFoto);
                        i.putExtra("fotoAvaria", "fotoProduto");
                        startActivityForResult(i, 300);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Reads back the file the camera wrote to the path set in abrirCamera.
            bitmapFoto = BitmapFactory.decodeFile(caminhoFoto);

            if (bitmapFoto != null && (bitmapFoto.getWidth() >= 2000 || bitmapFoto.getHeight() >= 2000)) {
                bitmapFoto = AppUtils.scaleBitmap(modeloAparelho, bitmapFoto);
            }

            if (bitmapFoto != null) {
                // Rotation runs only when the device model string lacks the substring checked
                // here.
                if (!modeloAparelho.contains("moto")) {
                    // corrige a rotação da foto conforme a orientação gravada no EXIF
                    Bitmap bitmap = bitmapFoto;
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(caminhoFoto);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only 90 and 180 degree EXIF orientations rotate the image. Any other value
                    // leaves the identity matrix, so createBitmap returns an unrotated copy.
                    int orientacao = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Matrix matrix = new Matrix();
                    if (orientacao == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.setRotate(90.0F);
                    } else if (orientacao == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.setRotate(180.0F);
                    }

                    bitmapFoto = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                try {
                    Intent i = new Intent(this, CortarImagemActivity.class);
                    i.putExtra("file", caminhoFoto);
                    i.putExtra("fotoAvaria", "fotoProduto");
                    startActivityForResult(i, 300);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == 300) {
            // A successful crop sets bytesFoto. temFoto turns true only if the bytes decode to a
            // bitmap, so bytes that fail to decode are uploaded on save only when temFoto was
            // already true.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    bytesFoto = data.getExtras().getByteArray("fotoCortada");
                    Bitmap recortada = BitmapFactory.decodeByteArray(bytesFoto, 0, bytesFoto.length);

                    if (recortada != null) {
                        bitmapFoto = recortada;
                        ivFotoProduto.setImageBitmap(recortada);
                        temFoto = true;
                    }
                }
                catch (Exception e) {
                    // Any failure, such as missing extras, clears both the bitmap and the bytes
                    // and restores the placeholder image.
                    bitmapFoto = null;
                    bytesFoto = null;
                    ivFotoProduto.setImageResource(R.drawable.item_foto);
                    Toast.makeText(this, "Problema ao tirar foto", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A cancelled crop restores only the placeholder image. temFoto and bytesFoto keep
                // their earlier values.
                ivFotoProduto.setImageResource(R.drawable.item_foto);
            }
        }
        else if (requestCode == 49374) {
            // resultado do leitor de código de barras
            IntentResult resultado = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            // Null contents means the scan was cancelled, and the field is left unchanged.
            if (resultado != null) {
                String resultadoTexto = resultado.getContents();

                if (resultadoTexto != null) {
                    etCodigoBarra.setText(resultadoTexto);
                } else {
                    Toast.makeText(this, "Leitura de código de barras cancelada", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Linear search of the cache by id. Returns null when the cache is null or empty, or when no
     * id matches.
     */
    public Category buscarCategoriaPorId(String id) {
        Category categoriaEncontrada = null;

        if (CategoriaCache.categorias != null && CategoriaCache.categorias.size() != 0) {
            for (Category categoria : CategoriaCache.categorias) {
                if (categoria.getId().equals(id)) {
                    categoriaEncontrada = categoria;

                    break;
                }
            }
        }

        return categoriaEncontrada;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (categoriasListener != null) {
            categoriasRef.removeEventListener(categoriasListener);
        }

        if (produtosListener != null) {
            produtosRef.removeEventListener(produtosListener);
        }
    }

    // endregion
}
