/*
 * Keeps a screen open that prints incoming orders while it is in the foreground. When a printer is
 * configured, an OrdersLoadedListener bound to this activity is attached to the establishment's
 * "impressaoPedidos" node; onStop detaches it and onRestart re-attaches it. Without a configured
 * printer no reference is created, so the lifecycle methods do nothing.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DatabaseReference;
import com.mellatra.meubarelanchonete.R;

import app.config.AppConfig;

import app.data.FirebaseProvider;

import app.listeners.OrdersLoadedListener;
import app.listeners.PrintOrdersCallback;

import app.order.print.OrderPrint;

import app.store.OrderRepository;

import app.sales.AppConstants;
import app.sales.AppUtils;

import java.util.ArrayList;

public class ImprimirTodosPedidosActivity extends AppCompatActivity {

    public PrintOrdersCallback printManager;

    public Toolbar toolbar;

    public ArrayList<OrderPrint> pedidos;

    public OrderRepository pedidoPrinter;

    public DatabaseReference pedidosQuery;

    public DatabaseReference pendingQuery;

    public OrdersLoadedListener pedidosListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imprimir_todos_pedidos);
        // The screen is kept on, because turning it off would stop the activity and detach the
        // listener, which would pause printing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_imprimir_pedidos);
        toolbar.setTitle("Imprimir pedidos");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        // Carrega o id do estabelecimento
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
        }
        // The printer flag is read once at creation; configuring a printer later has no effect
        // until the screen is recreated.
        if (AppConfig.printerConfigured) {
            pedidoPrinter = new OrderRepository();
            if (pedidos == null) pedidos = new ArrayList<>();
            // The listener receives this activity, so the activity must stay alive while the
            // listener is attached.
            pedidosListener = new OrdersLoadedListener(this);
            pedidosQuery = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).
                    child("impressaoPedidos");
            // Attached in onCreate, removed in onStop and attached again in onRestart, so printing
            // stops while the screen is out of the foreground and resumes on return.
            pedidosQuery.addValueEventListener(pedidosListener);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // The null check covers the case where no printer was configured and onCreate never
        // created the reference.
        if (pedidosQuery != null) {
            pedidosQuery.addValueEventListener(pedidosListener);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (pedidosQuery != null) {
            pedidosQuery.removeEventListener(pedidosListener);
        }
    }

}
