/*
 * Lists the cash registers stored under the current establishment's "caixa" node in Firebase,
 * newest first, and hands the one the user taps back to the calling screen. A value listener is
 * attached in onStart and removed in onStop. On each change it refills the two index-aligned lists
 * caixas and identificadores, reversing the dataOrdenacao order of the query, and asks the adapter
 * to redraw. A tap puts that CashRegister in the result intent under "caixa" with RESULT_OK and
 * closes the activity.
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

import app.data.FirebaseProvider;

import java.util.ArrayList;

import app.order.print.CashRegister;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.ui.CashRegisterHistoryAdapter;

public class SelecionarCaixaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ListView listView;
    public CashRegisterHistoryAdapter adapter;
    /**
     * Built when the object is created, from whatever establishmentId holds at that moment;
     * onCreate rebuilds it if the id was still empty then.
     */
    public DatabaseReference query = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("caixa");
    public ValueEventListener listener;

    public ArrayList<CashRegister> caixas;
    public ArrayList<String> identificadores;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecionar_caixa);

        toolbar = findViewById(R.id.toolbar_selecionar_caixa);
        listView = findViewById(R.id.lv_contas_historico_caixa);

        toolbar.setTitle("Caixas");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // If the id has not been loaded yet, it is read first so the rebuilt path points at this
        // establishment instead of an empty child.
        if(AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(
                    getApplicationContext());
            query = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("caixa");
        }

        caixas = new ArrayList<>();
        identificadores = new ArrayList<>();

        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener receives the whole node on every change, not just what changed, so
                // both lists are emptied first or entries would repeat.
                caixas.clear();
                identificadores.clear();

                ArrayList<CashRegister> aux = new ArrayList<>();

                for(DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    CashRegister c = snapshot.getValue(CashRegister.class);

                    aux.add(c);
                }

                // ordem inversa de dataOrdenacao
                for(int i = aux.size() - 1; i >= 0; i--) {
                    // Walking aux backwards turns ascending dataOrdenacao into descending:
                    // children A, B, C arrive in that order and are listed C, B, A, with
                    // identificadores kept at the same index as each entry in caixas.
                    caixas.add(aux.get(i));
                    identificadores.add(aux.get(i).getIdentificador());
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // The adapter wraps the same caixas list the listener fills, so notifyDataSetChanged alone
        // is enough to show new data.
        adapter = new CashRegisterHistoryAdapter(this, caixas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // recuperar objeto selecionado e enviar para Despesas Activity
                CashRegister caixa = (CashRegister) listView.getItemAtPosition(position);

                Intent i = new Intent(SelecionarCaixaActivity.this, DespesasActivity.class);
                // putExtra only takes an object that is Serializable or Parcelable, so
                // CashRegister must be one of them for this call to compile.
                i.putExtra("caixa", caixa);

                // The caller reads the chosen register from this intent's extras in its activity
                // result; the target class set on the intent plays no part in setResult.
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Firebase delivers the current data as soon as the listener is attached, so the list
        // fills each time the screen starts.
        query.orderByChild("dataOrdenacao").addValueEventListener(listener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        if(query != null)
            query.removeEventListener(listener);
    }

}
