/*
 * Shows a summary of one account's orders and keeps it live from the Firebase Realtime Database.
 * The account arrives as the "conta" parcelable, and its cash-register id is split into
 * two-character pieces that form the database path. A VisualizarContaCallback built with this
 * activity is attached to the query, ordered by the item child, in onCreate, removed in onStop and
 * attached again in onRestart, so updates arrive only while the screen is visible. The adapter is
 * bound to the orders list.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DatabaseReference;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.VisualizarContaCallback;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.AccountSummaryAdapter;

import app.order.print.BillItem;
import app.order.print.Tab;

import app.sales.AppConstants;
import app.sales.AppUtils;

import app.data.FirebaseProvider;


public class VisualizarContaResumidaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView totalValueView;
    public ListView orderList;
    public AccountSummaryAdapter adapter;
    public ArrayList<BillItem> orders;
    public Tab account;
    public String idCaixaPrefix;
    public String idCaixaSuffix;
    public String idCaixaMiddle;
    public double total;
    public Locale locale = new Locale("pt", "BR");
    public DatabaseReference query;
    public VisualizarContaCallback valueListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualizar_conta_resumida);

        //Configura toolbar
        toolbar = findViewById(R.id.toolbar_conta_resumida);

        //Configura referências
        totalValueView = findViewById(R.id.tv_valor_conta_resumida);
        orderList = findViewById(R.id.lv_pedidos_conta_resumida);

        //Configura Toolbar
        toolbar.setTitle("Resumo da conta");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        AppUtils.loadEstablishmentId(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        // The intent must carry a "conta" extra, because account is read unconditionally right
        // after this block.
        if(extras != null){
            account = extras.getParcelable("conta");
        }

        // The cash-register id needs at least 8 characters; the pieces are characters 0-1, 2-3 and
        // 6-7, leaving 4-5 unused, so "ABCDEFGH" gives prefix "AB", middle "CD" and suffix "GH".
        idCaixaPrefix = account.getIdCaixa().substring(0,2);
        idCaixaMiddle = account.getIdCaixa().substring(2,4);
        idCaixaSuffix = account.getIdCaixa().substring(6,8);
        orders = new ArrayList<>();

        valueListener = new VisualizarContaCallback(this);

        adapter = new AccountSummaryAdapter(this, orders, VisualizarContaResumidaActivity.this);
        orderList.setAdapter(adapter);
        // The pieces appear in reverse order, followed by the full cash-register id and the
        // account id, so the example above reads
        // <establishmentId>/historicoPedidosContasResumido/GH/CD/AB/ABCDEFGH/<accountId>.
        query = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("historicoPedidosContasResumido")
                .child(idCaixaSuffix).child(idCaixaMiddle).child(idCaixaPrefix).child(account.getIdCaixa()).child(account.getId());
        query.orderByChild("item").addValueEventListener(valueListener);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Re-attaches the listener that onStop removed; a newly attached value listener first
        // receives the current data, so the list is refreshed on return.
        query.orderByChild("item").addValueEventListener(valueListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The same listener added in onCreate is removed here, so updates stop while the screen is
        // not visible; onRestart adds it again on return.
        query.removeEventListener(valueListener);
    }
}
