/*
 * Lists the establishment's delivery accounts from its "contas" node, searches them by number or
 * customer name, and opens an existing or new order in PedidoDeliveryActivity. One
 * ValueEventListener serves every query: it keeps only children whose tipo is "Delivery", rebuilds
 * contas, refreshes the adapter and updates the order counter. termoBusca and campoBusca hold the
 * current search, so onStart can reattach the same query after onStop. A new account is built and
 * written to the database by getObjetoConta before the order screen opens with
 * "iniciandoNovoPedido" set.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import app.util.DateFormatter;
import helper.ProdutosChangeListener;

import app.base.BaseActivity;


import app.listeners.FinishClickListener;
import app.listeners.TextFieldUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.ui.DeliveryTabAdapter;


import app.order.print.Tab;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;

import app.config.AppConfig;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class DeliveryActivity extends BaseActivity {

    public Toolbar toolbar;
    public ArrayList<Tab> contas;
    public RadioButton buscarNumeroRadio;
    public RadioButton buscarNomeRadio;
    public DeliveryTabAdapter adapter;
    public ListView listView;
    public EditText pesquisaField;
    public String termoBusca = "";
    public String campoBusca = "numeroConta";
    /**
     * Built at construction from the current establishmentId; onCreate rebuilds it if the id was
     * still null or empty then.
     */
    public DatabaseReference contasRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
    public ValueEventListener listener;
    public int totalPedidos = DEFAULT_VALUE;
    public TextView qtdContasText;
    public Button novaContaButton;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);

        toolbar = findViewById(R.id.toolbar_contas_delivery);
        listView = findViewById(R.id.lv_contas_delivery);
        buscarNumeroRadio = findViewById(R.id.rb_buscar_numero_conta_delivery);
        buscarNomeRadio = findViewById(R.id.rb_buscar_por_nome_cliente);
        pesquisaField = findViewById(R.id.et_pesquisar_conta_delivery_por);
        qtdContasText = findViewById(R.id.tv_qtd_contas_delivery);
        novaContaButton = findViewById(R.id.bt_nova_conta_delivery);


        toolbar.setTitle("Delivery");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            contasRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
        }

        contas = new ArrayList<>();

        if (AppConstants.establishmentId != null && !AppConstants.establishmentId.isEmpty()) {
            FirebaseProvider.getReference().child(AppConstants.establishmentId).child("status");
        }


        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The counter and list are reset on every snapshot. For example, 5 accounts where
                // 3 are "Delivery", 1 has another type and 1 has a null tipo show 3 rows and
                // "Pedido(s): 3".
                totalPedidos = DEFAULT_VALUE;
                contas.clear();

                for (DataSnapshot p : snapshot.getChildren()) {
                    Tab note = p.getValue(Tab.class);

                    if (note.getTipo() != null) {
                        if (note.getTipo().equals("Delivery")) {
                            contas.add(note);
                            totalPedidos++;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                qtdContasText.setText("Pedido(s): " + totalPedidos);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };

        adapter = new DeliveryTabAdapter(this, contas, this);
        listView.setAdapter(adapter);

        pesquisaField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rereads the term and picks the field to search, "idBusca" when the
                // number radio is checked and "nomeCliente" otherwise. The listener is then
                // detached from contasRef and attached to a query ordered by that field and
                // limited to the prefix. For example, "12" matches "1203" but not "112".
                termoBusca = TextFieldUtils.getTrimmedText(pesquisaField);
                if (buscarNumeroRadio.isChecked()) {

                    try {
                        campoBusca = "idBusca";
                    } catch (Exception e) {
                        termoBusca = "";
                        pesquisaField.setText(termoBusca);
                    }
                    campoBusca = "idBusca";
                } else {
                    campoBusca = "nomeCliente";
                }
                // prefix search: values of campoBusca that start with termoBusca
                contasRef.removeEventListener(listener);
                contasRef.orderByChild(campoBusca).startAt(termoBusca).endAt(termoBusca + "\uf8ff").addValueEventListener(listener);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tab conta = (Tab) listView.getItemAtPosition(position);
                Intent intent = new Intent(DeliveryActivity.this, PedidoDeliveryActivity.class);
                intent.putExtra("conta", conta);
                startActivity(intent);
            }
        });

        // Switching the search mode resets termoBusca and attaches the listener to a query ordered
        // by the new field with no range. The text in the search field is left as it is.
        buscarNomeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                campoBusca = "nomeCliente";
                termoBusca = "";
                contasRef.orderByChild(campoBusca).addValueEventListener(listener);
            }
        });

        buscarNumeroRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                campoBusca = "idBusca";
                termoBusca = "";
                contasRef.orderByChild(campoBusca).addValueEventListener(listener);
            }
        });

        novaContaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the account could not be created, a non-cancelable dialog is shown whose OK
                // button is handled by FinishClickListener. Otherwise the order screen opens for
                // the new account.
                Tab conta = getObjetoConta();
                if (conta == null) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DeliveryActivity.this);
                    dialogBuilder = builder;
                    builder.setTitle("Erro inesperado");
                    builder.setMessage("Olá, tudo bem?\n\n" +
                            "Identificamos um erro inesperado ao carregar os dados para iniciar um novo pedido delivery.\n\n" +
                            "Vamos voltar à tela inicial para recarregar os dados e assim poder iniciar um novo pedido.\n\n" +
                            "Caso volte a receber essa mensagem, por favor, entre em contato conosco por WhatsApp: (00) 90000-0000.\n\nObrigado!");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton("OK", new FinishClickListener(DeliveryActivity.this));
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                } else {
                    Intent intent = new Intent(DeliveryActivity.this, PedidoDeliveryActivity.class);
                    intent.putExtra("conta", conta);
                    intent.putExtra("iniciandoNovoPedido", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the new account's id and saves the account before it is returned. With sequential
     * numbering, the id is the current time formatted as yyMMddHHmmss plus "-" and
     * AppState.orderCounter padded to six digits, so counter 42 gives the suffix "-000042".
     * Otherwise AppUtils.generateReceiptId supplies the id. Any exception while building or
     * writing the account makes the method return null.
     */
    private Tab getObjetoConta() {
        String id_conta = "";
        Tab conta = null;

        if (AppConfig.habilitarNumeracaoSequencial) {
            String stringNumeroSegundos = String.format(new Locale("pt", "BR"), "%06d", AppState.orderCounter);
            id_conta = DateFormatter.format("yyMMddHHmmss", new Date()).concat("-" + stringNumeroSegundos);
        } else {
            id_conta = AppUtils.generateReceiptId();
        }
        // The establishment id is reloaded here so the write below targets the current
        // establishment node rather than relying on the field reference.
        AppUtils.loadEstablishmentId(getApplicationContext());
        try {
            DatabaseReference contasRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("contas");
            conta = ProdutosChangeListener.createTab(id_conta, "Delivery", AppState.deliveryTable, DEFAULT_VALUE, AppConfig.valorFrete, "", "");
            // The account is written before the order screen opens, under its own id. Its tipo
            // argument is "Delivery", so it can appear in this list through the listener.
            contasRef.child(conta.getId()).setValue(conta);
        } catch (Exception e) {
            conta = null;
        }
        return conta;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reattaches either the whole node or the last prefix query, so a search typed before the
        // activity stopped is still applied.
        if (termoBusca.isEmpty()) {
            contasRef.addValueEventListener(listener);
        } else {
            contasRef.orderByChild(campoBusca).startAt(termoBusca).endAt(termoBusca + "\uf8ff").addValueEventListener(listener);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Detaches from contasRef while the activity is stopped, and onStart attaches it again.
        contasRef.removeEventListener(listener);
    }
}
