/*
 * Shows the establishment's "clientes" node as a list that can be filtered by name, opens the
 * registration screen for a new or selected customer, and lets an administrator export all
 * customers to a spreadsheet. Two lists are kept: clientesOriginal holds the last snapshot and
 * clientes is what the adapter shows. The text watcher rebuilds clientes from clientesOriginal
 * while there is search text and resubscribes to the database when the text is empty. A list tap
 * puts the screen into edit mode through clienteEmEdicao and the button label, which the button
 * click handler reads back. onStart and onStop attach and remove the listener around the visible
 * lifetime.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.app.ProgressDialog;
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

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.data.FirebaseProvider;
import app.order.print.Customer;
import app.config.AppConfig;
import app.sales.AppConstants;
import app.sales.PermissionHelper;
import app.sales.AppUtils;
import app.sales.AppState;
import app.sales.SpreadsheetReport;
import app.ui.ClienteAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClientesActivity extends BaseActivity {
    public Toolbar toolbarClientes;
    public ListView listaClientes;
    public EditText edClienteNome;
    public Button btnNovoCliente, btnLimpar;
    public ArrayList<Customer> clientes;
    /**
     * Unfiltered copy of the last snapshot; searches always filter from this list so that earlier
     * filters don't narrow later ones.
     */
    public ArrayList<Customer> clientesOriginal;
    public ClienteAdapter adapter;
    public Customer clienteEmEdicao;
    public ValueEventListener listener;
    /**
     * Evaluated at construction with the establishment id as it is then; onCreate rebuilds it when
     * the id had to be loaded.
     */
    public DatabaseReference databaseReference = FirebaseProvider.getDatabase().
            child(AppConstants.establishmentId).child("clientes");
    public ProgressDialog pDialog;
    public String[] permnissoes = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes);

        toolbarClientes = findViewById(R.id.toolbar_clientes);
        listaClientes = findViewById(R.id.lv_lista_clientes);
        edClienteNome = findViewById(R.id.et_nome_cliente);
        btnNovoCliente = findViewById(R.id.bt_novo_cliente);
        btnLimpar = findViewById(R.id.bt_limpar);

        //Configurar barra de titulo
        toolbarClientes.setTitle("Clientes");
        toolbarClientes.setNavigationIcon(R.drawable.ic_action_arrow_left);

        /*
         * Método da classe BaseActivity
         */
        setSupportActionBar(toolbarClientes);

        // Obter id do estabelecimento
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            databaseReference = FirebaseProvider.getDatabase().
                    child(AppConstants.establishmentId).child("clientes");
        }
        
        // The write-storage permission is requested only on API 23 through 32; the export menu
        // item does no permission check of its own.
        if(Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33){
            //Solicitar permissões
            PermissionHelper.requestMissingPermissions(permnissoes, ClientesActivity.this);
        }

        clientes = new ArrayList<>();
        clientesOriginal = new ArrayList<>();

        // Both lists are cleared and refilled with the same Customer objects, so any active filter
        // is dropped whenever new data arrives.
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                clientes.clear();
                clientesOriginal.clear();
                Iterable<DataSnapshot> children = snapshot.getChildren();
                for(DataSnapshot data: children){
                    Customer cliente = data.getValue(Customer.class);
                    clientes.add(cliente);
                    clientesOriginal.add(cliente);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        // The adapter holds the clientes list itself, so editing that list and calling
        // notifyDataSetChanged is how both the filter and the snapshot update the view.
        adapter = new ClienteAdapter(ClientesActivity.this, clientes, ClientesActivity.this);
        listaClientes.setAdapter(adapter);

        listaClientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Putting the name into the search field also fires the text watcher, so the list
                // narrows to names containing the selected one.
                clienteEmEdicao = (Customer)listaClientes.getItemAtPosition(position);
                edClienteNome.setText(clienteEmEdicao.getNome());
                btnNovoCliente.setText("Atualizar");
            }
        });

        btnNovoCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the exact label text. "Novo cliente" opens an empty
                // form. Any other label sends clienteEmEdicao under the "clienteEmEdicao" extra
                // and then resets the field, the label and the selection.
                if(btnNovoCliente.getText().equals("Novo cliente")){
                    Intent intent = new Intent(ClientesActivity.this, CadastrarClienteActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ClientesActivity.this, CadastrarClienteActivity.class);
                    intent.putExtra("clienteEmEdicao", clienteEmEdicao);
                    startActivity(intent);
                    btnNovoCliente.setText("Cadastrar");
                    edClienteNome.setText("");
                    clienteEmEdicao = null;
                }
            }
        });

        // Resetting the text to empty also fires the watcher, which resubscribes the listener and
        // so restores the full list.
        btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNovoCliente.setText("Cadastrar");
                edClienteNome.setText("");
                clienteEmEdicao = null;
            }
        });


        edClienteNome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search is case-insensitive and ignores surrounding spaces, and it matches
                // anywhere in the name. For example, " ANA" becomes "ana" and keeps both "Mariana"
                // and "Ana Paula".
                String textoPesquisa = edClienteNome.getText().toString().
                        toLowerCase().trim();
                if (!textoPesquisa.isEmpty()) {
                    clientes.clear();
                    for (Customer cliente : clientesOriginal) {
                        if (cliente.getNome().toLowerCase().contains(textoPesquisa)) {
                            clientes.add(cliente);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // With no search text the full list comes back only through the next snapshot
                    // delivered to the listener.
                    databaseReference.orderByChild("nome").addValueEventListener(listener);
                }
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each start attaches the listener to a query ordered by "nome", so the list arrives
        // sorted by name.
        databaseReference.orderByChild("nome").addValueEventListener(listener);
    }

    @Override
    public final void onStop() {
        // Removal happens before the superclass stop, using the same listener instance.
        databaseReference.removeEventListener(listener);
        super.onStop();

    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared on every preparation so the item is never added twice. It appears
        // only when the user name is exactly "administrador" and keepLoggedIn is true.
        menu.clear();

        if (AppState.userName.equals("administrador") && AppState.keepLoggedIn) {
            menu.add(Menu.NONE, 1, Menu.NONE, "Gerar planilha de clientes");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only item id 1 is handled; every other id returns false after the superclass call.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 1: {
                Date dataAtual = new Date();
                pDialog = null;
                //Mostrando dialog
                pDialog = new ProgressDialog(ClientesActivity.this);
                pDialog.setTitle("Gerando planilha...");
                pDialog.show();
                // The headers use the first argument 0 to 9 for the ten fields, with the second
                // argument fixed at 0.
                char startRow = 0;
                char startCol = 0;
                String titulo = "Clientes - " + AppConfig.nomeFantasia + " - " +
                        new SimpleDateFormat("dd-MM-yy").format(dataAtual);
                SpreadsheetReport spreadsheetReport = new SpreadsheetReport(titulo, ClientesActivity.this);
                spreadsheetReport.openWriter();
                spreadsheetReport.insertRow("Relatório de clientes", 0);
                spreadsheetReport.addFormattedText(startRow, startCol, "NOME DO CLIENTE");
                spreadsheetReport.addFormattedText(++startRow, startCol, "RG/CPF");
                spreadsheetReport.addFormattedText(++startRow, startCol, "CELULAR");
                spreadsheetReport.addFormattedText(++startRow, startCol, "TELEFONE DOIS");
                spreadsheetReport.addFormattedText(++startRow, startCol, "ENDEREÇO");
                spreadsheetReport.addFormattedText(++startRow, startCol, "BAIRRO");
                spreadsheetReport.addFormattedText(++startRow, startCol, "CEP");
                spreadsheetReport.addFormattedText(++startRow, startCol, "PONTO DE REFERÊNCIA");
                spreadsheetReport.addFormattedText(++startRow, startCol, "CIDADE");
                spreadsheetReport.addFormattedText(++startRow, startCol, "E-MAIL");

                pDialog.setMessage("Processando...");
                //Escrevendo planilha
                int linha = 0, coluna = 0;
                for(Customer customer: clientes){
                    ++linha;
                    coluna = 0;
                    spreadsheetReport.addText(coluna, linha, customer.getNome());
                    spreadsheetReport.addText(++coluna, linha, customer.getRgCpfCnpj());
                    spreadsheetReport.addText(++coluna, linha, customer.getCelular());
                    spreadsheetReport.addText(++coluna, linha, customer.getTelefoneDois());
                    spreadsheetReport.addText(++coluna, linha, customer.getRua());
                    spreadsheetReport.addText(++coluna, linha, customer.getBairro());
                    spreadsheetReport.addText(++coluna, linha, customer.getCep());
                    spreadsheetReport.addText(++coluna, linha, customer.getPontoReferencia());
                    spreadsheetReport.addText(++coluna, linha, customer.getCidade());
                    spreadsheetReport.addText(++coluna, linha, customer.getEmail());
                }
                // As in the other export, the sheet is reloaded and its row count passed to
                // hideRows before saving.
                pDialog.dismiss();
                spreadsheetReport.loadSheet(0);
                spreadsheetReport.hideRows(spreadsheetReport.sheet.getRows());
                spreadsheetReport.saveAndNotify();
                return true;
            }
        }

        return false;
    }
}
