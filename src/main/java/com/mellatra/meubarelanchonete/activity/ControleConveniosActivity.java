/*
 * Drives the screen for managing agreement accounts ("convênios") of one establishment, kept in
 * Firebase Realtime Database under the establishment id. A live listener fills the agreement list,
 * narrowed by a name-prefix search box. Tapping an agreement shows its details, attaches a binder
 * to that agreement's charge node and enables the pay, pay-per-car, clear and report buttons. The
 * report and payment buttons open a save-file dialog, and its listeners can trigger a one-shot
 * read of the charges through loadReportData. The activity passes itself to every listener object
 * it creates and keeps its state in public fields; listeners attached in onStart or on item clicks
 * are detached in onStop.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.util.DateFormatter;

import app.base.BaseActivity;

import app.listeners.ConvenioDialogListener;
import app.listeners.ConvenioPaymentListener;
import app.listeners.ConvenioReportWriter;
import app.listeners.ControleConveniosBinder;
import app.listeners.ConveniosToggleListener;
import app.listeners.IgnoreDialogListener;
import app.listeners.PaymentReportTask;

import app.order.print.Agreement;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.PermissionHelper;
import app.sales.PrinterConnection;
import app.sales.ReceiptPrinter;

import app.ui.ConvenioAdapter;


import java.util.ArrayList;
import java.util.Locale;

import app.config.AppConfig;

import app.data.ConvenioRepository;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * The public fields are the state this activity exposes to the listener objects it passes itself
 * to.
 */
public class ControleConveniosActivity extends BaseActivity {

