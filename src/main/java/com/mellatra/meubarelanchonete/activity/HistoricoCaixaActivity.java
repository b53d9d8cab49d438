/*
 * Lists the establishment's cash-register records, newest first, and opens the tab listing for the
 * register the user taps. On start, a value listener is attached to the "caixa" node ordered by
 * "dataOrdenacao", and it is detached on stop. On each change, the listener rebuilds two parallel
 * lists in reverse order and refreshes the adapter. The adapter shares the caixas list object, so
 * the lists must be cleared and refilled in place, never replaced.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.ui.CashRegisterHistoryAdapter;

import app.data.FirebaseProvider;

import app.order.print.CashRegister;

import app.sales.AppConstants;
import app.sales.AppUtils;

import java.util.ArrayList;

public class HistoricoCaixaActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public ListView listView;

    public CashRegisterHistoryAdapter adapter;

    public ArrayList<CashRegister> caixas;

    /**
     * Holds each register's identifier at the same index as its record in caixas, because both
     * lists are filled in the same loop.
     */
    public ArrayList<String> identificadores;

    public ValueEventListener listener;

    /**
     * Built when the object is created from whatever establishment id is loaded at that moment;
     * onCreate rebuilds it if the id was not yet available.
     */
    public DatabaseReference query = FirebaseProvider.getRootReference().child(AppConstants.establishmentId)
            .child("caixa");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_caixa);
        toolbar = (Toolbar) findViewById(R.id.toolbar_historico_caixa);
        listView = (ListView) findViewById(R.id.lv_contas_historico_caixa);
        toolbar.setTitle("Histórico");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        // The id is loaded before the reference is rebuilt, so the path uses the loaded id rather
        // than the null or empty one the field initializer saw.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            query = FirebaseProvider.getRootReference().child(AppConstants.establishmentId)
                    .child("caixa");
        }
        this.caixas = new ArrayList<>();
        this.identificadores = new ArrayList<>();
        // Fires once with the current data after being attached and again on every change under
        // the node, each time delivering the full set of children.
        this.listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are emptied first so a repeated callback replaces the contents
                // instead of appending duplicates.
                caixas.clear();
                identificadores.clear();
                // Children arrive in ascending "dataOrdenacao" order and are buffered here so they
                // can be copied out backwards; children A, B, C become C, B, A.
                ArrayList<CashRegister> caixasAux = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    CashRegister caixa = ds.getValue(CashRegister.class);
                    caixasAux.add(caixa);
                }
                // adiciona em ordem inversa (mais recentes primeiro)
                for (int i = caixasAux.size() - 1; i >= 0; i--) {
                    caixas.add(caixasAux.get(i));
                    identificadores.add(caixasAux.get(i).getIdentificador());
                }
                // The adapter was built over the same caixas instance, so notifying it is enough
                // to show the refilled list.
                adapter.notifyDataSetChanged();
            }

            // A cancelled read is ignored and the list keeps whatever it last showed.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // The adapter receives the caixas list by reference, which is why onDataChange mutates
        // that list in place.
        adapter = new CashRegisterHistoryAdapter(HistoricoCaixaActivity.this, caixas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is cast to the register record, so the
                // adapter has to return CashRegister items.
                CashRegister caixaSelecionado = (CashRegister) listView.getItemAtPosition(position);
                Intent intent = new Intent(HistoricoCaixaActivity.this, ListagemContasCaixaActivity.class);
                // "contas" tells the listing screen to show tabs rather than sales, and the
                // selected register travels as the "caixa" extra.
                intent.putExtra("contasOuVendas", "contas");
                intent.putExtra("caixa", caixaSelecionado);
                startActivity(intent);
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop keeps updates flowing only while the screen is
        // visible; each onStart triggers a fresh full load.
        query.orderByChild("dataOrdenacao").addValueEventListener(listener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The listener is detached from the unordered reference that the ordered query in onStart
        // was built from.
        if (query != null) {
            query.removeEventListener(listener);
        }
    }

}
