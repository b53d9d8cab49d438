/*
 * Administration hub: onCreate binds every button, sets up the toolbar, loads the establishment id
 * if it is missing, and wires each button to its handler. Most buttons start another activity with
 * no extras and leave this one on the back stack. Three buttons behave differently: staff
 * management checks the user name first, contact shows a dialog, and exit signs out and replaces
 * this screen with the login screen. Shared state is read only from AppState and AppConstants.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.data.FirebaseProvider;

import app.listeners.NoOpDialogListener;
import app.listeners.SupportMessageClickListener;

import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.AppState;

public class ConfiguracoesActivity extends BaseActivity {
    public Toolbar toolbarConfiguracoes;
    public Button btnSair, btnRelatorios, btnGerenciarFuncionarios, btnDespesas,
                    btnConfigImpressora, btnLicenca, btnHistorico, btnPoliticaPrivacidade,
                    btnContato, btnOutrasConfiguracoes, btnCardapioMenu, btnFornecedores,
                    btnPrestadoresDeServico, btnRevisaoEquipamento, btnPizzas, btnCategorias;

    /**
     * A new builder is assigned on every contact tap, so each dialog starts from default settings.
     */
    public AlertDialog.Builder dialogBuilder;

    public static final int ORIGEM_PADRAO = 0;

    /**
     * The database handle is obtained as soon as the activity is constructed; the returned value
     * is not stored.
     */
    public ConfiguracoesActivity() {
        FirebaseProvider.getDatabase();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        toolbarConfiguracoes = findViewById(R.id.toolbar_configuracoes);
        btnSair = findViewById(R.id.bt_sair_configuracoes);
        btnRelatorios = findViewById(R.id.bt_relatorios);
        btnGerenciarFuncionarios = findViewById(R.id.bt_gerenciar_usuarios);
        btnDespesas = findViewById(R.id.bt_despesas);
        btnConfigImpressora = findViewById(R.id.bt_configurar_impressora);
        btnLicenca = findViewById(R.id.bt_licenca);
        btnHistorico = findViewById(R.id.bt_historico);
        btnPoliticaPrivacidade = findViewById(R.id.bt_politica_privacidade);
        btnContato = findViewById(R.id.bt_contato);
        btnOutrasConfiguracoes = findViewById(R.id.bt_outras_configuracoes);
        btnCardapioMenu = findViewById(R.id.bt_cardapio_menu);
        btnFornecedores = findViewById(R.id.bt_fornecedores);
        
        btnPrestadoresDeServico = findViewById(R.id.bt_prestadores_de_servico);
        btnRevisaoEquipamento = findViewById(R.id.bt_revisao_equipamento);

        btnPizzas = findViewById(R.id.bt_pizzas);
        btnCategorias = findViewById(R.id.bt_categorias);

        //Configuração barra de ferramentas
        toolbarConfiguracoes.setTitle("Administração");
        toolbarConfiguracoes.setNavigationIcon(R.drawable.ic_action_arrow_left);

        /*
         * Método da classe BaseActivity
         */
        setSupportActionBar(toolbarConfiguracoes);

        //Obter id do estabelecimento
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
        }

        // Each navigation handler below starts its target with no extras and does not finish this
        // activity, so Back returns here.
        btnCardapioMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfiguracoesActivity.this, ProdutosActivity.class);
                startActivity(intent);
            }
        });

        btnRelatorios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfiguracoesActivity.this, RelatorioActivity.class);
                startActivity(intent);
            }
        });

        btnDespesas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfiguracoesActivity.this, DespesasActivity.class);
                startActivity(intent);
            }
        });

        btnGerenciarFuncionarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Access depends on an exact, case-sensitive match of the user name; any other
                // user only sees a short toast and nothing opens.
                if(AppState.userName.equals("administrador")){
                    Intent intent = new Intent(ConfiguracoesActivity.this, GerenciarFuncionariosActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(ConfiguracoesActivity.this, "Usuário sem permissão de acesso", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnPizzas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracoesActivity.this, ConfiguracoesPizzaActivity.class);
                startActivity(intent);
            }
        });

        btnCategorias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracoesActivity.this, CategoriasActivity.class);
                startActivity(intent);
            }
        });

        btnConfigImpressora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfiguracoesActivity.this, ImpressoraActivity.class);
                startActivity(intent);
            }
        });

        btnLicenca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfiguracoesActivity.this, AssinaturaActivity.class);
                startActivity(intent);
            }
        });

        btnHistorico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfiguracoesActivity.this, HistoricoCaixaActivity.class);
                startActivity(intent);
            }
        });

        btnContato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "Ok" button gets NoOpDialogListener, and the "WhatsApp" button hands the
                // click to SupportMessageClickListener with this activity.
                dialogBuilder = new AlertDialog.Builder(ConfiguracoesActivity.this);

                // Título, mensagem e ícone do diálogo
                dialogBuilder.setTitle("Dúvidas?");
                dialogBuilder.setMessage("Entre em contato por e-mail:\nsuporte@app.example\nOu WhatsApp: (00) 90000-0000");
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_email);

                dialogBuilder.setPositiveButton("Ok", new NoOpDialogListener());
                dialogBuilder.setNegativeButton("WhatsApp", new SupportMessageClickListener(ConfiguracoesActivity.this));
                dialogBuilder.show();
            }
        });

        btnPoliticaPrivacidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfiguracoesActivity.this, PoliticaPrivacidadeActivity.class);
                startActivity(intent);
            }
        });

        btnOutrasConfiguracoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracoesActivity.this, OutrasConfiguracoesActivity.class);
                startActivity(intent);
            }
        });

        btnFornecedores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracoesActivity.this, FornecedoresActivity.class);
                startActivity(intent);
            }
        });

        btnPrestadoresDeServico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracoesActivity.this, PrestadoresDeServicoActivity.class);
                startActivity(intent);
            }
        });

        btnRevisaoEquipamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracoesActivity.this, RevisaoProgramadaActivity.class);
                startActivity(intent);
            }
        });

        btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out, then clears AppState.items. The login screen is opened with
                // controleLogin set to 0, and finish() removes this screen so Back cannot return
                // to the admin area.
                FirebaseProvider.getAuth().signOut();//deslogando do firebase
                boolean connecting = AppState.connecting;
                AppState.items = null;

                Intent intent = new Intent(ConfiguracoesActivity.this, LoginActivity.class);
                intent.putExtra("controleLogin", 0);
                startActivity(intent);
                finish();
            }
        });
    }
}