    public Toolbar toolbar;
    public TextView nomeConvenioText;
    public TextView contatoText;
    public TextView telefoneText;
    public TextView valorText;
    public TextView dataCriacaoText;
    public Button btnEfetuarPagamento;
    public Button btnPagamentoCarro;
    public Button btnLimparPagamento;
    public Button btnRelatorio;
    public ListView listViewCobranca;
    public RadioGroup rgFormaPagamento;
    public RadioButton rbEmEspecie;
    public RadioButton rbCartaoDebito;
    public RadioButton rbCartaoCredito;
    public Spinner spOpcoesPagamento;
    public EditText etProcurar;
    /**
     * These two references are built when the object is constructed, from whatever establishment
     * id AppConstants holds at that moment; onCreate rebuilds them if that id was absent.
     */
    public DatabaseReference convenioQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("convenios");
    public DatabaseReference cobrancaQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("cobrancaConvenios");
    /**
     * Set only by a list item click, so any action that reads it depends on one of the enabled
     * buttons being pressed after a selection.
     */
    public Agreement selectedAgreement;
    /**
     * Starts at "Dinheiro" to match rbEmEspecie, which an item click checks; it changes only
     * through the radio buttons' click listeners.
     */
    public String formaPagamento = "Dinheiro";
    /**
     * Created on the first item click and reused for every later selection; whenever it is
     * non-null, cobrancaRef has also been set.
     */
    public ControleConveniosBinder binder;
    public DatabaseReference cobrancaRef;
    /**
     * The same list instance is handed to the adapter, so the agreement listener refills it in
     * place and only needs to notify the adapter.
     */
    public ArrayList<Agreement> convenios;
    public ConvenioAdapter adapter;
    public ValueEventListener convenioListener;
    public ConvenioRepository convenioRepository;
    public ConvenioReportWriter reportWriter;
    public DatabaseReference reportRef;
    public double valorTotal;
    /**
     * Together with the text of valorText, this decides whether the report and payment buttons
     * show a "no data" toast or go on.
     */
    public int quantidadePendentes;
    public AlertDialog.Builder dialogBuilder;
    public PaymentReportTask paymentReportTask;
    /**
     * This is updated from the permission check each time onOptionsItemSelected handles the report.
     */
    public boolean permissaoOk = true;
    /**
     * Requested only on API levels 23 through 32, both in onCreate and when the admin report menu
     * item is chosen.
     */
    public String[] permissoes = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public Locale locale = new Locale("pt", "BR");
    public StringBuilder sb;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controle_convenios);
        toolbar = findViewById(R.id.toolbar_controle_convenios);
        nomeConvenioText = findViewById(R.id.tv_nome_convenio_controle);
        contatoText = findViewById(R.id.tv_nome_contato_convenio_controle);
        telefoneText = findViewById(R.id.tv_telefone_convenio_controle);
        valorText = findViewById(R.id.tv_valor_convenio_controle);
        dataCriacaoText = findViewById(R.id.tv_data_criacao_convenio_controle);
        btnEfetuarPagamento = findViewById(R.id.bt_efetuar_pagamento_convenio);
        btnPagamentoCarro = findViewById(R.id.bt_efetuar_pagamento_convenio_por_carro);
        btnLimparPagamento = findViewById(R.id.bt_limpar_pagamento_convenio);
        btnRelatorio = findViewById(R.id.bt_relatorio_convenio_controle);
        listViewCobranca = findViewById(R.id.lv_cobranca_convenios);
        rgFormaPagamento = findViewById(R.id.rg_forma_pgto_convenio);
        rbEmEspecie = findViewById(R.id.rb_em_especie_convenio);
        rbCartaoDebito = findViewById(R.id.rb_cartao_debito_convenio);
        rbCartaoCredito = findViewById(R.id.rb_cartao_credito_convenio);
        spOpcoesPagamento = findViewById(R.id.sp_opcoes_pagamento);
        etProcurar = findViewById(R.id.et_procurar_convenio);

        toolbar.setTitle("Controle de convênios");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // If no establishment id is loaded yet, it is loaded from the application context, and
        // both queries are rebuilt so they point under the real id rather than the one read at
        // construction.
        boolean temEstabelecimento = (AppConstants.establishmentId != null && !AppConstants.establishmentId.isEmpty()) ? true : false;
        if (!temEstabelecimento) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            convenioQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("convenios");
            cobrancaQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("cobrancaConvenios");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            PermissionHelper.checkPermissions(permissoes, ControleConveniosActivity.this);

        convenioRepository = new ConvenioRepository();

        convenios = new ArrayList<>();
        // On each snapshot the list is cleared and refilled from the children, so deleted
        // agreements disappear instead of piling up. The listener is attached only in onStart or
        // by the search box, both after onCreate has assigned the adapter, so adapter is never
        // null here.
        convenioListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                convenios.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Agreement agreement = snapshot.getValue(Agreement.class);
                    convenios.add(agreement);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        adapter = new ConvenioAdapter(ControleConveniosActivity.this, convenios);
        //ListView
        listViewCobranca.setAdapter(adapter);

        listViewCobranca.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the ListView, which is backed by the convenios list at
                // that position.
                selectedAgreement = (Agreement) listViewCobranca.getItemAtPosition(position);
                // Listener para buscar a cobrança do convênio
                if (binder != null)
                    cobrancaRef.removeEventListener(binder);
                if (binder == null)
                    binder = new ControleConveniosBinder(ControleConveniosActivity.this);

                // The charge node is keyed by the agreement's name, so each selection listens only
                // to that agreement's charges.
                cobrancaRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("cobrancaConvenios").child(selectedAgreement.getNome());
                cobrancaRef.addValueEventListener(binder);

                // setChecked does not trigger the radio buttons' OnClickListener, so
                // formaPagamento is set here to match the checked button.
                rbEmEspecie.setChecked(true);
                formaPagamento = "Dinheiro";
                // The details are taken straight from the tapped agreement, and the start date is
                // shown as dd/MM/yyyy.
                nomeConvenioText.setText(selectedAgreement.getNome());
                contatoText.setText(selectedAgreement.getNomeContato());
                dataCriacaoText.setText(DateFormatter.format("dd/MM/yyyy", selectedAgreement.getDataInicio()));
                telefoneText.setText(selectedAgreement.getTelefoneContato());
                btnEfetuarPagamento.setEnabled(true);
                btnPagamentoCarro.setEnabled(true);
                btnLimparPagamento.setEnabled(true);
                btnRelatorio.setEnabled(true);
                // The radio group replaces the options spinner for the selected agreement, and all
                // four action buttons become usable.
                spOpcoesPagamento.setVisibility(View.INVISIBLE);
                rgFormaPagamento.setVisibility(View.VISIBLE);
            }
        });

        // Clicar no botão Relatório
        btnRelatorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no data when the total shows "R$ 0,00" with zero pending items, or when
                // it still shows the bare "R$" placeholder that the clear button writes.
                if ((valorText.getText().toString().equals("R$ 0,00") && quantidadePendentes == 0)
                        || valorText.getText().toString().equals("R$")) {
                    Toast.makeText(ControleConveniosActivity.this, "Não há dados para gerar relatório", Toast.LENGTH_LONG).show();
                } else {
                    // The false flag marks this as a report-only request rather than part of a
                    // payment.
                    showSaveReportDialog(ControleConveniosActivity.this, false);
                }
            }
        });
        // Clicar no botão Efetuar pagamento
        btnEfetuarPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "R$ 0,00" with zero pending case is checked; after the clear button
                // sets "R$", this button is disabled, so that placeholder cannot reach it.
                if (valorText.getText().toString().equals("R$ 0,00") && quantidadePendentes == 0) {
                    Toast.makeText(ControleConveniosActivity.this, "Não há veículos pendentes para pagamento", Toast.LENGTH_LONG).show();
                } else {
                    // The true flag makes the save dialog ask about saving the report as part of a
                    // payment.
                    showSaveReportDialog(ControleConveniosActivity.this, true);
                }
            }
        });
        //CLick no botão pagamento por carro
        btnPagamentoCarro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valorText.getText().toString().equals("R$ 0,00") && quantidadePendentes == 0) {
                    Toast.makeText(ControleConveniosActivity.this, "Não há veículos pendentes para pagamento", Toast.LENGTH_LONG).show();
                } else {
                    // The per-car payment screen receives the agreement name and the payment
                    // method currently chosen; selectedAgreement is set because this button is
                    // enabled only by an item click.
                    Intent i = new Intent(ControleConveniosActivity.this, PagamentoConvenioPorCarroActivity.class);
                    i.putExtra("nomeConvenio", selectedAgreement.getNome());
                    i.putExtra("formaPagamento", formaPagamento);
                    startActivity(i);
                }
            }
        });

        // Clicar no botão limpar pagamento
        btnLimparPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the labels to their placeholder texts, disables the four action buttons
                // and hides both payment selectors; selectedAgreement and the binder's listener on
                // cobrancaRef are left as they are.
                nomeConvenioText.setText("Nome convênio");
                contatoText.setText("Contato");
                telefoneText.setText("Celular");
                valorText.setText("R$");
                dataCriacaoText.setText("");
                btnEfetuarPagamento.setEnabled(false);
                btnPagamentoCarro.setEnabled(false);
                btnLimparPagamento.setEnabled(false);
                btnRelatorio.setEnabled(false);
                rgFormaPagamento.setVisibility(View.INVISIBLE);
                spOpcoesPagamento.setVisibility(View.INVISIBLE);
            }
        });
        // Clicar no botão em espécie
        rbEmEspecie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These strings are what the per-car payment intent carries as "formaPagamento".
                formaPagamento = "Dinheiro";
            }
        });
        // Clicar no botão cartão débito
        rbCartaoDebito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formaPagamento = "Débito";
            }
        });
        // Clicar no botão cartão crédito
        rbCartaoCredito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formaPagamento = "Crédito";
            }
        });
        // Procurar convênios na base
        etProcurar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the listener before re-adding keeps a single registration as the text
                // changes. Typing "Ab" queries names from "Ab" to "Ab" followed by U+F8FF, a high
                // code point, so names that begin with "Ab", such as "Abc", fall in the range.
                String text = etProcurar.getText().toString();
                // busca por prefixo: "\uf8ff" fecha o intervalo de nomes que começam com o texto
                convenioQuery.removeEventListener(convenioListener);
                convenioQuery.orderByChild("nome")
                        .startAt(text)
                        .endAt(text + "\uf8ff")
                        .addValueEventListener(convenioListener);
            }
        });
    }

    /**
     * The report text is printed only when AppConfig.printerConfigured is true. The connection is
     * opened only if it is not already open. Exceptions are printed and the dialog closes anyway.
     */
    public final void showReportDialog(String r) {
        // The report text is shown as the dialog message and is the same text that gets printed.
        String relatorio = r;
        AlertDialog.Builder builder = new AlertDialog.Builder(ControleConveniosActivity.this);
        builder.setTitle("Relatório do convênio");
        builder.setMessage(relatorio);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // A connection failure or a print failure lands in the catch. If connect throws, neither
        // the toast nor the print happens.
        builder.setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (AppConfig.printerConfigured) {
                    try {
                        if (!PrinterConnection.isConnected())
                            PrinterConnection.connect();
                        Toast.makeText(ControleConveniosActivity.this, "Imprimindo relatório...", Toast.LENGTH_SHORT).show();
                        ReceiptPrinter.printPlainText(relatorio);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Cancelar does nothing beyond the dialog closing itself.
        builder.setNegativeButton("Cancelar", new CancelClickListener());
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * The flag only changes the wording here, and it is passed to both button listeners so they
     * can tell a payment flow from a report-only request.
     */
    public static void showSaveReportDialog(final ControleConveniosActivity mac,
                                            boolean n) {
        final boolean opcaoPagamento = n;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mac);
        if (opcaoPagamento) {
            builder.setTitle("Salvar o relatório");
            builder.setMessage("Salvar o relatório em um arquivo ao efetuar o pagamento?");
        } else {
            builder.setTitle("Relatório em arquivo");
            builder.setMessage("Salvar o relatório em um arquivo XLS?");
        }
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("Sim", new ConveniosToggleListener(mac, opcaoPagamento));
        builder.setNegativeButton("Não", new ConvenioDialogListener(mac, opcaoPagamento));
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Starts a one-shot read of the selected agreement's charge node and hands the snapshot to a
     * new ConvenioReportWriter. Both the writer and the reference are stored on the activity so
     * onStop can detach a read that has not answered yet. The writer receives toogle before
     * opcaoPagamento, the reverse of this method's parameter order, and selectedAgreement must
     * already be set.
     */
    public static void loadReportData(ControleConveniosActivity controleConveniosActivity, boolean opcaoPagamento, boolean toogle) {
        final boolean b = opcaoPagamento;
        final boolean t = toogle;
        controleConveniosActivity.reportWriter = new ConvenioReportWriter(controleConveniosActivity, t, b);
        controleConveniosActivity.reportRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("cobrancaConvenios").child(controleConveniosActivity.selectedAgreement.getNome());
        controleConveniosActivity.reportRef.addListenerForSingleValueEvent(controleConveniosActivity.reportWriter);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare, so item 200 shows up or disappears as
        // AppState.userName changes to or from "administrador".
        menu.clear();
        if (AppState.userName.equals("administrador"))
            menu.add(Menu.NONE, 200, Menu.NONE, "Relatório de pagamentos em aberto");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Item 200 is the open-payments report. permissaoOk is refreshed only on API 23 through
        // 32; on other versions it keeps its last value, which starts as true.
        if (item.getItemId() == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissaoOk = PermissionHelper.checkPermissions(permissoes, ControleConveniosActivity.this);
            }
            if (permissaoOk) {
                // Read once: the report is written and shared for the charges as they are now.
                paymentReportTask = new PaymentReportTask(ControleConveniosActivity.this);
                // The query orders all charges by their "convenio" child for the report task.
                cobrancaQuery.orderByChild("convenio").addListenerForSingleValueEvent(paymentReportTask);
            }
            // The item is reported as handled even when permission is missing and no report
            // starts.
            return true;
        }
        return false;
    }
    @Override
    public final void onStart() {
        super.onStart();
        // The unfiltered agreement listener is attached each time the screen becomes visible and
        // removed in onStop, so it does not keep running while the screen is stopped.
        convenioQuery.addValueEventListener(convenioListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        convenioQuery.removeEventListener(convenioListener);
        // Each of these listeners is created lazily, so the null checks skip those that were never
        // set up. A non-null binder implies cobrancaRef was assigned in the same click.
        if (binder != null)
            cobrancaRef.removeEventListener(binder);
        if (reportWriter != null)
            reportRef.removeEventListener(reportWriter);
        if (paymentReportTask != null)
            cobrancaQuery.removeEventListener(paymentReportTask);
    }

    public final void showSecondCopyDialog(final String precoApagar, final String observacoes, final String parcial) {

        // The builder is kept in the dialogBuilder field; either answer finishes the activity.
        dialogBuilder = new AlertDialog.Builder(ControleConveniosActivity.this);
        dialogBuilder.setTitle("Imprimir 2ª via");
        dialogBuilder.setMessage("Deseja imprimir a 2ª do comprovante de pagamento?");
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                Toast.makeText(ControleConveniosActivity.this, "Imprimindo 2ª via...", Toast.LENGTH_SHORT).show();
                // The receipt uses the selected agreement and the valorTotal the activity holds at
                // the moment the button is pressed, together with the three strings given to this
                // method.
                ReceiptPrinter.printPaymentReceipt(selectedAgreement, valorTotal, precoApagar, observacoes, parcial);
                ControleConveniosActivity.this.finish();
            }
        });
        dialogBuilder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                finish();
            }
        });
        dialogBuilder.show();
    }

    // Métodos de pagamento
    public static void showPaymentConfirmDialog(final ControleConveniosActivity ccc) {
        // Sim hands the payment to ConvenioPaymentListener with this activity, and Não does
        // nothing.
        final ControleConveniosActivity mac = ccc;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mac);
        builder.setTitle("Pagamento");
        builder.setMessage("Confirma a realização do pagamento?");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("Sim", new ConvenioPaymentListener(mac));
        builder.setNegativeButton("Não", new IgnoreDialogListener());
        builder.setCancelable(true);
        builder.show();
    }
}
