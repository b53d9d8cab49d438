/*
 * Reads a customer passed in the launching intent, shows its name, phones and street, and listens
 * to that customer's node under the establishment's "pagamentoPendente" path in Firebase Realtime
 * Database. Each data change rebuilds the shared tab list, count and open total, then refreshes
 * the list adapter; when nothing is pending, it asks whether to remove the customer from the list.
 * The listener is attached in onStart and removed in onStop. The report button writes the tabs
 * loaded so far into a spreadsheet through generateReport.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.data.FirebaseProvider;

import app.util.DateFormatter;
import app.listeners.ContasEmAbertoWhatsAppListener;
import app.listeners.NoOpDialogListener3;
import app.listeners.PaymentConfirmListener;
import app.ui.ContaAbertaAdapter;
import app.order.print.Customer;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.PermissionHelper;
import app.sales.SpreadsheetReport;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class ContasEmAbertoClienteActivity extends BaseActivity {
    public ContaAbertaAdapter adapter;
    public androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    public Button relatorioButton;
    public Customer cliente;
    public TextView nomeCliente;
    public TextView celularCliente;
    public TextView enderecoCliente;
    public TextView qtdContasEmAberto;
    public TextView totalContasEmAberto;
    /**
     * Filled only by the listener's onDataChange and read by the adapter and by generateReport, so
     * a report reflects the most recent snapshot received.
     */
    public ArrayList<Tab> contas;
    public ProgressDialog progressDialog;
    /**
     * Formats amounts with a comma decimal separator, so 38.5 with "%.2f" becomes "38,50".
     */
    public Locale locale = new Locale("pt", "BR");
    public ListView pagamentosListView;
    public Button enviarMensagemButton;
    /**
     * Both this and totalAberto are reset to zero at the start of every onDataChange, so they
     * describe only the latest snapshot, never a running sum across updates.
     */
    public int contasCount;
    public double totalAberto;
    /**
     * The field initializer runs before onCreate and uses whatever establishmentId holds at
     * construction; onCreate rebuilds this reference after loading the id, and again to point at
     * the selected customer's child node.
     */
    public DatabaseReference pendenciasRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pagamentoPendente");
    public ValueEventListener contasListener;
    public String[] permissoes = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public Toolbar toolbar;

    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle bundle2) {
        super.onCreate(bundle2);
        setContentView(R.layout.activity_contas_em_aberto_cliente);
        this.toolbar = findViewById(R.id.toolbar_contas_em_aberto);
        this.nomeCliente = findViewById(R.id.textView46);
        this.celularCliente = findViewById(R.id.tv_celular_cliente);
        this.enderecoCliente = findViewById(R.id.tv_endereco_cliente);
        this.qtdContasEmAberto = findViewById(R.id.tv_qtd_contas_em_aberto);
        this.totalContasEmAberto = findViewById(R.id.tv_total_contas_em_aberto);
        this.relatorioButton = findViewById(R.id.bt_relatorio_contas_em_aberto);
        this.pagamentosListView = findViewById(R.id.lv_pagamentos_em_aberto);
        this.enviarMensagemButton = findViewById(R.id.bt_enviar_mensagem);
        this.toolbar.setTitle("Contas em aberto");
        this.toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(this.toolbar);
        // When the static id was not yet loaded, it is loaded first and the reference is rebuilt,
        // so the path uses the loaded id rather than the value seen at construction.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            this.pendenciasRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pagamentoPendente");
        }
        // Runtime permission checks exist only from API 23, and this storage permission is checked
        // only on API levels up to 32.
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
            PermissionHelper.checkPermissions(this.permissoes, this);
        }
        this.contas = new ArrayList<>();
        this.contasListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first makes each snapshot replace the previous list instead of
                // appending duplicates of tabs that are still open.
                ContasEmAbertoClienteActivity.this.contas.clear();
                ContasEmAbertoClienteActivity.this.contasCount = 0;
                ContasEmAbertoClienteActivity.this.totalAberto = 0.0d;
                for (DataSnapshot filho : snapshot.getChildren()) {
                    Tab tabConta = filho.getValue(Tab.class);
                    ContasEmAbertoClienteActivity.this.contas.add(tabConta);
                    ContasEmAbertoClienteActivity.this.contasCount++;
                    // A tab's open amount is total plus commission plus delivery fee minus what
                    // was received; for example 50 + 5 + 3 - 20 adds 38 to the total.
                    ContasEmAbertoClienteActivity.this.totalAberto += tabConta.getTotal() + tabConta.getComissao() + tabConta.getTaxaEntrega() - tabConta.getValorRecebido();
                }
                ContasEmAbertoClienteActivity.this.qtdContasEmAberto.setText("Contas em aberto: " + ContasEmAbertoClienteActivity.this.contasCount);
                ContasEmAbertoClienteActivity.this.totalContasEmAberto.setText("R$ " + String.format(ContasEmAbertoClienteActivity.this.locale, "%.2f", ContasEmAbertoClienteActivity.this.totalAberto));
                // An empty or missing node yields zero children, which triggers a toast and a
                // non-cancelable dialog; "Sim" hands the decision to PaymentConfirmListener with
                // this activity.
                if (ContasEmAbertoClienteActivity.this.contasCount == 0) {
                    Toast.makeText(ContasEmAbertoClienteActivity.this, "Cliente sem contas em aberto", Toast.LENGTH_LONG).show();
                    // Not null here, because onStart attaches this listener only when a customer
                    // was received.
                    Customer cliente = ContasEmAbertoClienteActivity.this.cliente;
                    ContasEmAbertoClienteActivity.this.alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(ContasEmAbertoClienteActivity.this);
                    ContasEmAbertoClienteActivity.this.alertBuilder.setTitle("Remover cliente da lista");
                    ContasEmAbertoClienteActivity.this.alertBuilder.setMessage("Nesse momento " + cliente.getNome() + " não possui contas com pagamento em aberto.\n\nDeseja remover esse cliente da lista de clientes com pagamentos em aberto?");
                    ContasEmAbertoClienteActivity.this.alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    ContasEmAbertoClienteActivity.this.alertBuilder.setPositiveButton("Sim", new PaymentConfirmListener(ContasEmAbertoClienteActivity.this));
                    ContasEmAbertoClienteActivity.this.alertBuilder.setNegativeButton("Não", new NoOpDialogListener3());
                    ContasEmAbertoClienteActivity.this.alertBuilder.setCancelable(false);
                    ContasEmAbertoClienteActivity.this.alertBuilder.show();
                }
                // adapter is assigned in onCreate, before onStart attaches the listener.
                ContasEmAbertoClienteActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        // The customer arrives as a Parcelable under "clienteSelecionado"; without it the header
        // stays empty and no database listener is ever attached.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.cliente = (Customer) extras.getParcelable("clienteSelecionado");
        }
        if (this.cliente != null) {
            this.nomeCliente.setText(this.cliente.getNome());
            // A null first phone is treated as empty, and the separator is added only when both
            // numbers exist: "A" and "B" give "A / B", while only "B" gives "B".
            String celular = this.cliente.getCelular() == null ? "" : this.cliente.getCelular();
            if (this.cliente.getTelefoneDois() != null && !this.cliente.getTelefoneDois().isEmpty()) {
                if (!celular.isEmpty()) {
                    celular = celular.concat(" / ");
                }
                celular = celular.concat(this.cliente.getTelefoneDois());
            }
            this.celularCliente.setText(celular);
            this.enderecoCliente.setText(this.cliente.getRua());
            // The message button is enabled only when both the name and the first phone are
            // non-empty; a second phone alone does not enable it.
            if (this.cliente.getNome() != null && !this.cliente.getNome().isEmpty() && this.cliente.getCelular() != null && !this.cliente.getCelular().isEmpty()) {
                this.enviarMensagemButton.setEnabled(true);
            }
            // Narrows the listened path to this customer's id, so onDataChange sees only that
            // customer's tabs.
            this.pendenciasRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("pagamentoPendente").child(this.cliente.getId());
        }
        this.enviarMensagemButton.setOnClickListener(new ContasEmAbertoWhatsAppListener(this));
        this.adapter = new ContaAbertaAdapter(this, this.contas, this);
        this.pagamentosListView.setAdapter(this.adapter);
        this.relatorioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
                    ContasEmAbertoClienteActivity contasEmAbertoClienteActivity = ContasEmAbertoClienteActivity.this;
                    // When the check returns false the click ends without a report.
                    if (!PermissionHelper.checkPermissions(contasEmAbertoClienteActivity.permissoes, contasEmAbertoClienteActivity)) {
                        return;
                    }
                    ContasEmAbertoClienteActivity.generateReport(ContasEmAbertoClienteActivity.this);
                    return;
                }
                ContasEmAbertoClienteActivity.generateReport(ContasEmAbertoClienteActivity.this);
            }
        });
    }

    /**
     * Writes a spreadsheet with a header block, one row per loaded tab and two summary rows,
     * showing a progress dialog while the rows are added. It requires cliente to be set and uses
     * the contas list as last filled by the listener.
     */
    public static void generateReport(ContasEmAbertoClienteActivity contasEmAbertoClienteActivity) {
        contasEmAbertoClienteActivity.progressDialog = null;
        contasEmAbertoClienteActivity.progressDialog = new ProgressDialog(contasEmAbertoClienteActivity);
        contasEmAbertoClienteActivity.progressDialog.setTitle("Gerando relatório...");
        contasEmAbertoClienteActivity.progressDialog.show();
        String formattedDate = DateFormatter.format("dd-MM-yyyy", new Date());
        // The report title combines the customer name and today's date in dd-MM-yyyy form.
        SpreadsheetReport spreadsheetReport = new SpreadsheetReport("Contas em aberto - Cliente " + contasEmAbertoClienteActivity.cliente.getNome() + " - " + formattedDate, contasEmAbertoClienteActivity);
        spreadsheetReport.openWriter();
        // Cells are addressed as column then row: rows 0 to 6 hold the establishment name, report
        // title, date and customer data, row 7 stays blank and row 8 holds the column headings.
        spreadsheetReport.insertRow("Contas", 0);
        spreadsheetReport.addFormattedText(0, 0, AppConfig.nomeFantasia);
        spreadsheetReport.addFormattedText(0, 1, "Relatório");
        spreadsheetReport.addFormattedText(1, 1, "de contas");
        spreadsheetReport.addFormattedText(2, 1, "em aberto");
        spreadsheetReport.addFormattedText(3, 1, formattedDate);
        spreadsheetReport.addFormattedText(0, 2, "Cliente");
        spreadsheetReport.addText(1, 2, contasEmAbertoClienteActivity.cliente.getNome());
        spreadsheetReport.addFormattedText(0, 3, "Telefone");
        String celular = contasEmAbertoClienteActivity.cliente.getCelular();
        String telefoneDois = contasEmAbertoClienteActivity.cliente.getTelefoneDois();
        // Phones are joined the same way as on screen; if both are missing, the phone cell is left
        // unwritten.
        if (celular != null && !celular.isEmpty() && telefoneDois != null && !telefoneDois.isEmpty()) {
            spreadsheetReport.addText(1, 3, celular.concat(" / ").concat(telefoneDois));
        } else if (celular != null && !celular.isEmpty()) {
            spreadsheetReport.addText(1, 3, celular);
        } else if (telefoneDois != null && !telefoneDois.isEmpty()) {
            spreadsheetReport.addText(1, 3, telefoneDois);
        }
        spreadsheetReport.addFormattedText(0, 4, "Rua");
        spreadsheetReport.addText(1, 4, contasEmAbertoClienteActivity.cliente.getRua());
        spreadsheetReport.addFormattedText(0, 5, "Bairro");
        spreadsheetReport.addText(1, 5, contasEmAbertoClienteActivity.cliente.getBairro());
        spreadsheetReport.addFormattedText(0, 6, "CEP");
        spreadsheetReport.addText(1, 6, contasEmAbertoClienteActivity.cliente.getCep());
        spreadsheetReport.addFormattedText(0, 8, "CONTA");
        spreadsheetReport.addFormattedText(1, 8, "ITENS");
        spreadsheetReport.addFormattedText(2, 8, "DATA");
        spreadsheetReport.addFormattedText(3, 8, "VALOR (R$)");
        spreadsheetReport.addFormattedText(4, 8, "VALOR PAGO (R$)");
        contasEmAbertoClienteActivity.progressDialog.setMessage("Processando...");
        int i = 9;
        Iterator<Tab> it = contasEmAbertoClienteActivity.contas.iterator();
        int i2 = 0;
        double dpagamento = 0.0d;
        while (it.hasNext()) {
            Tab tab = it.next();
            i2++;
            // The report's running total uses valorCobrado minus valorRecebido per tab, while the
            // on-screen total adds total, comissao and taxaEntrega before subtracting
            // valorRecebido.
            dpagamento = (dpagamento + tab.getValorCobrado()) - tab.getValorRecebido();
            spreadsheetReport.addText(0, i, tab.getIdBusca());
            spreadsheetReport.addText(1, i, tab.getItens());
            spreadsheetReport.addText(2, i, tab.getDataAbertura());
            // Amounts are stored as locale-formatted text, so 12.5 is written as "12,50".
            spreadsheetReport.addText(3, i, String.format(contasEmAbertoClienteActivity.locale, "%.2f", Double.valueOf(tab.getValorCobrado())));
            spreadsheetReport.addText(4, i, String.format(contasEmAbertoClienteActivity.locale, "%.2f", Double.valueOf(tab.getValorRecebido())));
            i++;
        }
        // The summary starts two rows after the last tab row: with three tabs, data fills rows 9
        // to 11, i ends at 12, the count goes in row 14 and the total in row 15. With no tabs,
        // they land in rows 11 and 12.
        int i3 = i + 2;
        spreadsheetReport.addFormattedText(0, i3, "Qtd contas em aberto");
        spreadsheetReport.addText(1, i3, "" + i2);
        int i4 = i3 + 1;
        spreadsheetReport.addFormattedText(0, i4, "Total em aberto R$");
        spreadsheetReport.addText(1, i4, String.format(contasEmAbertoClienteActivity.locale, "%.2f", Double.valueOf(dpagamento)));
        // The dialog is dismissed once every row is added, before the sheet is reloaded and saved.
        contasEmAbertoClienteActivity.progressDialog.dismiss();
        spreadsheetReport.loadSheet(0);
        // Passes the sheet's current row count to hideRows before saving.
        spreadsheetReport.hideRows(spreadsheetReport.sheet.getRows());
        spreadsheetReport.saveAndNotify();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Without a customer, pendenciasRef still points at the whole "pagamentoPendente" node, so
        // no listener is attached.
        if (this.cliente != null) {
            this.pendenciasRef.addValueEventListener(this.contasListener);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The listener is removed on stop and re-attached in onStart, so updates pause while the
        // screen is in the background.
        this.pendenciasRef.removeEventListener(this.contasListener);
    }
}
