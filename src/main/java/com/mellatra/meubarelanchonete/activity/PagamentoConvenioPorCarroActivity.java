/*
 * Lists the charges stored for one agreement under cobrancaConvenios/<nomeConvenio>, each child
 * read as a Tab, and keeps the list live while the screen is in use. The agreement name and
 * payment form arrive as intent extras. carrosListener is attached in onCreate and again in
 * onRestart, and removed in onStop, so each visible period has one registration.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;

import java.util.ArrayList;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.ui.PagamentoConvenioAdapter;

import app.sales.AppConstants;
import app.sales.AppUtils;

import app.order.print.Tab;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class PagamentoConvenioPorCarroActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ListView listView;
    /**
     * Points at the whole cobrancaConvenios node until onCreate narrows it to the chosen
     * agreement.
     */
    public DatabaseReference convenioQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("cobrancaConvenios");
    public String nomeConvenio;
    public PagamentoConvenioAdapter adapter;
    public TextView nomeConvenioText;
    /**
     * The default lasts only until onCreate, which replaces it with the formaPagamento extra, or
     * with null if the intent has none.
     */
    public String formaPagamento = "Dinheiro";
    /** The agreement's charges, one tab a car, that the list shows. */
    public ArrayList<Tab> carros = new ArrayList<>();
    /**
     * Rebuilds carros from each snapshot and refreshes the adapter; adapter is set in onCreate
     * before the first attach, so it is non-null here.
     */
    public ValueEventListener carrosListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            carros.clear();
            for (DataSnapshot carro : dataSnapshot.getChildren()) {
                carros.add(carro.getValue(Tab.class));
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento_convenio_por_carro);

        toolbar = findViewById(R.id.toolbar_pagamento_convenio_por_carro);
        listView = findViewById(R.id.lv_carro_convenio_pagamento);
        nomeConvenioText = findViewById(R.id.tv_nome_convenio_pagamento_carro);

        toolbar.setTitle("Pagamento por carro");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            convenioQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("cobrancaConvenios");
        }

        nomeConvenio = getIntent().getStringExtra("nomeConvenio");
        formaPagamento = getIntent().getStringExtra("formaPagamento");
        nomeConvenioText.setText(nomeConvenio);


        adapter = new PagamentoConvenioAdapter(this);
        listView.setAdapter(adapter);

        // The narrowed reference is stored back in the field, so onRestart and onStop reattach and
        // detach on the same agreement path.
        convenioQuery = convenioQuery.child(nomeConvenio);
        convenioQuery.addValueEventListener(carrosListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reattaching here rather than in onStart avoids a second registration on first launch,
        // when onCreate has already attached the listener.
        convenioQuery.addValueEventListener(carrosListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        convenioQuery.removeEventListener(carrosListener);
    }
}
