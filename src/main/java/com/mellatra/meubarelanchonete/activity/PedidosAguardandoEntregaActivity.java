/*
 * Shows a live list of orders waiting to be handed over, read from the Firebase Realtime Database
 * under the establishment's node. In the default modes one listener walks the "pedidos" tree (tab,
 * then order, then item), keeps items whose status is "Aguardando entrega", filters them by table
 * number or item name, and feeds a DeliveryOrderAdapter. In the "idBusca" mode a second listener
 * walks "contas" and lists delivery tabs in a set of statuses through a DeliveryTabAdapter. The
 * radio buttons, the delivery checkbox and the search field rewrite the shared fields searchMode,
 * searchText, pedidosQuery and adapter, then attach the matching listener; onStop detaches it and
 * onResume attaches it again.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.sales.AppConstants;
import app.sales.AppUtils;
import app.listeners.TextFieldUtils;
import app.order.print.OrderItem;
import app.order.print.Tab;
import app.ui.DeliveryOrderAdapter;
import app.ui.DeliveryTabAdapter;

import app.data.FirebaseProvider;

import app.store.ContadorResumo;

import java.util.ArrayList;

import app.config.AppConfig;

public class PedidosAguardandoEntregaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ListView listView;
    /**
     * Built when the activity object is created, from whatever AppConstants.establishmentId holds
     * then; onCreate rebuilds it once the id is loaded, and the handlers below repoint it between
     * "pedidos" and "contas".
     */
    public DatabaseReference pedidosQuery =
            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
    public RadioButton numeroMesaRadio;
    public RadioButton nomeItemRadio;
    /**
     * Backing list of every DeliveryOrderAdapter built here; pedidosListener clears and refills it
     * in place, so the adapter sees new rows after notifyDataSetChanged.
     */
    public ArrayList<OrderItem> itensAguardando;
    /**
     * Backing list of every DeliveryTabAdapter built here, refilled in place by contasListener.
     */
    public ArrayList<Tab> pedidosFiltrados;
    public ValueEventListener pedidosListener;
    public ValueEventListener contasListener;
    public ArrayAdapter adapter;
    public EditText searchEditText;
    public TextView qtdAguardandoText;
    public ContadorResumo contadorCache;
    /**
     * Holds "numeroMesa", "nomeItem" or "idBusca"; both listeners and onResume branch on it.
     */
    public String searchMode = "numeroMesa";
    public String searchText = "";
    public CheckBox deliveryCheckBox;
    /**
     * Shared by both listeners and counted before the search filter, so the label shows every
     * waiting entry, not just the ones that match the search.
     */
    public int totalCount = 0;
    public int emPreparoCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pedidos_aguarando_entrega);

        toolbar = (Toolbar) findViewById(R.id.toolbar_em_preparo);
        listView = (ListView) findViewById(R.id.lv_em_preparo);
        numeroMesaRadio = (RadioButton) findViewById(R.id.rb_buscar_numero_mesa);
        nomeItemRadio = (RadioButton) findViewById(R.id.rb_buscar_por_nome_item);
        searchEditText = (EditText) findViewById(R.id.et_pesquisar_pedido_por);
        qtdAguardandoText = (TextView) findViewById(R.id.tv_qtd_aguardando_entrega);
        deliveryCheckBox = (CheckBox) findViewById(R.id.cb_delivery);

        toolbar.setTitle("Aguardando entrega");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // If the id was null or empty when the field initializer ran, load it and rebuild the
        // reference so it points at this establishment's orders.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            pedidosQuery =
                    FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
        }

        itensAguardando = new ArrayList<>();
        pedidosFiltrados = new ArrayList<>();
        contadorCache = new ContadorResumo();

        // The delivery checkbox is made visible only when delivery is enabled; onStop detaches
        // contasListener under the same flag.
        if(AppConfig.habilitarDelivery) {
            deliveryCheckBox.setVisibility(View.VISIBLE);
        }

        // Rebuilds pedidosFiltrados and totalCount from every child of "contas" each time that
        // node changes.
        contasListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                pedidosFiltrados.clear();
                totalCount = 0;

                for (DataSnapshot conta : dataSnapshot.getChildren()) {
                    String id = conta.getKey();
                    Tab tab = conta.getValue(Tab.class);
                    // A tab without an id is deleted from "contas" by its key and left out of this
                    // pass.
                    if (tab.getId() == null) {
                        // Entries saved without an id are removed
                        FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas").child(id).setValue(null);
                    } else {
                        // Only delivery tabs in one of three statuses count; for example, tipo
                        // "Delivery" with status "Separando produto" is kept, while tipo
                        // "Delivery" with any other status is skipped.
                        if (tab.getTipo().equals("Delivery")
                                && (tab.getStatusDelivery().equals("Separando produto") || tab.getStatusDelivery().equals("Pronto para entrega delivery") || tab.getStatusDelivery().equals("Delivery saiu para entrega") )) {
                            totalCount++;
                            // This search is a substring match on idBusca whatever the radio
                            // state; for example, searchText "12" matches idBusca "4127".
                            if (!searchText.isEmpty()) {
                                if (tab.getIdBusca().contains(searchText)) {
                                    pedidosFiltrados.add(tab);
                                }
                            } else {
                                pedidosFiltrados.add(tab);
                            }
                        }
                    }
                }

                qtdAguardandoText.setText("Quantidade: " + totalCount);
                // Notifies the adapter currently in the field, which the handler that attached
                // this listener set to a DeliveryTabAdapter over pedidosFiltrados.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Walks three levels under "pedidos" (tab key, order key, item key), rebuilding
        // itensAguardando and both counters on every change.
        pedidosListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                itensAguardando.clear();
                totalCount = 0;
                emPreparoCount = 0;

                for (DataSnapshot conta: dataSnapshot.getChildren()) {
                    String id = conta.getKey();
                    for (DataSnapshot pedido : conta.getChildren()) {
                        String idPedido = pedido.getKey();
                        for (DataSnapshot item : pedido.getChildren()) {
                            String idItem = item.getKey();
                            OrderItem orderItem = item.getValue(OrderItem.class);
                            // Items missing idItem, id or idConta are deleted at their full path
                            // and are not counted.
                            if (orderItem.getIdItem() == null || orderItem.getId() == null || orderItem.getIdConta() == null) {
                                // Items missing required ids are removed
                                FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos").child(id).child(idPedido).child(idItem).setValue(null);
                            } else
                            if (orderItem.getStatus() != null && orderItem.getStatus().equals("Aguardando entrega")) {
                                totalCount++;
                                // Table search is an exact match: searchText "7" keeps only items
                                // with numeroMesa 7. afterTextChanged clears any text that fails
                                // to parse while the table radio is checked.
                                if (searchMode.equals("numeroMesa") && !searchText.isEmpty()) {
                                    if (orderItem.getNumeroMesa() == Integer.parseInt(searchText)) {
                                        itensAguardando.add(orderItem);
                                    }
                                } else if (searchMode.equals("numeroMesa")) {
                                    itensAguardando.add(orderItem);
                                } else if (searchMode.equals("nomeItem") && !searchText.isEmpty()) {
                                    // Name search keeps items whose name starts with the text, or
                                    // pizzas whose flavour contains it; for example, "Cal" matches
                                    // flavour "Calabresa". Both checks are case-sensitive.
                                    if (orderItem.getItem().startsWith(searchText) || (orderItem.isPizza() && orderItem.getSabor().contains(searchText))) {
                                        itensAguardando.add(orderItem);
                                    }
                                } else if (searchMode.equals("nomeItem")) {
                                    itensAguardando.add(orderItem);
                                }
                            } else if (orderItem.getStatus() != null && orderItem.getStatus().equals("Preparando produto")) {
                                // Items still being prepared are only counted
                                emPreparoCount++;
                            }
                        }
                    }
                }

                qtdAguardandoText.setText("Quantidade: " + totalCount);

                // Publishes both totals to the ContadorResumo cache as well as to the label.
                contadorCache.atualizarPedidosAguardandoEntrega(totalCount);
                contadorCache.atualizarPedidosEmPreparo(emPreparoCount);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Starts in table-number mode on "pedidos".
        adapter = new DeliveryOrderAdapter(this, itensAguardando, this);
        listView.setAdapter(adapter);
        pedidosQuery =
                FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
        pedidosQuery.addValueEventListener(pedidosListener);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and stores the trimmed text.
                searchText = TextFieldUtils.getTrimmedText(searchEditText);
                if (!searchText.isEmpty()) {
                    if (numeroMesaRadio.isChecked()) {
                        // Only numbers are accepted when searching by number
                        try {
                            // The parse only validates. Non-numeric text clears both searchText
                            // and the field, and the setText call fires this watcher again with
                            // empty text.
                            Integer.parseInt(searchText);
                        } catch (Exception ex) {
                            searchText = "";
                            searchEditText.setText("");
                        }
                        // Numeric text means a delivery order number when the checkbox is checked,
                        // otherwise a table number.
                        if (deliveryCheckBox.isChecked()) {
                            searchMode = "idBusca";
                        } else {
                            searchMode = "numeroMesa";
                        }
                    } else {
                        // Any text with the name radio selects name search. Empty text leaves
                        // searchMode unchanged.
                        searchMode = "nomeItem";
                    }
                }

                // "idBusca" shows tabs from "contas" with DeliveryTabAdapter; the other modes
                // show items from "pedidos" with DeliveryOrderAdapter.
                if (searchMode.equals("idBusca")) {
                    // A fresh adapter over the same list, then the listener is attached; Firebase
                    // delivers the node's current snapshot to a newly added value listener, so the
                    // list is re-filtered with the new text.
                    adapter = new DeliveryTabAdapter(PedidosAguardandoEntregaActivity.this, pedidosFiltrados, PedidosAguardandoEntregaActivity.this);
                    listView.setAdapter(adapter);
                    pedidosQuery =
                            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
                    pedidosQuery.addValueEventListener(contasListener);
                } else {
                    adapter = new DeliveryOrderAdapter(PedidosAguardandoEntregaActivity.this, itensAguardando, PedidosAguardandoEntregaActivity.this);
                    listView.setAdapter(adapter);
                    pedidosQuery =
                            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
                    pedidosQuery.addValueEventListener(pedidosListener);
                }

            }
        });

        nomeItemRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets searchText without clearing the field, so every waiting item shows until
                // the next edit.
                searchMode = "nomeItem";
                searchText = "";
                adapter = new DeliveryOrderAdapter(PedidosAguardandoEntregaActivity.this, itensAguardando, PedidosAguardandoEntregaActivity.this);
                listView.setAdapter(adapter);
                pedidosQuery =
                        FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
                pedidosQuery.addValueEventListener(pedidosListener);
            }
        });

        numeroMesaRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With delivery checked, the number radio means delivery order number. The
                // "pedidos" listener is detached before pedidosQuery is repointed to "contas".
                if (deliveryCheckBox.isChecked()) {
                    searchMode = "idBusca";
                    pedidosQuery.removeEventListener(pedidosListener);
                    adapter = new DeliveryTabAdapter(PedidosAguardandoEntregaActivity.this, pedidosFiltrados, PedidosAguardandoEntregaActivity.this);
                    listView.setAdapter(adapter);
                    pedidosQuery =
                            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
                    pedidosQuery.addValueEventListener(contasListener);
                } else {
                    searchMode = "numeroMesa";
                    adapter = new DeliveryOrderAdapter(PedidosAguardandoEntregaActivity.this, itensAguardando, PedidosAguardandoEntregaActivity.this);
                    listView.setAdapter(adapter);
                    pedidosQuery.addValueEventListener(pedidosListener);
                }
                // Cleared after the mode switch so the next update is unfiltered.
                searchText = "";
            }
        });

        deliveryCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking delivery hides name search, relabels the number radio as order number
                // and switches to "contas" with a DeliveryTabAdapter.
                if (deliveryCheckBox.isChecked()) {
                    nomeItemRadio.setText("");
                    nomeItemRadio.setVisibility(View.INVISIBLE);
                    numeroMesaRadio.setText("N\u00BA pedido");
                    numeroMesaRadio.setChecked(true);
                    searchMode = "idBusca";
                    pedidosQuery.removeEventListener(pedidosListener);
                    adapter = new DeliveryTabAdapter(PedidosAguardandoEntregaActivity.this, pedidosFiltrados, PedidosAguardandoEntregaActivity.this);
                    listView.setAdapter(adapter);
                    pedidosQuery =
                            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
                    pedidosQuery.addValueEventListener(contasListener);
                } else {
                    // Unchecking restores both labels and returns to table-number mode on
                    // "pedidos".
                    nomeItemRadio.setText("Nome item");
                    nomeItemRadio.setVisibility(View.VISIBLE);
                    numeroMesaRadio.setText("N\u00BA mesa");
                    searchMode = "numeroMesa";
                    // Detached while pedidosQuery still points at "contas", because the reference
                    // is replaced just after.
                    pedidosQuery.removeEventListener(contasListener);
                    adapter = new DeliveryOrderAdapter(PedidosAguardandoEntregaActivity.this, itensAguardando, PedidosAguardandoEntregaActivity.this);
                    listView.setAdapter(adapter);
                    pedidosQuery =
                            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
                    pedidosQuery.addValueEventListener(pedidosListener);
                }
            }
        });
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Detaches from whichever node pedidosQuery points to at this moment.
        pedidosQuery.removeEventListener(pedidosListener);
        if(AppConfig.habilitarDelivery) {
            pedidosQuery.removeEventListener(contasListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Picks the listener that matches the current mode. Removing it first drops an existing
        // registration on pedidosQuery before it is attached again, and the new attachment makes
        // Firebase deliver the current snapshot, which refreshes the list.
        if (searchMode.equals("idBusca")) {
            pedidosQuery.removeEventListener(contasListener);
            pedidosQuery.addValueEventListener(contasListener);
        } else {
            pedidosQuery.removeEventListener(pedidosListener);
            pedidosQuery.addValueEventListener(pedidosListener);
        }
    }
}
