/*
 * Shows the establishment's tables from the Firebase mesas node in a list, through a
 * MesaPresaAdapter over the mesas list. An OccupiedTablesCallback built with this activity is
 * attached to mesas in onStart and removed in onStop. This class never assigns contasListener, so
 * onStop detaches it from contasQuery only if something else has set it.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.listeners.OccupiedTablesCallback;
import app.listeners.BusyTablesCallback;

import java.util.ArrayList;

import app.ui.MesaPresaAdapter;

import app.order.print.Tab;
import app.order.print.RestaurantTable;

import app.sales.AppConstants;
import app.sales.AppUtils;

import com.google.firebase.database.DatabaseReference;

public class MesasPresasActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ListView listView;

    /**
     * mesas feeds the adapter; mesasVisiveis and contas are created empty in onCreate and are not
     * filled by this class.
     */
    public ArrayList<RestaurantTable> mesas;
    public ArrayList<RestaurantTable> mesasVisiveis;
    public ArrayList<Tab> contas;
    /**
     * Both references read AppConstants.establishmentId at construction. They are rebuilt in onCreate when
     * the id is empty.
     */
    public DatabaseReference mesasQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("mesas");
    public DatabaseReference contasQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
    public BusyTablesCallback contasListener;
    public OccupiedTablesCallback mesasListener;
    public MesaPresaAdapter mesasAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesas_presas);

        toolbar = findViewById(R.id.toolbar_mesas_presas);
        listView = findViewById(R.id.lv_mesas_presas);

        toolbar.setTitle("Mesas \"presas\"");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            mesasQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("mesas");
            contasQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
        }

        mesas = new ArrayList<>();
        mesasVisiveis = new ArrayList<>();
        contas = new ArrayList<>();
        // Created in onCreate so that it exists before onStart attaches it.
        mesasListener = new OccupiedTablesCallback(this);

        mesasAdapter = new MesaPresaAdapter(this, mesas, this);
        listView.setAdapter(mesasAdapter);

    }

    @Override
    public final void onStop() {
        super.onStop();

        // The null checks let onStop run safely when a listener was never assigned, as with
        // contasListener in this class.
        if(mesasListener != null)
            mesasQuery.removeEventListener(mesasListener);
        if(contasListener != null)
            contasQuery.removeEventListener(contasListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Attaching delivers the current mesas data at once, then every change until onStop
        // removes it.
        mesasQuery.addValueEventListener(mesasListener);

    }
}
