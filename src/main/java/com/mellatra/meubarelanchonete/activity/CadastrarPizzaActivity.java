/*
 * Shows a form for creating or editing one pizza flavour and writes the result to the flavour
 * store, with an optional product photo uploaded to Firebase Storage. onCreate reads an optional
 * Parcelable Pizza from the intent: if one is present the form opens in edit mode, filled from it;
 * otherwise it opens empty and shows the sizes enabled in AppConfig.settings. The photo path runs
 * through onActivityResult in stages: gallery (request 20) or camera (request 200) feeds
 * CortarImagemActivity (request 300), whose cropped bytes are kept in bytesFoto. The confirm
 * button cleans and validates the input, builds a Pizza, uploads the cropped photo if there is
 * one, and saves the record keyed by its id.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;
import com.mellatra.meubarelanchonete.R;

import app.listeners.EmptyFieldCheck;
import app.listeners.TextFieldUtils;

import app.order.print.Pizza;

import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.PermissionHelper;

import app.data.FirebaseProvider;

import app.store.FlavorStore;

import app.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every widget field is assigned in onCreate, so no member that touches the views may run before
 * setContentView and the findViewById calls there.
 */
public class CadastrarPizzaActivity extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * posicaoField holds the flavour's position in the listing and is parsed with Integer.parseInt
     * on save.
     */
    public EditText saborField, descricaoField, posicaoField;
    public Button confirmarButton, limparButton;
    public FlavorStore repository;
    /**
     * The valor fields hold sale prices and the custo fields hold costs for the six sizes, in the
     * order mini, pequena, media, grande, familia, gigante; each pair shares its visibility with
     * the matching size image.
     */
    public EditText valorMini, valorPequena, valorMedia, valorGrande, valorFamilia, valorGigante;
    public EditText custoMini, custoPequena, custoMedia,custoGrande, custoFamilia, custoGigante;
    /**
     * Set by the confirm handler to the cleaned flavour name; it is only read within that same
     * click.
     */
    public String sabor;
    public ImageView imagemMini, imagemPequena, imagemMedia, imagemGrande, imagemFamilia,imagemGigante;
    public RadioButton salgadaRadio, doceRadio;
    public CheckBox semGlutenCheck, semLactoseCheck, veganaCheck, removerCheck;
    public ImageButton tirarFotoButton, imagemMemoriaButton;
    public ImageView fotoPizza;
    /**
     * Holds the latest photo bitmap at whatever stage it has reached (picked, scaled, rotated or
     * cropped); it is uploaded only when fotoCortada is also true.
     */
    public Bitmap bitmapFoto = null;
    /**
     * caminhoFoto carries a file path between steps: dispatchTakePicture sets it before the camera
     * opens, and the gallery branch sets it from saveImageToGallery before cropping. deviceModel
     * is read once at construction and used for scaling and to decide on EXIF rotation.
     */
    public String caminhoFoto, deviceModel = AppUtils.deviceModel();
    /**
     * Cropped image bytes returned by CortarImagemActivity under the extra "fotoCortada"; these
     * bytes, not bitmapFoto, are what uploadFotoProduto sends.
     */
    public byte[] bytesFoto;
    /**
     * Non-null means edit mode: the saved pizza keeps this id, and its photo flag is kept. Both
     * reset paths set it back to null.
     */
    public Pizza pizzaEmEdicao;
    /**
     * Becomes true only after request 300 returns a decodable byte array; together with a non-null
     * bitmapFoto it decides whether a photo is uploaded on save.
     */
    public boolean fotoCortada;
    /**
     * Only "salgada" or "doce" are ever assigned; it starts as "salgada" and both reset paths
     * return it to that value.
     */
    public String tipoPizza = "salgada";
    /**
     * Passed to PermissionHelper before the camera is launched on Android 6.0 and later.
     */
    public final String[] permissoesCamera = new String[]{Manifest.permission.CAMERA};

    /**
     * Handles a click on either type RadioButton, so the view must be a RadioButton or the cast
     * fails. The field changes only when the clicked button ends up checked, and each change
     * redraws the size images from the global settings.
     */
    public void definirTipoPizza(View view) {
        boolean checado = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rb_tipo_salgada:
                if (checado) {
                    tipoPizza = "salgada";
                    atualizarImagensTamanhos();
                }
                break;
            case R.id.rb_tipo_doce:
                if (checado) {
                    tipoPizza = "doce";
                    atualizarImagensTamanhos();
                }
                break;
        }
    }

    /**
     * For each of the six sizes, applies the global AppConfig.settings flag, not the flags of the
     * pizza being edited: an enabled size gets its normal image and visible price and cost fields,
     * and a disabled one gets its "sem_" image with the fields INVISIBLE, so they keep their
     * layout space and the grid does not shift.
     */
    public final void atualizarImagensTamanhos() {
        if (AppConfig.settings.isTemPizzaMini()) {
            imagemMini.setImageResource(R.drawable.pizza_mini);
            valorMini.setVisibility(View.VISIBLE);
            custoMini.setVisibility(View.VISIBLE);
        } else {
            imagemMini.setImageResource(R.drawable.sem_pizza_mini);
            valorMini.setVisibility(View.INVISIBLE);
            custoMini.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.settings.isTemPizzaPequena()) {
            imagemPequena.setImageResource(R.drawable.pizza_pequena);
            valorPequena.setVisibility(View.VISIBLE);
            custoPequena.setVisibility(View.VISIBLE);
        } else {
            imagemPequena.setImageResource(R.drawable.sem_pizza_pequena);
            valorPequena.setVisibility(View.INVISIBLE);
            custoPequena.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.settings.isTemPizzaMedia()) {
            imagemMedia.setImageResource(R.drawable.pizza_media);
            valorMedia.setVisibility(View.VISIBLE);
            custoMedia.setVisibility(View.VISIBLE);
        } else {
            imagemMedia.setImageResource(R.drawable.sem_pizza_media);
            valorMedia.setVisibility(View.INVISIBLE);
            custoMedia.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.settings.isTemPizzaGrande()) {
            imagemGrande.setImageResource(R.drawable.pizza_grande);
            valorGrande.setVisibility(View.VISIBLE);
            custoGrande.setVisibility(View.VISIBLE);
        } else {
            imagemGrande.setImageResource(R.drawable.sem_pizza_grande);
            valorGrande.setVisibility(View.INVISIBLE);
            custoGrande.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.settings.isTemPizzaFamilia()) {
            imagemFamilia.setImageResource(R.drawable.pizza_familia);
            valorFamilia.setVisibility(View.VISIBLE);
            custoFamilia.setVisibility(View.VISIBLE);
        } else {
            imagemFamilia.setImageResource(R.drawable.sem_pizza_familia);
            valorFamilia.setVisibility(View.INVISIBLE);
            custoFamilia.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.settings.isTemPizzaGigante()) {
            imagemGigante.setImageResource(R.drawable.pizza_gigante);
            valorGigante.setVisibility(View.VISIBLE);
            custoGigante.setVisibility(View.VISIBLE);
        } else {
            imagemGigante.setImageResource(R.drawable.sem_pizza_gigante);
            valorGigante.setVisibility(View.INVISIBLE);
            custoGigante.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds all views, loads the establishment id, then chooses between new and edit mode before
     * wiring the buttons. The size TextViews are looked up but not used further here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_pizza);
        toolbar = findViewById(R.id.toolbar_cadastrar_pizza);
        saborField = findViewById(R.id.et_sabor_pizza);
        descricaoField = findViewById(R.id.et_descricao_pizza);
        posicaoField = findViewById(R.id.et_posicao_pizza);
        confirmarButton = findViewById(R.id.bt_confirmar_pedido_pizza);
        limparButton = findViewById(R.id.bt_limpar_dados);

        valorMini = findViewById(R.id.et_valor_pizza_mini);
        valorPequena = findViewById(R.id.et_valor_pizza_pequena);
        valorMedia = findViewById(R.id.et_valor_pizza_media);
        valorGrande = findViewById(R.id.et_valor_pizza_grande);
        valorFamilia = findViewById(R.id.et_valor_pizza_familia);
        valorGigante = findViewById(R.id.et_valor_pizza_gigante);

        custoMini = findViewById(R.id.et_custo_pizza_mini);
        custoPequena = findViewById(R.id.et_custo_pizza_pequena);
        custoMedia = findViewById(R.id.et_custo_pizza_media);
        custoGrande = findViewById(R.id.et_custo_pizza_grande);
        custoFamilia = findViewById(R.id.et_custo_pizza_familia);
        custoGigante = findViewById(R.id.et_custo_pizza_gigante);

        final TextView miniText = findViewById(R.id.tv_pizza_mini);
        final TextView pequenaText = findViewById(R.id.tv_pizza_pequena);
        final TextView mediaText = findViewById(R.id.tv_pizza_media);
        final TextView grandeText = findViewById(R.id.tv_pizza_grande);
        final TextView familiaText = findViewById(R.id.tv_pizza_familia);
        final TextView giganteText = findViewById(R.id.tv_pizza_gigante);

        imagemMini = findViewById(R.id.iv_pizza_mini);
        imagemPequena = findViewById(R.id.iv_pizza_pequena);
        imagemMedia = findViewById(R.id.iv_pizza_media);
        imagemGrande = findViewById(R.id.iv_pizza_grande);
        imagemFamilia = findViewById(R.id.iv_pizza_familia);
        imagemGigante = findViewById(R.id.iv_pizza_gigante);

        salgadaRadio = findViewById(R.id.rb_tipo_salgada);
        doceRadio = findViewById(R.id.rb_tipo_doce);
        semGlutenCheck = findViewById(R.id.cb_sem_gluten);
        semLactoseCheck = findViewById(R.id.cb_sem_lactose);
        veganaCheck = findViewById(R.id.cb_vegana);
        removerCheck = findViewById(R.id.cb_remover_temporariamente);

        imagemMemoriaButton = findViewById(R.id.ib_imagem_memoria);
        fotoPizza = findViewById(R.id.iv_foto_pizza);
        tirarFotoButton = findViewById(R.id.ib_tirar_foto_pizza);

        toolbar.setTitle("Cadastrar pizza");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Runs before the storage path in the edit branch below, which reads
        // AppConstants.establishmentId.
        AppUtils.loadEstablishmentId(getApplicationContext());

        // saborField gets focus first; the FlavorStore created here supplies pizzasRef, which the
        // confirm handler writes to.
        saborField.requestFocus(); repository = new FlavorStore();

        // The caller passes the pizza under the key "pizzaEmEdicao"; no extras, or a missing key,
        // leaves pizzaEmEdicao null and the form in new mode.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {pizzaEmEdicao = bundle.getParcelable("pizzaEmEdicao");}

        // In new mode only enabled sizes are made visible here; disabled sizes keep whatever
        // images and visibility the layout gives them.
        if (pizzaEmEdicao == null) {
            if (AppConfig.settings.isTemPizzaMini()) {
                imagemMini.setImageResource(R.drawable.pizza_mini);
                valorMini.setVisibility(View.VISIBLE);
                custoMini.setVisibility(View.VISIBLE);
            }
            if (AppConfig.settings.isTemPizzaPequena()) {
            imagemPequena.setImageResource(R.drawable.pizza_pequena);
            valorPequena.setVisibility(View.VISIBLE);
            custoPequena.setVisibility(View.VISIBLE);
            }
            if (AppConfig.settings.isTemPizzaMedia()) {
            imagemMedia.setImageResource(R.drawable.pizza_media);
            valorMedia.setVisibility(View.VISIBLE);
            custoMedia.setVisibility(View.VISIBLE);
            }
            if (AppConfig.settings.isTemPizzaGrande()) {
            imagemGrande.setImageResource(R.drawable.pizza_grande);
            valorGrande.setVisibility(View.VISIBLE);
            custoGrande.setVisibility(View.VISIBLE);
            }
            if (AppConfig.settings.isTemPizzaFamilia()) {
            imagemFamilia.setImageResource(R.drawable.pizza_familia);
            valorFamilia.setVisibility(View.VISIBLE);
            custoFamilia.setVisibility(View.VISIBLE);
            }
            if (AppConfig.settings.isTemPizzaGigante()) {
            imagemGigante.setImageResource(R.drawable.pizza_gigante);
            valorGigante.setVisibility(View.VISIBLE);
            custoGigante.setVisibility(View.VISIBLE);
            }
        }

        else {
            // Edit mode: text fields are filled by concatenating each value with an empty string,
            // and tipoPizza is taken from the pizza so that saving without touching the radios
            // keeps its type.
            saborField.setText(pizzaEmEdicao.getSabor()); descricaoField.setText(pizzaEmEdicao.getDescricao());
            posicaoField.setText(pizzaEmEdicao.getPosicao() + ""); tipoPizza = pizzaEmEdicao.getTipoPizza();

            // These button labels are compared as strings later: "Atualizar" makes the confirm
            // handler close the screen after saving, and "Cancelar edição" makes the clear button
            // close it.
            confirmarButton.setText("Atualizar");
            limparButton.setText("Cancelar edição");

            removerCheck.setChecked(pizzaEmEdicao.isDesativado());

            // Any type other than "salgada" checks the doce radio.
            if (pizzaEmEdicao.getTipoPizza().equals("salgada")) {
                salgadaRadio.setChecked(true);}
            else {
                doceRadio.setChecked(true);
            }

            if (pizzaEmEdicao.isSemGluten()) {semGlutenCheck.setChecked(true);}
            if (pizzaEmEdicao.isSemLactose()) {semLactoseCheck.setChecked(true);}
            if (pizzaEmEdicao.isVegana()) {veganaCheck.setChecked(true);}

            // In edit mode, visible sizes follow the pizza's own size flags rather than the global
            // settings; on save, however, the size flags are written from the settings again.
            if (pizzaEmEdicao.isTemTamanhoMini()) {
                imagemMini.setImageResource(R.drawable.pizza_mini);
                valorMini.setVisibility(View.VISIBLE);
                custoMini.setVisibility(View.VISIBLE);
            }

            if (pizzaEmEdicao.isTemTamanhoPequeno()) {
                imagemPequena.setImageResource(R.drawable.pizza_pequena);
                valorPequena.setVisibility(View.VISIBLE);
                custoPequena.setVisibility(View.VISIBLE);
            }

            if (pizzaEmEdicao.isTemTamanhoMedio()) {
                imagemMedia.setImageResource(R.drawable.pizza_media);
                valorMedia.setVisibility(View.VISIBLE);
                custoMedia.setVisibility(View.VISIBLE);
            }

            if (pizzaEmEdicao.isTemTamanhoGrande()) {
                imagemGrande.setImageResource(R.drawable.pizza_grande);
                valorGrande.setVisibility(View.VISIBLE);
                custoGrande.setVisibility(View.VISIBLE);
            }

            if (pizzaEmEdicao.isTemTamanhoFamilia()) {
                imagemFamilia.setImageResource(R.drawable.pizza_familia);
                valorFamilia.setVisibility(View.VISIBLE);
                custoFamilia.setVisibility(View.VISIBLE);
            }

            if (pizzaEmEdicao.isTemTamanhoGigante()) {
                imagemGigante.setImageResource(R.drawable.pizza_gigante);
                valorGigante.setVisibility(View.VISIBLE);
                custoGigante.setVisibility(View.VISIBLE);
            }

            // All twelve price and cost fields are filled, including those of sizes left hidden,
            // so hidden fields still carry the stored numbers back on save.
            valorMini.setText(pizzaEmEdicao.getValorTamanhoMini() + "");
            custoMini.setText(pizzaEmEdicao.getCustoTamanhoMini() + "");
            valorPequena.setText(pizzaEmEdicao.getValorTamanhoPequeno() + "");
            custoPequena.setText(pizzaEmEdicao.getCustoTamanhoPequeno() + "");
            valorMedia.setText(pizzaEmEdicao.getValorTamanhoMedio() + "");
            custoMedia.setText(pizzaEmEdicao.getCustoTamanhoMedio() + "");
            valorGrande.setText(pizzaEmEdicao.getValorTamanhoGrande() + "");
            custoGrande.setText(pizzaEmEdicao.getCustoTamanhoGrande() + "");
            valorFamilia.setText(pizzaEmEdicao.getValorTamanhoFamilia() + "");
            custoFamilia.setText(pizzaEmEdicao.getCustoTamanhoFamilia() + "");
            valorGigante.setText(pizzaEmEdicao.getValorTamanhoGigante() + "");
            custoGigante.setText(pizzaEmEdicao.getCustoTamanhoGigante() + "");

            // The photo is read from the storage path built from the establishment id and the
            // pizza id, which is the same path uploadFotoProduto writes to; a pizza without a
            // photo shows the placeholder drawable.
            if (pizzaEmEdicao.isFoto()) {
                StorageReference ref = FirebaseProvider.getStorage().child("barelanchonete").child(AppConstants.establishmentId)
                        .child("fotosProdutos").child(pizzaEmEdicao.getId());
                Glide.with(this).load(ref).into(fotoPizza);} else {fotoPizza.setImageResource(R.drawable.item_foto);
            }
        }

        // Opens the camera, first asking for the camera permission on Android 6.0 and later;
        // capture starts only when PermissionHelper returns true. On older versions the permission
        // is granted at install time, so capture starts at once.
        tirarFotoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean temPermissao = PermissionHelper.requestMissingPermissions(permissoesCamera, CadastrarPizzaActivity.this);
                    if (temPermissao) {
                        dispatchTakePicture(CadastrarPizzaActivity.this);}
                }
                else {dispatchTakePicture(CadastrarPizzaActivity.this);}
            }
        });

        // Opens a system chooser for any image type; the pick returns to onActivityResult with
        // request code 20.
        imagemMemoriaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooseFile;
                Intent intent;
                chooseFile = new Intent();
                chooseFile.setType("image/*");
                chooseFile.setAction(Intent.ACTION_GET_CONTENT);
                intent = Intent.createChooser(chooseFile, "Selecione a imagem");
                startActivityForResult(intent, 20);
            }
        });

        // Cleans the flavour name, checks the required fields in order, then builds and saves the
        // Pizza. Only the first failed check is reported, and its field gets focus.
        confirmarButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The replacements below each run only if the character is present. For example
                // "Calabresa (especial)" becomes "Calabresa  > especial)" after the "(" step, then
                // "Calabresa  > especial" once ")" is removed; "1/2 Mussarela" becomes "1-2
                // Mussarela".
                sabor = TextFieldUtils.getTrimmedText(saborField);
                // Replace punctuation in the flavor name before it is saved
                if (sabor.contains(".")) {sabor = sabor.replaceAll("\\.", " ");}
                if (sabor.contains("/")) {sabor = sabor.replaceAll("/", "-");}
                if (sabor.contains("#")) {sabor = sabor.replaceAll("\\#", " ");}
                if (sabor.contains("$")) {sabor = sabor.replaceAll("\\$", " ");}
                if (sabor.contains("[")) {sabor = sabor.replaceAll("\\[", " ");}
                if (sabor.contains("]")) {sabor = sabor.replaceAll("\\]", " ");}
                if (sabor.contains(",")) {sabor = sabor.replaceAll(",", " -");}
                if (sabor.contains("(")) {sabor = sabor.replaceAll("\\(", " > ");}
                if (sabor.contains(")")) {sabor = sabor.replaceAll("\\)", "");}
                if (sabor.contains("+")) {sabor = sabor.replaceAll("\\+", " ");}
                if (sabor.contains("*")) {sabor = sabor.replace("*", "-");}
                // The final trim removes spaces that the replacements may have added at the ends,
                // so a name made only of those characters ends up empty and is rejected below.
                sabor = sabor.trim();
                // Stays false unless every check passes; then it becomes true and the save block
                // runs.
                boolean nameValidation = false;
                // Order of checks: flavour, description, position, then the price of each size
                // from mini to gigante. A price is required only when its size is enabled in the
                // settings and its field is visible, and a price that parses to 0.0, such as "0"
                // or "0.00", counts as missing. Costs are never required.
                if (sabor.isEmpty()) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe o sabor da pizza", Toast.LENGTH_SHORT).show();
                    saborField.requestFocus();
                } else if (descricaoField.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe a descrição da pizza", Toast.LENGTH_SHORT).show();
                    descricaoField.requestFocus();
                } else if (EmptyFieldCheck.isEmpty2(posicaoField)) {
                    Toast.makeText(CadastrarPizzaActivity.this,
                            "Informe a posição da pizza na listagem de pizzas oferecidas", Toast.LENGTH_LONG).show();
                    posicaoField.requestFocus();
                } else if (AppConfig.settings.isTemPizzaMini() && valorMini.getVisibility() == View.VISIBLE
                        && (EmptyFieldCheck.isEmpty2(valorMini) || Double.parseDouble(valorMini.getText().toString()) == 0.0)) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe o valor da pizza mini", Toast.LENGTH_SHORT).show();
                    valorMini.requestFocus();
                } else if (AppConfig.settings.isTemPizzaPequena() && valorPequena.getVisibility() == View.VISIBLE
                        && (EmptyFieldCheck.isEmpty2(valorPequena) || Double.parseDouble(valorPequena.getText().toString()) == 0.0)) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe o valor da pizza pequena", Toast.LENGTH_SHORT).show();
                    valorPequena.requestFocus();
                } else if (AppConfig.settings.isTemPizzaMedia() && valorMedia.getVisibility() == View.VISIBLE
                        && (EmptyFieldCheck.isEmpty2(valorMedia) || Double.parseDouble(valorMedia.getText().toString()) == 0.0)) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe o valor da pizza média", Toast.LENGTH_SHORT).show();
                    valorMedia.requestFocus();
                } else if (AppConfig.settings.isTemPizzaGrande() && valorGrande.getVisibility() == View.VISIBLE
                        && (EmptyFieldCheck.isEmpty2(valorGrande) || Double.parseDouble(valorGrande.getText().toString()) == 0.0)) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe o valor da pizza grande", Toast.LENGTH_SHORT).show();
                    valorGrande.requestFocus();
                } else if (AppConfig.settings.isTemPizzaFamilia() && valorFamilia.getVisibility() == View.VISIBLE
                        && (EmptyFieldCheck.isEmpty2(valorFamilia) || Double.parseDouble(valorFamilia.getText().toString()) == 0.0)) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe o valor da pizza família", Toast.LENGTH_SHORT).show();
                    valorFamilia.requestFocus();
                } else if (AppConfig.settings.isTemPizzaGigante() && valorGigante.getVisibility() == View.VISIBLE
                        && (EmptyFieldCheck.isEmpty2(valorGigante) || Double.parseDouble(valorGigante.getText().toString()) == 0.0)) {
                    Toast.makeText(CadastrarPizzaActivity.this, "Informe o valor da pizza gigante", Toast.LENGTH_SHORT).show();
                    valorGigante.requestFocus();
                } else {
                    nameValidation = true;
                }
                // The record is built from scratch, so a field of pizzaEmEdicao that is not copied
                // or set here is not carried over.
                if (nameValidation) {
                    Pizza pizza = new Pizza();
                    pizza.setSabor(sabor);
                    // Reusing the id in edit mode makes the write below go to the same record, and
                    // it keeps the existing photo path valid.
                    if (pizzaEmEdicao != null) {pizza.setId(pizzaEmEdicao.getId());}
                    else {pizza.setId(AppUtils.generateCode());}
                    pizza.setDescricao(descricaoField.getText().toString().trim());
                    pizza.setPosicao(Integer.parseInt(posicaoField.getText().toString()));
                    pizza.setTipoPizza(tipoPizza);
                    pizza.setDesativado(removerCheck.isChecked());
                    // A price field reported empty by EmptyFieldCheck.isEmpty2 is saved as 0,
                    // which happens for sizes left blank or hidden; otherwise the text is parsed
                    // as a double.
                    if (EmptyFieldCheck.isEmpty2(valorMini)) {pizza.setValorTamanhoMini(0);} else {
                        pizza.setValorTamanhoMini(Double.parseDouble(valorMini.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(valorPequena)) {pizza.setValorTamanhoPequeno(0);} else {
                        pizza.setValorTamanhoPequeno(Double.parseDouble(valorPequena.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(valorMedia)) {pizza.setValorTamanhoMedio(0);} else {
                        pizza.setValorTamanhoMedio(Double.parseDouble(valorMedia.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(valorGrande)) {pizza.setValorTamanhoGrande(0);} else {
                        pizza.setValorTamanhoGrande(Double.parseDouble(valorGrande.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(valorFamilia)) {pizza.setValorTamanhoFamilia(0);} else {
                        pizza.setValorTamanhoFamilia(Double.parseDouble(valorFamilia.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(valorGigante)) {pizza.setValorTamanhoGigante(0);} else {
                        pizza.setValorTamanhoGigante(Double.parseDouble(valorGigante.getText().toString()));
                    }
                    // Costs follow the same rule as prices: blank is stored as 0.
                    if (EmptyFieldCheck.isEmpty2(custoMini)) {pizza.setCustoTamanhoMini(0);} else {
                        pizza.setCustoTamanhoMini(Double.parseDouble(custoMini.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(custoPequena)) {pizza.setCustoTamanhoPequeno(0);} else {
                        pizza.setCustoTamanhoPequeno(Double.parseDouble(custoPequena.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(custoMedia)) {pizza.setCustoTamanhoMedio(0);} else {
                        pizza.setCustoTamanhoMedio(Double.parseDouble(custoMedia.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(custoGrande)) {pizza.setCustoTamanhoGrande(0);} else {
                        pizza.setCustoTamanhoGrande(Double.parseDouble(custoGrande.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(custoFamilia)) {pizza.setCustoTamanhoFamilia(0);} else {
                        pizza.setCustoTamanhoFamilia(Double.parseDouble(custoFamilia.getText().toString()));
                    }
                    if (EmptyFieldCheck.isEmpty2(custoGigante)) {pizza.setCustoTamanhoGigante(0);} else {
                        pizza.setCustoTamanhoGigante(Double.parseDouble(custoGigante.getText().toString()));
                    }
                    pizza.setSemGluten(semGlutenCheck.isChecked());
                    pizza.setSemLactose(semLactoseCheck.isChecked());
                    pizza.setVegana(veganaCheck.isChecked());
                    // Size availability is copied from the global settings at save time, not from
                    // the edited pizza's own flags.
                    pizza.setTemTamanhoMini(AppConfig.settings.isTemPizzaMini());
                    pizza.setTemTamanhoPequeno(AppConfig.settings.isTemPizzaPequena());
                    pizza.setTemTamanhoMedio(AppConfig.settings.isTemPizzaMedia());
                    pizza.setTemTamanhoGrande(AppConfig.settings.isTemPizzaGrande());
                    pizza.setTemTamanhoFamilia(AppConfig.settings.isTemPizzaFamilia());
                    pizza.setTemTamanhoGigante(AppConfig.settings.isTemPizzaGigante());

                    // In edit mode the photo flag is true if a new cropped photo is uploaded now
                    // or the pizza already had one, so a stored photo is never dropped. In new
                    // mode it is true only when a cropped photo is uploaded.
                    if (pizzaEmEdicao != null) {
                        if (fotoCortada && bitmapFoto != null) {uploadFotoProduto(CadastrarPizzaActivity.this, pizza.getId(), bytesFoto); pizza.setFoto(true);}
                        if (pizzaEmEdicao.isFoto()) {pizza.setFoto(true);}
                    } else {
                        if (fotoCortada && bitmapFoto != null) {
                            pizza.setFoto(true); uploadFotoProduto(CadastrarPizzaActivity.this, pizza.getId(), bytesFoto);}
                        else {pizza.setFoto(false);}
                    }

                    // Writes the whole Pizza object under its id, replacing any record already
                    // stored under that id.
                    repository.pizzasRef.child(pizza.getId()).setValue(pizza);

                    // The feedback depends on the confirm button's label. After "Atualizar" the
                    // screen is finished, but finish() does not stop this handler, so the reset
                    // below still runs.
                    if (confirmarButton.getText().equals("Cadastrar")) {
                        Toast.makeText(CadastrarPizzaActivity.this, "Sabor de pizza cadastrado", Toast.LENGTH_SHORT).show();
                    } else if (confirmarButton.getText().equals("Atualizar")) {
                        Toast.makeText(CadastrarPizzaActivity.this, "Sabor de pizza atualizado", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // Resets the form for the next entry: all text fields, checkboxes, the type
                    // (back to salgada), the edit target and every photo-stage field. The size
                    // images and the button labels are left as they are.
                    saborField.setText(""); descricaoField.setText(""); posicaoField.setText("");
                    valorMini.setText(""); valorPequena.setText(""); valorMedia.setText("");
                    valorGrande.setText(""); valorFamilia.setText("");valorGigante.setText("");
                    custoMini.setText(""); custoPequena.setText(""); custoMedia.setText("");
                    custoGrande.setText(""); custoFamilia.setText(""); custoGigante.setText("");
                    semGlutenCheck.setChecked(false); semLactoseCheck.setChecked(false);
                    veganaCheck.setChecked(false); removerCheck.setChecked(false);
                    tipoPizza = "salgada"; salgadaRadio.setChecked(true);
                    saborField.requestFocus(); pizzaEmEdicao = null; bitmapFoto = null;
                    caminhoFoto = ""; bytesFoto = null; fotoCortada = false;
                    fotoPizza.setImageResource(R.drawable.item_foto);
                }
            }
        });

        // In edit mode ("Cancelar edição") this closes the screen; the reset that follows still
        // runs because finish() returns. It also sets the confirm label to "Cadastrar", so a later
        // save counts as a new registration, and it re-enables saborField.
        limparButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (limparButton.getText().toString().equals("Cancelar edição")) {finish();}
                confirmarButton.setText("Cadastrar");
                saborField.setText(""); descricaoField.setText(""); posicaoField.setText("");
                valorMini.setText(""); valorPequena.setText(""); valorMedia.setText("");
                valorGrande.setText(""); valorFamilia.setText("");valorGigante.setText("");
                custoMini.setText(""); custoPequena.setText(""); custoMedia.setText("");
                custoGrande.setText(""); custoFamilia.setText(""); custoGigante.setText("");
                semGlutenCheck.setChecked(false); semLactoseCheck.setChecked(false);
                veganaCheck.setChecked(false); removerCheck.setChecked(false);
                tipoPizza = "salgada"; salgadaRadio.setChecked(true);
                pizzaEmEdicao = null; saborField.requestFocus(); saborField.setEnabled(true);
                bitmapFoto = null; caminhoFoto = ""; bytesFoto = null; fotoCortada = false;
                fotoPizza.setImageResource(R.drawable.item_foto);
            }
        });
    }

    /**
     * Handles the three stages of the photo flow by request code: 20 is a gallery pick, 200 is a
     * camera capture to caminhoFoto, and 300 is the crop result.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // The gallery result needs both the intent and its data Uri; a cancel or an empty result
        // changes nothing.
        if ((requestCode == 20) && (resultCode == RESULT_OK) && (i != null) && (i.getData() != null)) {
            Uri uri;
            uri = i.getData();
            try {
                bitmapFoto = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                fotoPizza.setImageBitmap(bitmapFoto);
                // The bitmap is shown before scaling. If either side is 2000 px or more (for
                // example 3000x1500), it is passed to AppUtils.scaleBitmap with the device model;
                // smaller images are kept as they are.
                if (bitmapFoto.getWidth() >= 2000 || bitmapFoto.getHeight()>= 2000) {bitmapFoto = AppUtils.scaleBitmap(deviceModel, bitmapFoto);}
                // The crop screen takes a file path rather than a bitmap, so the picked image is
                // saved first and its path stored in caminhoFoto.
                caminhoFoto = AppUtils.saveImageToGallery(bitmapFoto, this);
                if (bitmapFoto != null) {
                    try {
                        // Both photo sources end here: CortarImagemActivity gets the path under
                        // "file" and the tag "fotoProduto", and its result comes back as request
                        // 300. Any error is only printed, which leaves the uncropped image on
                        // screen without setting fotoCortada.
                        Intent intent = new Intent(this, CortarImagemActivity.class);
                        intent.putExtra("file", caminhoFoto); intent.putExtra("fotoAvaria", "fotoProduto"); startActivityForResult(intent, 300);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // The camera wrote its JPEG to the path dispatchTakePicture stored in caminhoFoto; the
            // same 2000 px rule then applies.
            bitmapFoto = BitmapFactory.decodeFile(caminhoFoto);
            if (bitmapFoto != null && (bitmapFoto.getWidth() >= 2000 || bitmapFoto.getHeight()>= 2000)) {bitmapFoto = AppUtils.scaleBitmap(deviceModel, bitmapFoto);}
            if (bitmapFoto != null) {
                // EXIF rotation is skipped on devices whose model string contains "moto".
                if (!deviceModel.contains("moto")) {
                    ExifInterface ei = null;
                    try {ei = new ExifInterface(caminhoFoto);}
                    catch (IOException e) {e.printStackTrace();}
                    // Reads the orientation tag; a missing tag gives ORIENTATION_UNDEFINED.
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    // Rotate the photo according to its EXIF orientation
                    Matrix matrix = new Matrix();
                    // Only the 90° and 180° tags rotate. Any other value leaves an identity
                    // matrix, so createBitmap returns an unrotated copy.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.setRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.setRotate(180);
                            break;
                    }
                    // Updates only the in-memory bitmap; the crop activity below still receives
                    // the file at caminhoFoto, and bitmapFoto is replaced once the crop result
                    // arrives.
                    bitmapFoto = Bitmap.createBitmap(bitmapFoto, 0, 0, bitmapFoto.getWidth(), bitmapFoto.getHeight(), matrix, true);
                }
                try {
                    Intent intent = new Intent(this, CortarImagemActivity.class);
                    intent.putExtra("file", caminhoFoto); intent.putExtra("fotoAvaria", "fotoProduto");startActivityForResult(intent, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 300) {
            // -1 is RESULT_OK. The crop result must carry the "fotoCortada" byte array;
            // fotoCortada is set only when those bytes decode to a bitmap, and bytesFoto keeps
            // them for upload on save.
            if (resultCode == -1) {
                Bundle extras = i.getExtras();
                // Any other result code puts back the placeholder image but leaves bitmapFoto,
                // bytesFoto and fotoCortada as they were before.
                bytesFoto = extras.getByteArray("fotoCortada");
                Bitmap cropped = BitmapFactory.decodeByteArray(bytesFoto, 0, bytesFoto.length);
                if (cropped != null) {
                    bitmapFoto = cropped;
                    fotoPizza.setImageBitmap(bitmapFoto);
                    fotoCortada = true;
                }
            } else {fotoPizza.setImageResource(R.drawable.item_foto);}
        }
    }

    /**
     * Starts the camera only when an app can handle ACTION_IMAGE_CAPTURE; if none can, or the temp
     * file cannot be created, it returns silently.
     */
    public static void dispatchTakePicture(CadastrarPizzaActivity classe) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(classe.getPackageManager()) != null) {
            File photoFile = null;
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "FotoPizza";
                // The temp file goes in the app's own external Pictures directory with the prefix
                // "FotoPizza" and the suffix ".jpg"; createTempFile adds a unique part between
                // them.
                File storageDir = classe.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                photoFile = File.createTempFile(imageFileName,".jpg",storageDir);
                // The path must be stored before the camera starts, because the request 200 branch
                // decodes the image from caminhoFoto.
                classe.caminhoFoto = photoFile.getAbsolutePath();
            } catch (IOException ex) {}
            if (photoFile != null) {
                // The camera app writes through a content Uri from FileProvider. The authority
                // string must match the provider declared for the app, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(classe, "com.mellatra.meubarelanchonete.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                classe.startActivityForResult(takePictureIntent, 200);
            }
        }
    }

    /**
     * Builds the same storage path the edit branch reads (the establishment id, then
     * "fotosProdutos", then the product id) and uploads the raw bytes there, replacing any photo
     * already stored under that id.
     */
    public static void uploadFotoProduto(CadastrarPizzaActivity classe, String nomeProduto, byte[] bytes) {
        StorageReference ref = FirebaseProvider.getStorage().child("barelanchonete").child(AppConstants.establishmentId)
                .child("fotosProdutos").child(nomeProduto);
        // putBytes starts an asynchronous upload whose result is not observed here, so the pizza
        // record is saved without waiting for the photo.
        ref.putBytes(bytes);
    }
}
