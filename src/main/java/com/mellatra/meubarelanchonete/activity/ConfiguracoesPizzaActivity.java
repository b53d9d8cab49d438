package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DatabaseReference;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;

import app.listeners.EmptyFieldCheck;
import app.listeners.PizzaConfigListener;

import app.order.print.PizzaSettings;

import app.sales.IntRangeInputFilter;
import app.sales.AppUtils;

import app.config.AppConfig;


import app.data.FirebaseProvider;

import app.sales.AppConstants;

//Tela de configuração das pizzas: tamanhos disponíveis, número de fatias e de sabores.
//Salva as configurações no banco de dados em "configuracoes/configuracoesPizzas"
public class ConfiguracoesPizzaActivity extends BaseActivity {

    /**
     * This request code is not used by anything on this screen.
     */
    public static final int SELECIONAR_LOJA = 0;

    //Variaveis
    public Toolbar toolbar;

    public ImageView imagemMini, imagemPequena, imagemMedia, imagemGrande, imagemFamilia, imagemGigante;

    public CheckBox checkMini, checkPequena, checkMedia, checkGrande, checkFamilia, checkGigante;

    public EditText fatiasMini, fatiasPequena, fatiasMedia, fatiasGrande, fatiasFamilia, fatiasGigante;
    public EditText saboresMini, saboresPequena, saboresMedia, saboresGrande, saboresFamilia, saboresGigante;
    public Button botaoSalvar, botaoCadastrarPizzas;

    public PizzaSettings novaConfiguracao;

