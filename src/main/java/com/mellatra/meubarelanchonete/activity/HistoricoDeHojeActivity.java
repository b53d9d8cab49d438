/*
 * Shows the current day's closed tabs across all cash registers and keeps the list live while the
 * screen is visible. onCreate points the query at the day's node under "historicoContas" and
 * attaches a value listener. The listener flattens two levels of children (registers, then their
 * tabs) into one list shared with the adapter. onStop detaches the listener and onRestart attaches
 * it again on the same day's reference.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.ui.HistoricoAdapter;

import app.data.FirebaseProvider;

import app.util.DateFormatter;

import app.order.print.Tab;

import app.sales.AppConstants;
import app.sales.AppUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the tabs closed today, filed under historicoContas/<yy>/<MM>/<dd>/<register id>.
 */
public class HistoricoDeHojeActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public ListView listView;

    public HistoricoAdapter adapter;

    public ArrayList<Tab> pedidos;

    public ValueEventListener listener;

    /**
     * Starts on the "historico" node, but onCreate always replaces it with the day's
     * "historicoContas" reference before any listener is attached.
     */
    public DatabaseReference query = FirebaseProvider.getRootReference().child(AppConstants.establishmentId)
            .child("historico");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_de_hoje);
        toolbar = (Toolbar) findViewById(R.id.toolbar_historico_de_hoje);
        listView = (ListView) findViewById(R.id.lista_historico_de_hoje);
        toolbar.setTitle("Histórico de hoje");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            // The establishment id is loaded before the reference is rebuilt, so later paths do
            // not use the empty id.
            query = FirebaseProvider.getRootReference().child(AppConstants.establishmentId)
                    .child("historico");
        }
        this.pedidos = new ArrayList<>();
        this.listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared on every change and refilled with every register's tabs.
                pedidos.clear();
                // The first level of children is one node per register under the day.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // The second level holds the register's tabs; each one is mapped to a Tab, and
                    // registers with no tabs add nothing.
                    for (DataSnapshot conta : ds.getChildren()) {
                        pedidos.add(conta.getValue(Tab.class));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // Read errors are ignored and the list keeps its last contents.
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };
        // The adapter shows the pedidos list, of every register.
        adapter = new HistoricoAdapter(HistoricoDeHojeActivity.this, pedidos, app.config.AppConfig.caixa, HistoricoDeHojeActivity.this);
        listView.setAdapter(adapter);
        // salva a data atual (formatada) na variável
        String hoje = DateFormatter.format("yy/MM/dd", new Date());
        // The formatted date contains slashes, so child() descends three levels (year, then month,
        // then day) in one call. The day is fixed when the screen is created and is not recomputed
        // on restart.
        this.query = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoContas").
                child(hoje);
        // Attached in onCreate, removed in onStop and attached again in onRestart when the
        // activity returns from the background.
        this.query.addValueEventListener(listener);
    }

    /**
     * onCreate is not run again on return from the background, so the listener is re-attached
     * here, and this delivers a fresh full snapshot.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        if (query != null) {
            query.addValueEventListener(listener);
        }
    }

    /**
     * Detaching while stopped stops list updates for screens the user cannot see.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (query != null) {
            query.removeEventListener(listener);
        }
    }

}
