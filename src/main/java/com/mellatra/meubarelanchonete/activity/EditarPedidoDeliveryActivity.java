/*
 * Shows the items of one order (a Tab passed in as the "conta" extra), read live from its node
 * under the establishment's "pedidos". A ValueEventListener walks the node's two-level snapshot,
 * refills the shared items list, sums a running total and refreshes the OrderAdapter that wraps
 * the list. A print button, shown when a printer is configured, sends the items and the tab's
 * details to ReceiptPrinter. The finish button only closes the screen.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.order.print.OrderItem;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.ReceiptPrinter;
import app.ui.OrderAdapter;

import app.config.AppConfig;

import app.data.FirebaseProvider;

import java.util.ArrayList;
import java.util.Locale;

public class EditarPedidoDeliveryActivity extends AppCompatActivity {
    public Toolbar toolbar;

    public TextView totalView;
    public ListView listView;
    public Button finalizar;
    public ArrayList<OrderItem> items;
    public ImageView printButton;

    public DatabaseReference pedidosRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
    public ValueEventListener listener;
    public OrderAdapter adapter;
    /**
     * Must be present in the launching intent under "conta". onCreate calls tab.getId() and
     * tab.getTipo() without a null check.
     */
    public Tab tab;
    /**
     * Rebuilt from zero on every snapshot, so it always reflects only the latest data.
     */
    public double total;
    /**
     * Brazilian formatting uses a comma as the decimal separator, so a total of 12.5 is shown as
     * "R$ 12,50".
     */
    public Locale locale = new Locale("pt", "BR");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editar_pedido_delivery);

        toolbar =  findViewById(R.id.toolbar_editar_pedido_delivery);
        listView = findViewById(R.id.lv_pedido_delivery);
        totalView = findViewById(R.id.tv_valor_pedido_delivery);
        finalizar = findViewById(R.id.bt_finalizar_edicao);
        printButton = findViewById(R.id.iv_imprimir_pedidos);

        toolbar.setTitle("Editar pedido(s)");

        setSupportActionBar(toolbar);

        if(AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()){
            AppUtils.loadEstablishmentId(getApplicationContext());
            pedidosRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");

        }

        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            tab = bundle.getParcelable("conta");
        }


        // The reference is narrowed to this tab's own node, so the listener only receives that
        // order's items.
        pedidosRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos").child(tab.getId());


        items = new ArrayList<>();

        // Only made visible here. Without a configured printer it keeps whatever visibility the
        // layout gives it.
        if(AppConfig.printerConfigured){
            printButton.setVisibility(View.VISIBLE);
        }

        listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                items.clear();
                total = 0;
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                for (DataSnapshot child :children
                ) {
                    Iterable<DataSnapshot> children2 = child.getChildren();
                    for (DataSnapshot child2 :children2
                    ) {
                        OrderItem item = child2.getValue(OrderItem.class);
                        items.add(item);
                            // Cancelled items are still listed but left out of the total. For
                            // example, items of 10.0 and 5.0 with the second "Cancelado" give
                            // 10.0, displayed as "R$ 10,00".
                            if(!item.getStatus().equals("Cancelado"))
                            total+=item.getValorTotal();

                    }
                }

                totalView.setText("R$ " + String.format(locale, "%.2f", total));

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        } ;



        // The adapter gets the tab's type and holds this same items list, which onDataChange
        // mutates in place.
        adapter = new OrderAdapter(this, items, tab.getTipo(), this);
        listView.setAdapter(adapter);
        // The listener is attached here, in onCreate, removed in onStop and re-attached in onRestart.
        pedidosRef.addValueEventListener(listener);

        finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits are not collected or saved here; the screen simply closes.
                finish();
            }
        });


        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // last 6 characters of the first item's id
                String idConta ="";
                // The short id on the ticket comes from the first item. If the list is empty it
                // stays blank, and that id must be at least 6 characters long, e.g. "-Nx4kQ9a7b3c" gives
                // "a7b3c".
                if(!items.isEmpty() && items.get(0) != null){
                    if(items.get(0).getId() != null)
                        idConta = items.get(0).getId().substring(items.get(0).getId().length() - 6);
                }
                // The tab supplies the customer, table, opening date and time, type, id and number
                // of people, and the short id comes from the first item.
                ReceiptPrinter.printDeliveryOrder(items, tab.getNomeCliente(), tab.getNumeroMesa(),
                        tab.getDataAbertura(), tab.getHoraAbertura(),
                        tab.getTipo(), tab.getId(), idConta, tab.getNumeroPessoas());
            }
        });




    }



    @Override
    public final void onResume() {
        super.onResume();

    }


    @Override
    public final void onRestart() {
        super.onRestart();
        // Re-attaches the listener removed in onStop. A fresh start goes through onCreate instead,
        // so there is one registration per visible period.
        pedidosRef.addValueEventListener(listener);
    }


    @Override
    public final void onStop() {
        super.onStop();
        pedidosRef.removeEventListener(listener);
    }

}