    public DatabaseReference referenciaConfiguracoes;
    public PizzaConfigListener configListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configuracoes_pizza);

        toolbar = findViewById(R.id.toolbar_configuracoes_pizzaria);
        TextView tvPizzaMini = findViewById(R.id.tv_pizza_mini);
        imagemMini = findViewById(R.id.iv_pizza_mini);
        checkMini = findViewById(R.id.cb_tem_pizza_mini_salgada);
        fatiasMini = findViewById(R.id.et_numero_fatias_mini);
        saboresMini = findViewById(R.id.et_numero_sabores_mini);

        TextView tvPizzaPequena = findViewById(R.id.tv_pizza_pequena);
        imagemPequena = findViewById(R.id.iv_pizza_pequena);
        checkPequena = findViewById(R.id.cb_tem_pizza_pequena_salgada);
        fatiasPequena = findViewById(R.id.et_numero_fatias_pequena);
        saboresPequena = findViewById(R.id.et_numero_sabores_pequena);

        TextView tvPizzaMedia = findViewById(R.id.tv_pizza_media);
        imagemMedia = findViewById(R.id.iv_pizza_media);
        checkMedia = findViewById(R.id.cb_tem_pizza_media_salgada);
        fatiasMedia = findViewById(R.id.et_numero_fatias_media);
        saboresMedia = findViewById(R.id.et_numero_sabores_media);

        TextView tvPizzaGrande = findViewById(R.id.tv_pizza_grande);
        imagemGrande = findViewById(R.id.iv_pizza_grande);
        checkGrande = findViewById(R.id.cb_tem_pizza_grande_salgada);
        fatiasGrande = findViewById(R.id.et_numero_fatias_grande);
        saboresGrande = findViewById(R.id.et_numero_sabores_grande);

        TextView tvPizzaFamilia = findViewById(R.id.tv_pizza_familia);
        imagemFamilia = findViewById(R.id.iv_pizza_familia);
        checkFamilia = findViewById(R.id.cb_tem_pizza_familia_salgada);
        fatiasFamilia = findViewById(R.id.et_numero_fatias_familia);
        saboresFamilia = findViewById(R.id.et_numero_sabores_familia);

        TextView tvPizzaGigante = findViewById(R.id.tv_pizza_gigante);
        imagemGigante = findViewById(R.id.iv_pizza_gigante);
        checkGigante = findViewById(R.id.cb_tem_pizza_gigante_salgada);
        fatiasGigante = findViewById(R.id.et_numero_fatias_gigante);
        saboresGigante = findViewById(R.id.et_numero_sabores_gigante);

        botaoSalvar = findViewById(R.id.bt_salvar_configuracoes);
        botaoCadastrarPizzas = findViewById(R.id.bt_cadastrar_pizzas);

        //Configuração da toolbar
        toolbar.setTitle("Pizzas");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        // The toolbar is titled and given its icon before it becomes the action bar, so it shows
        // the title "Pizzas" and the back arrow icon.
        setSupportActionBar(toolbar);

        // Recuperar a loja armazenada
        if(AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()){
            AppUtils.loadEstablishmentId(getApplicationContext());
        }
        if(AppConfig.settings == null) {
            // Default values are shown until the stored settings arrive.
            AppConfig.settings = new PizzaSettings();
            // This reference and its listener are kept in fields, so the listener stays
            // reachable while the screen lives.
            referenciaConfiguracoes = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("configuracoes");
            configListener = new PizzaConfigListener(this);
            referenciaConfiguracoes.addValueEventListener(configListener);
        }
        // Slice fields accept up to 18 and flavour fields up to 4. The limit is passed as a
        // string, and each field gets its own filter instance.
        fatiasMini.setFilters(new InputFilter[]{new IntRangeInputFilter("18")});

        fatiasPequena.setFilters(new InputFilter[]{new IntRangeInputFilter("18")});

        fatiasMedia.setFilters(new InputFilter[]{new IntRangeInputFilter("18")});

        fatiasGrande.setFilters(new InputFilter[]{new IntRangeInputFilter("18")});

        fatiasFamilia.setFilters(new InputFilter[]{new IntRangeInputFilter("18")});

        fatiasGigante.setFilters(new InputFilter[]{new IntRangeInputFilter("18")});

        saboresMini.setFilters(new InputFilter[]{new IntRangeInputFilter("4")});

        saboresPequena.setFilters(new InputFilter[]{new IntRangeInputFilter("4")});

        saboresMedia.setFilters(new InputFilter[]{new IntRangeInputFilter("4")});

        saboresGrande.setFilters(new InputFilter[]{new IntRangeInputFilter("4")});

        saboresFamilia.setFilters(new InputFilter[]{new IntRangeInputFilter("4")});

        saboresGigante.setFilters(new InputFilter[]{new IntRangeInputFilter("4")});

        //Há pizza Mini
        if (AppConfig.settings.isTemPizzaMini()){
            // INVISIBLE rather than GONE is used throughout, so hidden fields keep their space and
            // the layout does not shift when a size is toggled.
            fatiasMini.setVisibility(View.VISIBLE);
            saboresMini.setVisibility(View.VISIBLE);
            imagemMini.setImageResource(R.drawable.pizza_mini);

            // This inner test repeats the outer condition, so whenever the block runs the box is
            // always checked.
            if (AppConfig.settings.isTemPizzaMini()){

                checkMini.setChecked(true);
            }
        }

        //Não há pizza Mini
        else {
            // The unchecked branch clears the box explicitly and swaps to the "sem_" image, so the
            // screen never shows a box state that disagrees with the stored flag.
            checkMini.setChecked(false);
            fatiasMini.setVisibility(View.INVISIBLE);
            saboresMini.setVisibility(View.INVISIBLE);
            imagemMini.setImageResource(R.drawable.sem_pizza_mini);

        }

        //Há pizza Pequena
        if (AppConfig.settings.isTemPizzaPequena()){
            fatiasPequena.setVisibility(View.VISIBLE);
            saboresPequena.setVisibility(View.VISIBLE);
            imagemPequena.setImageResource(R.drawable.pizza_pequena);

            if (AppConfig.settings.isTemPizzaPequena()){

                checkPequena.setChecked(true);
            }
        }

        //Não há pizza Pequena
        else {
            checkPequena.setChecked(false);
            fatiasPequena.setVisibility(View.INVISIBLE);
            saboresPequena.setVisibility(View.INVISIBLE);
            imagemPequena.setImageResource(R.drawable.sem_pizza_pequena);

        }

        //Há pizza média
        if (AppConfig.settings.isTemPizzaMedia()){
            fatiasMedia.setVisibility(View.VISIBLE);
            saboresMedia.setVisibility(View.VISIBLE);
            imagemMedia.setImageResource(R.drawable.pizza_media);

            if (AppConfig.settings.isTemPizzaMedia()){

                checkMedia.setChecked(true);
            }
        }

        //Não há pizza media
        else {
            checkMedia.setChecked(false);
            fatiasMedia.setVisibility(View.INVISIBLE);
            saboresMedia.setVisibility(View.INVISIBLE);
            imagemMedia.setImageResource(R.drawable.sem_pizza_media);

        }

        //Há pizza grande
        if (AppConfig.settings.isTemPizzaGrande()){
            fatiasGrande.setVisibility(View.VISIBLE);
            saboresGrande.setVisibility(View.VISIBLE);
            imagemGrande.setImageResource(R.drawable.pizza_grande);

            if (AppConfig.settings.isTemPizzaGrande()){

                checkGrande.setChecked(true);
            }
        }

        //Não há pizza grande
        else {
            checkGrande.setChecked(false);
            fatiasGrande.setVisibility(View.INVISIBLE);
            saboresGrande.setVisibility(View.INVISIBLE);
            imagemGrande.setImageResource(R.drawable.sem_pizza_grande);

        }

        //Há pizza família
        if (AppConfig.settings.isTemPizzaFamilia()){
            fatiasFamilia.setVisibility(View.VISIBLE);
            saboresFamilia.setVisibility(View.VISIBLE);
            imagemFamilia.setImageResource(R.drawable.pizza_familia);

            if (AppConfig.settings.isTemPizzaFamilia()){

                checkFamilia.setChecked(true);
            }
        }

        //Não há pizza família
        else {
            checkFamilia.setChecked(false);
            fatiasFamilia.setVisibility(View.INVISIBLE);
            saboresFamilia.setVisibility(View.INVISIBLE);
            imagemFamilia.setImageResource(R.drawable.sem_pizza_familia);

        }

        //Há pizza gigante
        if (AppConfig.settings.isTemPizzaGigante()){
            fatiasGigante.setVisibility(View.VISIBLE);
            saboresGigante.setVisibility(View.VISIBLE);
            imagemGigante.setImageResource(R.drawable.pizza_gigante);

            if (AppConfig.settings.isTemPizzaGigante()){

                checkGigante.setChecked(true);
            }
        }

        //Não há pizza gigante
        else {
            checkGigante.setChecked(false);
            fatiasGigante.setVisibility(View.INVISIBLE);
            saboresGigante.setVisibility(View.INVISIBLE);
            imagemGigante.setImageResource(R.drawable.sem_pizza_gigante);

        }

        // Values are written even for sizes that are switched off, so checking one of those boxes
        // later shows its stored counts rather than an empty field. Prefixing "" turns the int
        // into text, for example 8 becomes "8".
        fatiasMini.setText("" + AppConfig.settings.getNumeroFatiasPizzaMini());

        saboresMini.setText("" + AppConfig.settings.getNumeroSaboresPizzaMini());

        fatiasPequena.setText("" + AppConfig.settings.getNumeroFatiasPizzaPequena());

        saboresPequena.setText("" + AppConfig.settings.getNumeroSaboresPizzaPequena());

        fatiasMedia.setText("" + AppConfig.settings.getNumeroFatiasPizzaMedia());

        saboresMedia.setText("" + AppConfig.settings.getNumeroSaboresPizzaMedia());

        fatiasGrande.setText("" + AppConfig.settings.getNumeroFatiasPizzaGrande());

        saboresGrande.setText("" + AppConfig.settings.getNumeroSaboresPizzaGrande());

        fatiasFamilia.setText("" + AppConfig.settings.getNumeroFatiasPizzaFamilia());

        saboresFamilia.setText("" + AppConfig.settings.getNumeroSaboresPizzaFamilia());

        fatiasGigante.setText("" + AppConfig.settings.getNumeroFatiasPizzaGigante());

        saboresGigante.setText("" + AppConfig.settings.getNumeroSaboresPizzaGigante());

