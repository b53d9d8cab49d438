/*
 * Shows the establishment's open accounts ("contas") except deliveries, with an optional
 * table-number filter and a spinner that picks the query ordering. One ValueEventListener rebuilds
 * the shared accounts list from each snapshot and refreshes the adapter. It is attached to
 * differently ordered queries of the "contas" node in onStart, on each edit of the search field
 * and on spinner selections. While rebuilding, it deletes accounts lacking an id or cash-register
 * id and frees their table. Tapping a row opens PedidosPorMesaActivity with that account's
 * details.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.data.FirebaseProvider;
import app.listeners.EmptyFieldCheck;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.ui.TableOrderAdapter;

import java.util.ArrayList;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class MesasEmAtendimentoActivity extends BaseActivity {

    public DatabaseReference accountsRef;
    public TableOrderAdapter accountsAdapter;
    public ArrayList<Tab> accounts;
    public ArrayList<String> sortOptions;
    public ValueEventListener accountsListener;

    public Toolbar toolbar;
    public ListView accountsList;
    public TextView tableDescription;
    public EditText searchTableField;
    public ImageButton searchButton;
    public Spinner sortSpinner;
    /**
     * Stays false until "Nome do cliente", "Número de clientes" or "Apenas balcão" is chosen.
     * Until then, selecting "Número da mesa" does not run a query.
     */
    public boolean searching;

    /**
     * Built from the establishment id as it is at construction. onCreate rebuilds it if the id was
     * empty.
     */
    public MesasEmAtendimentoActivity() {
        accountsRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("contas");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesas_em_atendimento);

        toolbar = (Toolbar) findViewById(R.id.toolbar_pedidos_por_mesa);
        accountsList = findViewById(R.id.lv_mesas_em_atendimento);
        searchTableField = findViewById(R.id.et_busca_numero_mesa);
        sortSpinner = findViewById(R.id.sp_opcoes_para_ordenacao);
        searchButton = findViewById(R.id.ib_informar_numero_mesa);
        tableDescription = findViewById(R.id.tv_desc_numero_mesa);

        toolbar.setTitle("Mesas em atendimento");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            accountsRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("contas");
        }

        // The ArrayAdapter keeps this list, so the options added afterwards still appear in the
        // spinner.
        sortOptions = new ArrayList<String>();
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sortOptions.add("Número da mesa");
        sortOptions.add("Nome do cliente");
        sortOptions.add("Número de clientes");
        sortOptions.add("Apenas balcão");
        sortSpinner.setAdapter(sortAdapter);

        InputFilter[] InputFilters = new InputFilter[1];
        InputFilters[0] = new InputFilter.AllCaps();
        // The AllCaps filter upper-cases letters typed into the search field. The filter only
        // matches against table-number text.
        searchTableField.setFilters(InputFilters);

        /*
         * Listener que recupera as contas em atendimento (exceto delivery), filtrando pelo número da mesa
         * informado, e remove as contas sem identificador ou sem caixa.
         * */
        accounts = new ArrayList<>();
        accountsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // The list is cleared so each snapshot replaces it entirely. Children are iterated
                // in the query's order, which gives the chosen sorting.
                accounts.clear();
                for (DataSnapshot data : snapshot.getChildren()) {

                    String accountKey = data.getKey();

                    Tab account = data.getValue(Tab.class);
                    if (account.getId() != null && account.getIdCaixa() != null) {
                        if (!account.getTipo().equals("Delivery")) {
                            // With an empty search field, every non-delivery account is kept.
                            // Otherwise the table number must contain the typed text, so "1"
                            // matches tables 1, 10 and 21.
                            if (EmptyFieldCheck.isEmpty2(searchTableField)) {
                                accounts.add(account);
                            } else if (String.valueOf(account.getNumeroMesa()).contains(searchTableField.getText().toString())) {
                                accounts.add(account);
                            }
                        }
                    } else {
                        // conta sem identificador ou sem caixa: libera a mesa e remove a conta
                        if (account.getNumeroMesa() != 0  && account.getNumeroMesa() !=  AppState.counterSaleTable) {
                            // Tables 0 and AppState.counterSaleTable are left untouched. Any other
                            // table of the invalid account is marked available and its idConta is
                            // cleared.
                            FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId)
                                    .child("mesas").child(String.valueOf(account.getNumeroMesa()))
                                    .child("disponivel")
                                    .setValue(true);
                            FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId)
                                    .child("mesas").child(String.valueOf(account.getNumeroMesa()))
                                    .child("idConta")
                                    .setValue("");
                        }
                        // Writing null deletes the account node. Because the listener watches this
                        // node, the deletion triggers another onDataChange.
                        FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId)
                                .child("contas").child(accountKey)
                                .setValue(null);
                    }
                }
                // The adapter is refreshed once, after the whole list has been rebuilt.
                accountsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) { }
        };

        // The adapter exists before onStart first attaches the listener, so it is ready when the
        // first snapshot arrives.
        accountsAdapter = new TableOrderAdapter(this, accounts, this);
        accountsList.setAdapter(accountsAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field is shown only after this button is pressed.
                searchTableField.setVisibility(View.VISIBLE);
                searchTableField.requestFocus();
            }
        });

        accountsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same accounts list the adapter shows.
                Tab account = accounts.get(position);
                Intent intent = new Intent(MesasEmAtendimentoActivity.this, PedidosPorMesaActivity.class);
                intent.putExtra("identificadorConta", account.getId());
                intent.putExtra("numeroMesa", account.getNumeroMesa());
                intent.putExtra("nomeCliente", account.getNomeCliente());
                intent.putExtra("celularCliente", account.getCelular());
                intent.putExtra("numeroPessoas", account.getNumeroPessoas());
                intent.putExtra("tipoAtendimento", account.getTipo());

                startActivity(intent);
            }
        });

        searchTableField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the query ordered by table number. The filter text is read
                // inside onDataChange, so the list is rebuilt with the new filter.
                accountsRef.orderByChild("numeroMesa").addValueEventListener(accountsListener);
            }
        });

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // a primeira seleção de "Número da mesa" não refaz a consulta
                if (sortSpinner.getSelectedItem().toString().equals("Número da mesa") && searching) {
                    accountsRef.orderByChild("numeroMesa").addValueEventListener(accountsListener);
                    searchButton.setVisibility(View.VISIBLE);
                    tableDescription.setVisibility(View.VISIBLE);
                } else {
                    if (sortSpinner.getSelectedItem().toString().equals("Nome do cliente")) {
                        searching = true;
                        accountsRef.orderByChild("nomeCliente").addValueEventListener(accountsListener);
                        searchButton.setVisibility(View.VISIBLE);
                        tableDescription.setVisibility(View.VISIBLE);
                    } else if (sortSpinner.getSelectedItem().toString().equals("Número de clientes")) {
                        searching = true;
                        accountsRef.orderByChild("numeroPessoas").addValueEventListener(accountsListener);
                        searchButton.setVisibility(View.VISIBLE);
                        tableDescription.setVisibility(View.VISIBLE);
                    } else if (sortSpinner.getSelectedItem().toString().equals("Apenas balcão")) {
                        searching = true;
                        // "Apenas balcão" restricts the query to accounts whose tipo is "Venda
                        // balcão" and hides all search controls. The text filter still applies if
                        // the field holds text.
                        accountsRef.orderByChild("tipo").equalTo("Venda balcão").addValueEventListener(accountsListener);
                        searchButton.setVisibility(View.INVISIBLE);
                        searchTableField.setVisibility(View.INVISIBLE);
                        tableDescription.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each start attaches the default query, ordered by table number.
        accountsRef.orderByChild("numeroMesa").addValueEventListener(accountsListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removal is done through the "contas" reference, while the listener is stopped whenever
        // the screen is hidden.
        accountsRef.removeEventListener(accountsListener);
    }
}
