/*
 * Shows one open customer account ("Mesa", "Venda balcão", "Venda direta", "Venda ficha" or
 * "Delivery"). From it the user can place orders, pay, cancel the account or change tables.
 * onCreate binds every view, reads the account from the launching Intent's extras and installs
 * click handlers, several of which gate actions on AppState.userName and AppState.userPassword.
 * onStart builds a fresh order list and adapter and subscribes an AccountTotalsCallback to this
 * account's node under "pedidos" in the Firebase database, and onStop unsubscribes it, so updates
 * arrive only while the screen is started. Public fields and the static helpers let the separate
 * dialog listener classes, which receive this activity, read its state and act on it.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.mellatra.meubarelanchonete.R;

import app.ui.OrderListAdapter;

import app.data.FirebaseProvider;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;

import app.listeners.AccountTotalsCallback;
import app.listeners.AlterarMesaClickListener;
import app.listeners.CancelDialogListener;
import app.listeners.ContaCloseListener;
import app.listeners.ContaFecharContaListener;
import app.listeners.ContaFecharContaListenerTwo;
import app.listeners.NoOpClickListenerEight;
import app.listeners.NoOpClickListenerFour;
import app.listeners.PeopleCountDialogListener;

import app.order.print.OrderItem;

import app.store.DatabaseService;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Most fields are public so that listener objects given "ContaActivity.this"
 * (AccountTotalsCallback, ContaCloseListener, PeopleCountDialogListener and others) can read and
 * write the account's state directly.
 */