// Ouvinte para o CheckBox de pizza mini: alterna a visibilidade dos campos de fatias e sabores conforme o estado do checkbox
        checkMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifica se checkMini está marcado
                if (checkMini.isChecked()) {
                    // Exibe os campos de fatias e imagem para pizza mini habilitada
                    fatiasMini.setVisibility(View.VISIBLE);
                    saboresMini.setVisibility(View.VISIBLE);
                    imagemMini.setImageResource(R.drawable.pizza_mini);
                } else {
                    // Oculta os campos de fatias e exibe imagem de pizza mini desabilitada
                    fatiasMini.setVisibility(View.INVISIBLE);
                    saboresMini.setVisibility(View.INVISIBLE);
                    imagemMini.setImageResource(R.drawable.sem_pizza_mini);
                }
            }
        });

// Ouvinte para o CheckBox de pizza pequena: alterna a visibilidade dos campos de fatias e sabores conforme o estado do checkbox
        checkPequena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifica se checkPequena está marcado
                if (checkPequena.isChecked()) {
                    // Exibe os campos de fatias e imagem para pizza pequena habilitada
                    fatiasPequena.setVisibility(View.VISIBLE);
                    saboresPequena.setVisibility(View.VISIBLE);
                    imagemPequena.setImageResource(R.drawable.pizza_pequena);
                } else {
                    // Oculta os campos de fatias e exibe imagem de pizza pequena desabilitada
                    fatiasPequena.setVisibility(View.INVISIBLE);
                    saboresPequena.setVisibility(View.INVISIBLE);
                    imagemPequena.setImageResource(R.drawable.sem_pizza_pequena);
                }
            }
        });

