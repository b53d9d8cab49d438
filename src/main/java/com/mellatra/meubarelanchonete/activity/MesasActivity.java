/*
 * Lists the establishment's tables from the "mesas" node under AppConstants.establishmentId and
 * opens the orders screen for an occupied table. The constructor builds references to "mesas" and
 * "contas", and onCreate rebuilds them if the establishment id was not loaded yet. A
 * MesasCallback, given this activity, is registered on the tables node. The adapter is built over
 * the same tables and accounts lists that the click handler reads, so both must hold matching
 * data. onStart re-registers the tables listener and onStop removes the listeners.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.data.FirebaseProvider;
import app.listeners.MesasCallback;
import app.listeners.MesasStatusCallback;
import app.order.print.RestaurantTable;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.ui.MesaAdapter;

import java.util.ArrayList;

import com.google.firebase.database.DatabaseReference;

public class MesasActivity extends BaseActivity {

    public DatabaseReference tablesRef;
    public DatabaseReference accountsRef;
    public ArrayList<RestaurantTable> tables;
    public ArrayList<Tab> accounts;
    public Toolbar toolbar;

    public ListView tablesList;
    public MesaAdapter tablesAdapter;
    public MesasCallback tablesListener;
    public MesasStatusCallback accountsListener;

    /**
     * The references use the establishment id as it is when the activity object is created, before
     * onCreate runs.
     */
    public MesasActivity() {
        tablesRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("mesas");
        accountsRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("contas");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesas);

        toolbar = findViewById(R.id.toolbar_mesas);
        tablesList = findViewById(R.id.lv_mesas);

        toolbar.setTitle("Mesas");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // When the id is missing, it is loaded through AppUtils and both references are rebuilt so
        // queries point at this establishment's nodes.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            tablesRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("mesas");
            accountsRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("contas");
        }

        tables = new ArrayList<>();
        accounts = new ArrayList<>();
        tablesListener = new MesasCallback(this);
        // The listener is attached before the adapter exists, and the adapter is created right
        // after over the same two lists.
        tablesRef.addValueEventListener(tablesListener);

        tablesAdapter = new MesaAdapter(this, tables, accounts, this);
        tablesList.setAdapter(tablesAdapter);

        tablesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the tables list directly, so the adapter's rows must follow
                // the same order.
                RestaurantTable selectedTable = tables.get(position);
                Tab occupiedAccount = null;
                // Finds the loaded account whose id equals the table's idConta. occupiedAccount
                // stays null if no such account is in the list.
                for (Tab account : accounts) {
                    if (selectedTable != null && selectedTable.getIdConta() != null && selectedTable.getIdConta().equals(account.getId())) {
                        occupiedAccount = account;
                        break;
                    }
                }

                // Only tables that are not available open the orders screen. Tapping a free table
                // does nothing.
                if (!selectedTable.isDisponivel()) {
                    Intent intent = new Intent(MesasActivity.this, PedidosPorMesaActivity.class);
                    intent.putExtra("identificadorConta", selectedTable.getIdConta());
                    intent.putExtra("numeroMesa", selectedTable.getNumero());
                    if (occupiedAccount != null) { // envia os dados da conta que ocupa a mesa
                        intent.putExtra("tipoAtendimento", occupiedAccount.getTipo());
                        intent.putExtra("nomeCliente", occupiedAccount.getNomeCliente());
                        intent.putExtra("celularCliente", occupiedAccount.getCelular());
                        intent.putExtra("numeroPessoas", occupiedAccount.getNumeroPessoas());
                    }
                    startActivity(intent);
                    // This list closes once the orders screen opens.
                    finish();
                }
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Removing before adding keeps the listener from being registered twice. That would
        // otherwise happen on the first start, since onCreate already added it, and on later
        // restarts.
        if (tablesListener != null) {
            tablesRef.removeEventListener(tablesListener);
            tablesRef.addValueEventListener(tablesListener);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (tablesListener != null) {
            // The tables listener is detached while the screen is not visible.
            tablesRef.removeEventListener(tablesListener);
        }
        if (accountsListener != null) {
            accountsRef.removeEventListener(accountsListener);
        }
    }
}