public class ContaActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0x00000000;

    // ==== Toolbar ====
    public androidx.appcompat.widget.Toolbar toolbar;

    // ==== Cabeçalho ====
    public TextView tableNumberText;
    public TextView serviceInfoText;
    public TextView tableTotalText;

    // ==== Lista de pedidos ====
    public ListView orderList;

    // ==== Contadores por status ====
    public TextView pendingConfirmCountText;
    public TextView preparingCountText;
    public TextView undeliveredCountText;
    public TextView deliveredCountText;
    public TextView canceledCountText;

    // ==== Botão fechar ====
    public Button closeAccountButton;

    // ==== Ícones de alerta (visibilidade) ====
    public ImageView pendingConfirmAlertIcon;
    public ImageView preparingAlertIcon;
    public ImageView undeliveredAlertIcon;

    // ==== Rodapé ====
    public TextView openOrdersTotalText;
    public ImageView newOrderButton;
    public ImageView pizzaOrderButton;
    public TextView pizzaOrderText;
    public TextView newOrderText;

    // ==== Dados da conta ====
    public TextView openTimeText;
    public TextView peopleCountText;
    public TextView customerNameText;
    public ImageView editPeopleButton;
    public Button cancelAccountButton;
    public ImageButton partialPaymentButton;

    /**
     * Shared by the close, cancel, partial-payment and table-change handlers; each handler builds
     * a new builder before showing its dialog, so a previous dialog's buttons are never reused.
     */
    public AlertDialog.Builder alertBuilder;
    /**
     * Reset to an empty string each time the people-count dialog opens; it is not read anywhere in
     * this class.
     */
    public String peopleInput;
    /**
     * Key of this account under both "contas" and "pedidos"; for counter, direct and token sales
     * the part after the first "-" is also shown as the header label.
     */
    public String accountId;
    public String customerName;
    public String serviceType;
    public String openTime;
    public String openDate = "";
    public int tableNumber;
    public int peopleCount;
    public int pendingCount;
    public int preparingCount;
    public int undeliveredCount;
    public int deliveredCount;
    public int canceledCount;
    public ArrayList<OrderItem> orderItems;
    public Locale locale = new Locale("pt", "BR");
    public OrderListAdapter orderAdapter;
    public DatabaseService billHelper;
    public AccountTotalsCallback  ordersListener;
    public DatabaseReference      ordersQuery;
    /**
     * openTotal and paidTotal decide the close-button branch; no line in this class assigns any of
     * these totals, so they stay 0.0 unless other code writes them.
     */
    public double openTotal, paidTotal, totalItemsValue, totalService,
                   totalDiscount, totalTaxes, totalAmount, totalPartialPaid, totalDelivered,
                   totalPreparing, totalUndelivered, totalCanceled, totalPending;
    /**
     * Read by the close button to refuse closing while orders are unfinished; they start at zero
     * and no line in this class assigns them.
     */
    public int pendingConfirmCount, preparingOrdersCount, undeliveredOrdersCount;
    public int extraCount1, extraCount2, extraCount3, extraCount4, extraCount5, extraCount6, extraCount7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conta);

        // Toolbar
        toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar_conta);

        // Cabeçalho
        tableNumberText = (TextView) findViewById(R.id.tv_numero_mesa_conta);
        serviceInfoText = (TextView) findViewById(R.id.tv_info_atendimento);
        tableTotalText = (TextView) findViewById(R.id.tv_valor_conta_mesa);

        // Lista de pedidos
        orderList = (ListView) findViewById(R.id.lv_pedidos_conta);

        // Contadores
        pendingConfirmCountText = (TextView) findViewById(R.id.tv_numero_aguardando_confirmacao);
        preparingCountText = (TextView) findViewById(R.id.tv_numero_em_preparo);
        undeliveredCountText = (TextView) findViewById(R.id.tv_numero_sem_confirmar_entrega);
        deliveredCountText = (TextView) findViewById(R.id.tv_numero_entregue);
        canceledCountText = (TextView) findViewById(R.id.tv_numero_cancelados);

        // Botão fechar
        closeAccountButton = (Button) findViewById(R.id.bt_fechar_conta);

        // Ícones de alerta
        pendingConfirmAlertIcon = (ImageView) findViewById(R.id.iv_alerta_numero_aguardando_confirmacao);
        preparingAlertIcon = (ImageView) findViewById(R.id.iv_alerta_numero_em_preparo);
        undeliveredAlertIcon = (ImageView) findViewById(R.id.iv_alerta_numero_sem_confirmar_entrega);

        // Rodapé
        openOrdersTotalText = (TextView) findViewById(R.id.tv_valor_conta_mesa_pedidos_em_aberto);
        newOrderButton = (ImageView) findViewById(R.id.iv_novo_pedido);
        pizzaOrderButton = (ImageView) findViewById(R.id.iv_pedir_pizza);
        pizzaOrderText = (TextView) findViewById(R.id.tv_pedido_pizza);
        newOrderText = (TextView) findViewById(R.id.tv_novo_pedido);

        // Dados da conta
        openTimeText = (TextView) findViewById(R.id.tv_conta_hora_entrada);
        peopleCountText = (TextView) findViewById(R.id.tv_numero_pessoas);
        customerNameText = (TextView) findViewById(R.id.textView46);
        editPeopleButton = (ImageView) findViewById(R.id.iv_editar_numero_pessoas);
        cancelAccountButton = (Button) findViewById(R.id.bt_cancelar_conta);
        partialPaymentButton = (ImageButton) findViewById(R.id.ib_pagamento_parcial);

        // Toolbar
        toolbar.setTitle("Conta");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Must run before any database path is built, because every path here starts with
        // AppConstants.establishmentId; onStart calls it again before subscribing.
        AppUtils.loadEstablishmentId(getApplicationContext());

        // Dados do intent
        accountId         = getIntent().getStringExtra("identificadorConta");
        customerName      = getIntent().getStringExtra("nomeCliente");
        // Missing extras fall back to table 0 and one person.
        tableNumber       = getIntent().getIntExtra("numeroMesa", 0);
        peopleCount       = getIntent().getIntExtra("numeroPessoas", 1);
        openTime          = getIntent().getStringExtra("horaAbertura");
        // Overwrites the field's empty-string initial value, becoming null when the extra is
        // absent, which the null check further down handles.
        openDate          = getIntent().getStringExtra("dataAbertura");
        serviceType       = getIntent().getStringExtra("tipoAtendimento");

        // Info do atendimento
        if (serviceType.equals("Mesa")) {
            tableNumberText.setText(""+tableNumber);
            serviceInfoText.setText("Mesa");
            partialPaymentButton.setVisibility(View.VISIBLE);
        }
        else if (serviceType.equals("Venda balcão")) {
            // Takes the text after the first "-": for an id "X-42" the label becomes a line break
            // followed by "42". With no "-", indexOf returns -1, the start index is 0 and the
            // whole id is shown.
            tableNumberText.setText("\n"+accountId.substring(accountId.indexOf("-")+1));
            tableNumberText.setTypeface(null, Typeface.NORMAL);
            tableNumberText.setTextSize(14);
            serviceInfoText.setText("Balcão");
            partialPaymentButton.setVisibility(View.INVISIBLE);
        }
        else if (serviceType.equals("Venda direta")) {
            tableNumberText.setText("\n"+accountId.substring(accountId.indexOf("-")+1));
            tableNumberText.setTypeface(null, Typeface.NORMAL);
            serviceInfoText.setText("Venda");
            tableNumberText.setTextSize(14);
            partialPaymentButton.setVisibility(View.INVISIBLE);
        }
        else if (serviceType.equals("Venda ficha")) {
            tableNumberText.setText("\n"+accountId.substring(accountId.indexOf("-")+1));
            tableNumberText.setTypeface(null, Typeface.NORMAL);
            serviceInfoText.setText("Fichas");
            tableNumberText.setTextSize(14);
            partialPaymentButton.setVisibility(View.INVISIBLE);
        }
        else if (serviceType.equals("Delivery")) {
            tableNumberText.setText("");
            serviceInfoText.setText("Delivery");
            partialPaymentButton.setVisibility(View.INVISIBLE);
        }

        // Nome do cliente
        if (customerName != null && !customerName.isEmpty()) {
            // Names longer than 12 characters are cut and marked: "Cliente da varanda" (18
            // characters) shows as "Cliente da v...". A null or empty name leaves the view's
            // layout text.
            if (customerName.length() > 12) {
                customerNameText.setText(customerName.substring(0, 12) + "...");
            } else {
                customerNameText.setText(customerName);
            }
        }

        // Número de pessoas e hora de abertura
        peopleCountText.setText("" + peopleCount);
        // With a date the text is the date with every "-" replaced by "/", then " - " and the
        // time; without one only the time is shown.
        if (openDate != null && !openDate.isEmpty()) {
            openTimeText.setText(openDate.replace("-", "/")+" - "+openTime);
        }
        else {
            openTimeText.setText(openTime);
        }

        // Exibe botão de pedido de pizza
        if (AppState.pizzariaMode) {
            pizzaOrderButton.setVisibility(View.VISIBLE);
            pizzaOrderText.setVisibility(View.VISIBLE);
        }

        // --- Listeners ---

        // Fechar conta
        closeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first hit: a "garçom" while the
                // admin/supervisor-only config flag is on, then orders awaiting confirmation, in
                // preparation, then without delivery confirmation.
                if (AppState.userName.equals("garçom") && AppConfig.apenasAdminSupervisorFecharConta) {
                    Toast.makeText(ContaActivity.this, "Funcionário sem permissão para fechar conta", Toast.LENGTH_SHORT).show();
                } else if (pendingConfirmCount > 0) {
                    Toast.makeText(ContaActivity.this, "Não é possível fechar a conta com pedido(s) aguardando confirmação", Toast.LENGTH_LONG).show();
                } else if (preparingOrdersCount > 0) {
                    Toast.makeText(ContaActivity.this, "Não é possível fechar a conta com pedido(s) sendo preparado(s)", Toast.LENGTH_LONG).show();
                } else if (undeliveredOrdersCount > 0) {
                    Toast.makeText(ContaActivity.this, "Não é possível fechar a conta com pedido(s) sem confirmação de entrega", Toast.LENGTH_LONG).show();
                } else if (openTotal == 0.0 && paidTotal == 0.0 && !orderItems.isEmpty()) { // sem valores: pergunta se deseja cancelar a conta ou pagar
                    alertBuilder = new AlertDialog.Builder(ContaActivity.this);
                    alertBuilder.setTitle("Cancelar conta?");
                    alertBuilder.setMessage("Deseja cancelar esta conta ou prosseguir para a tela de pagamento?");
                    alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    alertBuilder.setPositiveButton("Pagar", new ContaCloseListener(ContaActivity.this));
                    alertBuilder.setNegativeButton("Cancelar", new ContaFecharContaListener(ContaActivity.this));
                    // Not cancelable, so the user must pick "Pagar" or "Cancelar"; both listeners
                    // receive this activity to act on.
                    alertBuilder.setCancelable(false);
                    alertBuilder.show();
                } else { // caso contrário, segue diretamente para a tela de pagamento
                    openPayment(ContaActivity.this);
                }
            }
        });

        newOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validação de permissão antes de registrar um pedido pelo botão
                if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor") || (AppState.userName.equals("garçom") && AppState.userPassword == null) || (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta"))) {
                    openNewOrder(ContaActivity.this);
                } else {
                    Toast.makeText(ContaActivity.this, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });
        newOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validação de permissão antes de registrar um pedido pelo texto
                if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor") || (AppState.userName.equals("garçom") && AppState.userPassword == null) || (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta"))) {
                    openNewOrder(ContaActivity.this);
                } else {
                    Toast.makeText(ContaActivity.this, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pizzaOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validação de permissão antes de registrar um pedido pelo botão
                if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor") || (AppState.userName.equals("garçom") && AppState.userPassword == null) || (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta"))) {
                    Intent intent = new Intent(ContaActivity.this, FazerPedidoPizzaActivity.class);
                    intent.putExtra("identificadorPedido", AppUtils.generateCode());
                    intent.putExtra("identificadorConta", accountId);
                    intent.putExtra("numeroMesa", tableNumber);
                    intent.putExtra("tipoAtendimento", serviceType);
                    intent.putExtra("nomeCliente", customerName);
                    startActivity(intent);
                } else {
                    Toast.makeText(ContaActivity.this, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pizzaOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validação de permissão antes de registrar um pedido pelo texto
                if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor") || (AppState.userName.equals("garçom") && AppState.userPassword == null) || (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta"))) {
                    Intent intent = new Intent(ContaActivity.this, FazerPedidoPizzaActivity.class);
                    intent.putExtra("identificadorPedido", AppUtils.generateCode());
                    intent.putExtra("identificadorConta", accountId);
                    intent.putExtra("numeroMesa", tableNumber);
                    intent.putExtra("tipoAtendimento", serviceType);
                    intent.putExtra("nomeCliente", customerName);
                    startActivity(intent);
                } else {
                    Toast.makeText(ContaActivity.this, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        editPeopleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each opening builds a new EditText, so a previous entry never carries over into
                // the dialog.
                peopleInput = "";
                AlertDialog.Builder alert = new AlertDialog.Builder(ContaActivity.this);
                alert.setTitle("Nº de pessoas na mesa");
                alert.setMessage("Informe o número de pessoas que estão na mesa clicando na linha abaixo. Em seguida, clique em 'Ok'.");
                EditText edittext = new EditText(ContaActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                edittext.setLayoutParams(layoutParams);
                alert.setView(edittext);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                // The listener gets the EditText itself so it can read the typed count when "Ok"
                // is pressed; "Cancelar" goes to CancelDialogListener.
                alert.setPositiveButton("Ok", new PeopleCountDialogListener(ContaActivity.this, edittext));
                alert.setNegativeButton("Cancelar", new CancelDialogListener());
                alert.show();
            }
        });

        cancelAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validação de permissão antes de cancelar uma conta
                if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor") || (AppState.userName.equals("garçom") && AppState.userPassword == null) || (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas fechar conta")) || (AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta"))) {
                    alertBuilder = new AlertDialog.Builder(ContaActivity.this);
                    alertBuilder.setTitle("Cancelar conta?");
                    alertBuilder.setMessage("Confirma o cancelamento desta conta?");
                    alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    alertBuilder.setPositiveButton("Sim", new ContaFecharContaListenerTwo(ContaActivity.this));
                    alertBuilder.setNegativeButton("Não", new NoOpClickListenerEight());
                    alertBuilder.setCancelable(false);
                    alertBuilder.show();
                } else {
                    Toast.makeText(ContaActivity.this, "Usuário sem permissão para cancelar conta", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only "Mesa" accounts make this button visible; the other service types set it INVISIBLE,
        // and invisible views do not receive clicks.
        partialPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertBuilder = new AlertDialog.Builder(ContaActivity.this);
                alertBuilder.setTitle("Pagamento parcial");
                alertBuilder.setMessage("Deseja registrar o pagamento de algum valor antes de fechar a conta?\n\nPor exemplo: O pagamento de uma pessoa que está nesta mesa, mas precisa sair com antecedência.");
                alertBuilder.setIcon(android.R.drawable.ic_dialog_info);
                alertBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(ContaActivity.this, PagamentoActivity.class);
                        intent.putExtra("numeroMesa", tableNumber);
                        intent.putExtra("numeroPessoas", peopleCount);
                        intent.putExtra("identificadorConta", accountId);
                        intent.putExtra("tipoAtendimento", serviceType);
                        // This extra is what separates a partial payment from the full payment
                        // started by openPayment, which sends the same extras without it. The
                        // activity then finishes, so returning does not land on a stale account
                        // screen.
                        intent.putExtra("pagamentoParcial", true);
                        startActivity(intent);
                        finish();
                    }
                });
                alertBuilder.setNegativeButton("Não", new DismissDialogListener());
                alertBuilder.setCancelable(false);
                alertBuilder.show();
            }
        });
    }

    // Cancelar conta
    public static void cancelAccount(ContaActivity activity) {
        // Shows the toast before issuing the writes. It frees the table for "Mesa" accounts,
        // deletes the account and its orders, and then closes the screen.
        Toast.makeText(activity, "Conta cancelada", Toast.LENGTH_SHORT).show();
        DatabaseReference ref = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
        if (activity.serviceType.equals("Mesa")) {
            // Marks the table available again and clears its account link, so the table can be
            // opened for a new account.
            DatabaseReference refTables = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("mesas");
            refTables.child(""+activity.tableNumber).child("disponivel").setValue(true);
            refTables.child(""+activity.tableNumber).child("idConta").setValue("");
        }
        // In the Firebase Realtime Database, setValue(null) deletes the node. The writes are
        // asynchronous, and finish runs without waiting for them to complete.
        ref.child(activity.accountId).setValue(null);
        ref = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
        ref.child(activity.accountId).setValue(null);
        // Fecha a tela após o cancelamento
        activity.finish();
    }

    // Abrir tela de pagamento
    public static void openPayment(ContaActivity activity) {
        // Passes the table, people count, account id and service type to the payment screen and
        // finishes this one, so back navigation does not return to an account being paid.
        Intent intent = new Intent(activity, PagamentoActivity.class);
        intent.putExtra("numeroMesa", activity.tableNumber);
        intent.putExtra("numeroPessoas", activity.peopleCount);
        intent.putExtra("identificadorConta", activity.accountId);
        intent.putExtra("tipoAtendimento", activity.serviceType);
        activity.startActivity(intent);
        activity.finish();
    }

    // Abrir tela para registrar novo pedido
    public static void openNewOrder(ContaActivity activity) {
        // Unlike openPayment this does not finish, so the user comes back here after ordering.
        // onStart then runs again and rebuilds the list and subscription.
        Intent intent = new Intent(activity, FazerPedidoActivity.class);
        intent.putExtra("identificadorPedido", AppUtils.generateCode());
        intent.putExtra("identificadorConta", activity.accountId);
        intent.putExtra("nomeCliente", activity.customerName);
        intent.putExtra("numeroMesa", activity.tableNumber);
        intent.putExtra("numeroPessoas", activity.peopleCount);
        intent.putExtra("tipoAtendimento", activity.serviceType);
        intent.putExtra("nomeCliente", activity.customerName);
        activity.startActivity(intent);
    }

    // Gerenciar troca de mesa durante atendimento através do botão que aparece no menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored: only item id 1 is handled, and any other id, including
        // the toolbar's navigation icon, returns false.
        super.onOptionsItemSelected(item);
        boolean ret = false;
        switch (item.getItemId()) {
            case 1: {
                alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("Alterar mesa em atendimento");
                alertBuilder.setMessage("Deseja alterar a mesa em que os clientes estão sentados?");
                alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                // Confirmation goes to AlterarMesaClickListener with this activity; "Não" uses a
                // listener with no action.
                alertBuilder.setPositiveButton("Sim", new AlterarMesaClickListener(this));
                alertBuilder.setNegativeButton("Não", new NoOpClickListenerFour());
                alertBuilder.setCancelable(false);
                alertBuilder.show();
                ret = true;
                break;
            }
        }
        return ret;
    }

    // Método de plug do botão alterar mesa
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu preparation from stacking duplicate "Alterar mesa"
        // items; id 1 must match the case in onOptionsItemSelected.
        menu.clear();
        menu.add(0, 1, 0, "Alterar mesa");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        AppUtils.loadEstablishmentId(getApplicationContext());

        // Inicializações
        orderItems = new ArrayList<>();
        
        // Criar ouvinte e adaptador dos pedidos da conta
        ordersListener  = new AccountTotalsCallback(this);
        orderAdapter = new OrderListAdapter(ContaActivity.this, orderItems, this);
        orderList.setAdapter(orderAdapter);
        // The reference is kept in a field so onStop can detach the listener from the same account
        // path; onStop depends on onStart having set both fields.
        ordersQuery = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos").child(accountId);
        // Subscribes to continuous value events for this account's orders, sorted by their "item"
        // child; the callback was built with this activity, so it can update the fields and
        // adapter.
        ordersQuery.orderByChild("item").addValueEventListener(ordersListener);
    } // onStart

    @Override
    public void onStop() {
        // Detaches the same AccountTotalsCallback instance attached in onStart, so a stopped
        // screen stops receiving order updates and the next start subscribes only once.
        super.onStop();
        // Remover ouvintes de eventos para esta conta
        ordersQuery.removeEventListener(ordersListener);
    }
}