// Ouvinte para o CheckBox de pizza média: alterna a visibilidade dos campos de fatias e sabores conforme o estado do checkbox
        checkMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifica se checkMedia está marcado
                if (checkMedia.isChecked()) {
                    // Exibe os campos de fatias e imagem para pizza média habilitada
                    fatiasMedia.setVisibility(View.VISIBLE);
                    saboresMedia.setVisibility(View.VISIBLE);
                    imagemMedia.setImageResource(R.drawable.pizza_media);
                } else {
                    // Oculta os campos de fatias e exibe imagem de pizza média desabilitada
                    fatiasMedia.setVisibility(View.INVISIBLE);
                    saboresMedia.setVisibility(View.INVISIBLE);
                    imagemMedia.setImageResource(R.drawable.sem_pizza_media);
                }
            }
        });

// Ouvinte para o CheckBox de pizza grande: alterna a visibilidade dos campos de fatias e sabores conforme o estado do checkbox
        checkGrande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifica se checkGrande está marcado
                if (checkGrande.isChecked()) {
                    // Exibe os campos de fatias e imagem para pizza grande habilitada
                    fatiasGrande.setVisibility(View.VISIBLE);
                    saboresGrande.setVisibility(View.VISIBLE);
                    imagemGrande.setImageResource(R.drawable.pizza_grande);
                } else {
                    // Oculta os campos de fatias e exibe imagem de pizza grande desabilitada
                    fatiasGrande.setVisibility(View.INVISIBLE);
                    saboresGrande.setVisibility(View.INVISIBLE);
                    imagemGrande.setImageResource(R.drawable.sem_pizza_grande);
                }
            }
        });

// Ouvinte para o CheckBox de pizza família: alterna a visibilidade dos campos de fatias e sabores conforme o estado do checkbox
        checkFamilia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifica se checkFamilia está marcado
                if (checkFamilia.isChecked()) {
                    // Exibe os campos de fatias e imagem para pizza família habilitada
                    fatiasFamilia.setVisibility(View.VISIBLE);
                    saboresFamilia.setVisibility(View.VISIBLE);
                    imagemFamilia.setImageResource(R.drawable.pizza_familia);

                } else {
                    // Oculta os campos de fatias e exibe imagem de pizza família desabilitada
                    fatiasFamilia.setVisibility(View.INVISIBLE);
                    saboresFamilia.setVisibility(View.INVISIBLE);
                    imagemFamilia.setImageResource(R.drawable.sem_pizza_familia);
                }
            }
        });

