/*
 * Lists the customers stored under this establishment's "clientePagamentoPendente" node and can
 * export them to a spreadsheet. onCreate binds the views, fixes the database reference if the
 * establishment id was not loaded yet, and builds the listener and the adapter over the shared
 * clientes list. onStart attaches the listener to a query ordered by "nome", and onStop calls
 * removeEventListener with the same listener. Each snapshot refills clientes and the on-screen
 * count. The report button reads that same list in gerarRelatorio, so the export matches what the
 * screen last received.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.data.FirebaseProvider;
import app.order.print.Customer;
import app.config.AppConfig;
import app.sales.AppConstants;
import app.sales.PermissionHelper;
import app.sales.AppUtils;
import app.sales.SpreadsheetReport;
import app.ui.ClienteContasAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ClientePagamentosEmAbertoActivity extends BaseActivity {
    public Toolbar toolbarClientePagamentosEmAberto;
    public TextView tvQuantidadeClientePagamentosEmAberto;
    public Button btRelatorioPagamentosEmAberto;
    public ListView listaClientesPagamentosEmAberto;

    public ClienteContasAdapter adapter;
    public ArrayList<Customer> clientes;
    /**
     * Built when the activity object is constructed, using whatever establishment id is set at
     * that moment; onCreate rebuilds it if the id was still missing.
     */
    public DatabaseReference databaseReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("clientePagamentoPendente");

    public ValueEventListener pagamentosListener;
    public int quantidadeClientesPagamentosEmAberto;
    public ProgressDialog pDialog;
    private Locale mLocale = new Locale("pt","BR");

    /**
     * Passed to PermissionHelper both at startup and before each report, only on API levels 23
     * through 32.
     */
    public String[] permnissoes = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_pagamentos_em_aberto);

        toolbarClientePagamentosEmAberto = findViewById(R.id.toolbar_pagamentos_em_aberto);
        tvQuantidadeClientePagamentosEmAberto = findViewById(R.id.tv_qtd_pagamentos_em_aberto);
        btRelatorioPagamentosEmAberto = findViewById(R.id.bt_relatorio_pagamentos_em_aberto);
        listaClientesPagamentosEmAberto = findViewById(R.id.lv_pagamentos_em_aberto);

        //Configuração barra de ferramentas
        toolbarClientePagamentosEmAberto.setTitle("Pagamentos em aberto");
        toolbarClientePagamentosEmAberto.setNavigationIcon(R.drawable.ic_action_arrow_left);

        /*
         * Função da classe BaseActivity
         */
        setSupportActionBar(toolbarClientePagamentosEmAberto);

        // Obter id do estabelecimento
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            // The field initializer already ran with the missing id, so the reference is rebuilt
            // after loading it; otherwise the listener would point at the wrong path.
            AppUtils.loadEstablishmentId(getApplicationContext());
            databaseReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("clientePagamentoPendente");
        }
        
        // From API 33 on no request is made at all, and the report button skips the permission
        // check entirely.
        if(Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33){
            //Solicitar permissões
            PermissionHelper.requestMissingPermissions(permnissoes, ClientePagamentosEmAbertoActivity.this);
        }
        clientes = new ArrayList<>();
        // Each snapshot replaces the list instead of appending to it, so repeated updates never
        // duplicate rows. The counter equals the number of children, e.g. three pending customers
        // give "N° de clientes com pgto em aberto: 3". The adapter is assigned a few lines below,
        // before onStart can attach this listener, so it is set by the time a snapshot arrives.
        pagamentosListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                clientes.clear();
                quantidadeClientesPagamentosEmAberto = 0;
                Iterable<DataSnapshot> children = snapshot.getChildren();
                for (DataSnapshot data : children) {
                    Customer cliente = data.getValue(Customer.class);
                    clientes.add(cliente);
                    quantidadeClientesPagamentosEmAberto++;
                }
                String textoPagamentosEmAberto = "N° de clientes com pgto em aberto: " + quantidadeClientesPagamentosEmAberto;
                tvQuantidadeClientePagamentosEmAberto.setText(textoPagamentosEmAberto);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
        adapter = new ClienteContasAdapter(ClientePagamentosEmAbertoActivity.this, clientes, ClientePagamentosEmAbertoActivity.this);
        listaClientesPagamentosEmAberto.setAdapter(adapter);

        // On API 23 to 32 the report is written only when the helper returns true; otherwise
        // nothing happens until a later tap.
        btRelatorioPagamentosEmAberto.setOnClickListener(view -> {
            if(Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33){
                //Solicitar permissões
                if(PermissionHelper.requestMissingPermissions(permnissoes, ClientePagamentosEmAbertoActivity.this)){
                    //Gerar relatório aqui
                    gerarRelatorio();
                }
            }else {
                //Gerar relatório aqui
                gerarRelatorio();
            }
        });
    }

    /**
     * Writes a title block at second-argument positions 0 and 1, the seven field headers at 2,
     * then one customer per position from 3 upward, and finally a total three positions after the
     * last customer. The progress dialog is dismissed before the sheet is saved.
     */
    public void gerarRelatorio(){
        pDialog = null;
        pDialog = new ProgressDialog(ClientePagamentosEmAbertoActivity.this);
        pDialog.setTitle("Gerando relatório...");
        pDialog.show();
        String dataAtual = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // Used as a small counter that is reset to 0 for each block, so the first argument steps 0
        // to 6 across the seven fields while the second argument stays fixed per block.
        char startRow = 0;
        SpreadsheetReport spreadsheetReport = new SpreadsheetReport("Clientes com pgto em aberto- " + dataAtual, ClientePagamentosEmAbertoActivity.this);
        spreadsheetReport.openWriter();
        spreadsheetReport.insertRow("Clientes", 0);
        int startRowCol = 2;
        //Inserir conteúdo
        spreadsheetReport.addFormattedText(startRow,0, AppConfig.nomeFantasia);
        spreadsheetReport.addFormattedText(startRow,1,"Relatório");
        spreadsheetReport.addFormattedText(++startRow,1,"de clientes");
        spreadsheetReport.addFormattedText(++startRow,1,"com pagamento");
        spreadsheetReport.addFormattedText(++startRow,1,"em aberto");
        spreadsheetReport.addFormattedText(++startRow,1, dataAtual);

        startRow = 0;
        spreadsheetReport.addFormattedText(startRow,startRowCol,"NOME");
        spreadsheetReport.addFormattedText(++startRow,startRowCol,"TELEFONE");
        spreadsheetReport.addFormattedText(++startRow,startRowCol,"TELEFONE DOIS");
        spreadsheetReport.addFormattedText(++startRow,startRowCol,"ENDEREÇO");
        spreadsheetReport.addFormattedText(++startRow,startRowCol,"PONTO DE REFERÊNCIA");
        spreadsheetReport.addFormattedText(++startRow,startRowCol,"CEP");
        spreadsheetReport.addFormattedText(++startRow,startRowCol,"CIDADE");

        char linhaTabela;
        int linhaTabelaInt = startRowCol;
        int quantidade = 0;
        pDialog.setMessage("Processando...");
        for(Customer customer: clientes){
            quantidade++;
            // The address becomes the street, then ", " only when the street is not empty, then
            // "Bairro: " plus the neighbourhood when present. For example, street "Rua A" with
            // neighbourhood "Centro" gives "Rua A, Bairro: Centro", and no street with "Centro"
            // gives "Bairro: Centro".
            String endereco = customer.getRua() != null ? customer.getRua() : "";
            startRow = 0;
            linhaTabelaInt++;
            linhaTabela = (char) linhaTabelaInt;
            spreadsheetReport.addText(startRow,linhaTabela, customer.getNome());
            spreadsheetReport.addText(++startRow,linhaTabela, customer.getCelular());
            spreadsheetReport.addText(++startRow,linhaTabela, customer.getTelefoneDois());
            // A customer without a street value starts from an empty address here.
            if(!endereco.isEmpty()){
                endereco = endereco + ", ";
            }
            if(customer.getBairro()!=null && !customer.getBairro().isEmpty()){
                endereco = endereco + "Bairro: " + customer.getBairro();
            }
            spreadsheetReport.addText(++startRow,linhaTabela, endereco);
            spreadsheetReport.addText(++startRow,linhaTabela, customer.getPontoReferencia());
            spreadsheetReport.addText(++startRow,linhaTabela, customer.getCep());
            spreadsheetReport.addText(++startRow,linhaTabela, customer.getCidade());
        }
        // With two customers the last one sits at position 4, so the total goes at 7, leaving 5
        // and 6 empty between the table and the summary.
        linhaTabelaInt += 3;
        linhaTabela = (char) linhaTabelaInt;
        startRow = 0;
        spreadsheetReport.addFormattedText(startRow,linhaTabela, "Clientes com pgto em aberto");
        spreadsheetReport.addText(++startRow,linhaTabela, ""+quantidade);
        pDialog.dismiss();
        //Carregar primeira planilha
        spreadsheetReport.loadSheet(0);
        spreadsheetReport.hideRows(spreadsheetReport.sheet.getRows());
        //Salvar e notificar
        spreadsheetReport.saveAndNotify();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Reattached on every start, so the list is refreshed each time the screen becomes
        // visible; children arrive in "nome" order.
        databaseReference.orderByChild("nome").addValueEventListener(pagamentosListener);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Called before the superclass stop, with the same listener instance that onStart
        // attached.
        databaseReference.removeEventListener(pagamentosListener);
    }
}
