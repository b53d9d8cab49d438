/*
 * Lists the tabs recorded in one cash register's history. The register comes from the "caixa"
 * extra, and its opening date and identifier give the path
 * historicoContas/year/month/day/identifier under the establishment. The listener and adapter are
 * created only in "contas" mode, which means a "contasOuVendas" extra that is null, empty or
 * "contas"; any other mode leaves the adapter null. The listener is attached in onCreate, removed
 * in onStop and attached again in onRestart.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ui.HistoricoAdapter;

import app.order.print.Tab;
import app.order.print.CashRegister;

import app.sales.AppConstants;
import app.sales.AppUtils;

import app.data.FirebaseProvider;


public class ListagemContasCaixaActivity extends AppCompatActivity {
    public DatabaseReference historyRef;
    public ValueEventListener historyListener;
    public ListView listView;
    public ArrayList<Tab> contas;
    /**
     * Read from the "contasOuVendas" extra; it stays "" when the intent has no extras, which the
     * check treats as "contas".
     */
    public String listMode = "";
    public HistoricoAdapter contasAdapter;
    public CashRegister cashRegister;
    public Toolbar toolbar;
    public String day, month, year;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listagem_contas_caixa);
        toolbar = (Toolbar) findViewById(R.id.toolbar_listagem_contas_caixa);
        listView = (ListView) findViewById(R.id.lv_contas_caixa);
        toolbar.setTitle("Histórico");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        AppUtils.loadEstablishmentId(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cashRegister = extras.getParcelable("caixa");
            listMode = getIntent().getStringExtra("contasOuVendas");
        }
        // The opening date is taken to start with a two-digit day, have a two-digit month at
        // characters 3–4 and end with a two-digit year; those pieces become the year/month/day
        // path segments.
        String intialDate = cashRegister.getDataAbertura();
        day = intialDate.substring(0x0, 0x2);
        month = intialDate.substring(0x3, 0x5);
        year = intialDate.substring(intialDate.length() - 0x2);
        if (listMode == null || listMode.equals("contas") || listMode.isEmpty()) {
            historyRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("historicoContas").child(year)
                    .child(month).child(day).child(cashRegister.getIdentificador());
            toolbar.setTitle("Histórico de contas");
            contas = new ArrayList<>();
            // The listener is stored in historyListener as it is attached, so onStop and onRestart
            // can remove it and attach it again.
            historyRef.addValueEventListener(historyListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    contas.clear();
                    for (DataSnapshot data: dataSnapshot.getChildren()) {
                        Tab conta = data.getValue(Tab.class);
                        contas.add(conta);
                    }
                    // contasAdapter is only assigned after this listener is registered; Firebase
                    // delivers the data callbacks after onCreate returns, so the adapter exists by
                    // then.
                    contasAdapter.notifyDataSetChanged();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            contasAdapter = new HistoricoAdapter(ListagemContasCaixaActivity.this, contas,
                    cashRegister, ListagemContasCaixaActivity.this);
        }
        //else nao implementado
        listView.setAdapter(contasAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(historyRef != null && historyListener != null)
            historyRef.addValueEventListener(historyListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // historyRef is null when the mode isn't "contas", so nothing is attached and nothing is
        // removed.
        if(historyRef != null)
            historyRef.removeEventListener(historyListener);
    }
}