// Ouvinte para o CheckBox de pizza gigante: alterna a visibilidade dos campos de fatias e sabores conforme o estado do checkbox
        checkGigante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifica se checkGigante está marcado
                if (checkGigante.isChecked()) {
                    // Exibe os campos de fatias e imagem para pizza gigante habilitada
                    fatiasGigante.setVisibility(View.VISIBLE);
                    saboresGigante.setVisibility(View.VISIBLE);
                    imagemGigante.setImageResource(R.drawable.pizza_gigante);
                } else {
                    // Oculta os campos de fatias e exibe imagem de pizza gigante desabilitada
                    fatiasGigante.setVisibility(View.INVISIBLE);
                    saboresGigante.setVisibility(View.INVISIBLE);
                    imagemGigante.setImageResource(R.drawable.sem_pizza_gigante);
                }
            }
        });

        botaoSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh PizzaSettings is built on every tap, so every size is written each time,
                // including sizes whose checkbox is off. Their slice and flavour numbers are still
                // read and saved, even while the fields are hidden.
                novaConfiguracao = new PizzaSettings();
                // Each size repeats the same three steps in this order: availability from the
                // checkbox, then slices, then flavours. Changing one size means changing all six
                // blocks the same way.
                novaConfiguracao.setTemPizzaMini(checkMini.isChecked());
                if (EmptyFieldCheck.isEmpty2(fatiasMini)) {
                    fatiasMini.setText("1");
                }
                // Empty slice fields are first rewritten to "1" on screen and then parsed, so the
                // saved value and the visible field agree. Text that passes the empty check but is
                // not a plain integer makes Integer.parseInt throw and aborts the whole save.
                novaConfiguracao.setNumeroFatiasPizzaMini(Integer.parseInt(fatiasMini.getText().toString()));
                // Flavour counts take a different route from slice counts: an empty field saves 1
                // but the field itself stays blank on screen, so after a save the two kinds of
                // field do not look alike.
                String sabores = saboresMini.getText().toString();
                if (sabores.isEmpty())
                    novaConfiguracao.setNumeroSaboresPizzaMini(1);
                else {
                    novaConfiguracao.setNumeroSaboresPizzaMini(Integer.parseInt(sabores));
                }

                novaConfiguracao.setTemPizzaPequena(checkPequena.isChecked());
                if (EmptyFieldCheck.isEmpty2(fatiasPequena)) {
                    fatiasPequena.setText("1");
                }
                novaConfiguracao.setNumeroFatiasPizzaPequena(Integer.parseInt(fatiasPequena.getText().toString()));
                sabores = saboresPequena.getText().toString();
                if (sabores.isEmpty())
                    novaConfiguracao.setNumeroSaboresPizzaPequena(1);
                else {
                    novaConfiguracao.setNumeroSaboresPizzaPequena(Integer.parseInt(sabores));
                }


                novaConfiguracao.setTemPizzaMedia(checkMedia.isChecked());
                if (EmptyFieldCheck.isEmpty2(fatiasMedia)) {
                    fatiasMedia.setText("1");
                }
                novaConfiguracao.setNumeroFatiasPizzaMedia(Integer.parseInt(fatiasMedia.getText().toString()));
                sabores = saboresMedia.getText().toString();
                if (sabores.isEmpty())
                    novaConfiguracao.setNumeroSaboresPizzaMedia(1);
                else {
                    novaConfiguracao.setNumeroSaboresPizzaMedia(Integer.parseInt(sabores));
                }


                novaConfiguracao.setTemPizzaGrande(checkGrande.isChecked());
                if (EmptyFieldCheck.isEmpty2(fatiasGrande)) {
                    fatiasGrande.setText("1");
                }
                novaConfiguracao.setNumeroFatiasPizzaGrande(Integer.parseInt(fatiasGrande.getText().toString()));
                sabores = saboresGrande.getText().toString();
                if (sabores.isEmpty())
                    novaConfiguracao.setNumeroSaboresPizzaGrande(1);
                else {
                    novaConfiguracao.setNumeroSaboresPizzaGrande(Integer.parseInt(sabores));
                }

                novaConfiguracao.setTemPizzaFamilia(checkFamilia.isChecked());
                if (EmptyFieldCheck.isEmpty2(fatiasFamilia)) {
                    fatiasFamilia.setText("1");
                }
                novaConfiguracao.setNumeroFatiasPizzaFamilia(Integer.parseInt(fatiasFamilia.getText().toString()));
                sabores = saboresFamilia.getText().toString();
                if (sabores.isEmpty())
                    novaConfiguracao.setNumeroSaboresPizzaFamilia(1);
                else {
                    novaConfiguracao.setNumeroSaboresPizzaFamilia(Integer.parseInt(sabores));
                }

                novaConfiguracao.setTemPizzaGigante(checkGigante.isChecked());
                if (EmptyFieldCheck.isEmpty2(fatiasGigante)) {
                    fatiasGigante.setText("1");
                }
                novaConfiguracao.setNumeroFatiasPizzaGigante(Integer.parseInt(fatiasGigante.getText().toString()));
                sabores = saboresGigante.getText().toString();
                if (sabores.isEmpty())
                    novaConfiguracao.setNumeroSaboresPizzaGigante(1);
                else {
                    novaConfiguracao.setNumeroSaboresPizzaGigante(Integer.parseInt(sabores));
                }

                // The global settings are replaced before the remote write is issued. Screens that
                // read AppConfig.settings see the new values at once, whether or not the
                // remote write later succeeds.
                AppConfig.settings = novaConfiguracao;
                // The object is written under the establishment id in the settings node, as the
                // class comment describes. With an id that is still null or empty, the path is
                // built from that value as it stands.
                FirebaseProvider.getReference()
                        .child(AppConstants.establishmentId)
                        .child("configuracoes")
                        .child("configuracoesPizzas")
                        .setValue(novaConfiguracao);
                // The toast is shown right after the write is issued, without waiting for any
                // result.
                Toast.makeText(ConfiguracoesPizzaActivity.this, "Configurações atualizadas", Toast.LENGTH_SHORT).show();
            }
        });

        // This opens the pizza list screen on top of this one. Unsaved changes on this screen are
        // not stored first.
        botaoCadastrarPizzas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracoesPizzaActivity.this, PizzasActivity.class);
                startActivity(intent);
            }
        });

    }

}
