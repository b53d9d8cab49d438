/*
 * Shows one account's orders (table, counter, direct, token sale or delivery), live from the
 * Firebase node pedidos/<establishment>/<contaId>, and lets staff start new orders, change the
 * head count and attach customer contact data. A single ValueEventListener rebuilds the shared
 * pedidos list and all the delivered-order totals on every data change, and OrderAdapter renders
 * that same list. The sort spinner re-points pedidosQuery and changes filtroStatus, which decides
 * which orders are listed but never which ones are totalled. onStart attaches the listener, and
 * onStop saves the totals through DatabaseService and detaches it, so the totals saved are the
 * ones from the last snapshot received while the screen was visible.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import app.listeners.NoOpClickListener;
import app.listeners.CustomerSaveClickListener;
import app.listeners.NumeroPessoasClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.ui.OrderAdapter;

import app.store.DatabaseService;

import app.order.print.OrderItem;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;

import com.mellatra.meubarelanchonete.R;
import app.data.FirebaseProvider;
import text.pattern.PhoneMask;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import app.config.AppConfig;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads its account context from Intent extras and keeps it in public fields, which
 * abrirFazerPedido and the click listeners read back when they pass the context on to the next
 * screens.
 */
public class PedidosPorMesaActivity extends BaseActivity {
    /**
     * Assigned 0 in the static initializer below and read only by the pizza button handler.
     */
    public static final int DEFAULT_VALUE;
    /**
     * This same list instance is handed to OrderAdapter, so it is cleared and refilled in place
     * rather than replaced; a new list would leave the adapter showing stale rows.
     */
    public ArrayList<OrderItem> pedidos;
    /**
     * Built at construction time from whatever establishmentId holds then; onCreate rebuilds it if
     * that id was still missing, and onStart and the spinner replace it with the account-level
     * node.
     */
    public DatabaseReference pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos");
    public OrderAdapter pedidoAdapter;
    public TextView tableNumberView;
    public TextView tableTextView;
    public TextView clientIdView;
    public TextView peopleCountView;
    public ListView listView;
    public ImageButton atualizarPessoasButton;
    public Button novoPedidoButton;
    public Button selecionarProdutosButton;
    public Button pizzaButton;
    /**
     * Account key read from the "identificadorConta" extra; it names the child node under pedidos,
     * and its text after the first '-' is shown as the customer id.
     */
    public String contaId;
    public String celularCliente;
    public Toolbar toolbar;
    public int numeroMesa;
    public int numeroPessoas;
    public String tipoAtendimento;
    public ImageView peopleIconView;
    /**
     * Totals and counts from valorTotal down to qtdPizzaGigante are zeroed and recomputed on each
     * snapshot, counting only delivered orders of this account, and onStop passes them all to
     * saveOrderTotals.
     */
    public double valorTotal;
    public double custoTotal;
    public double valorComida;
    public double valorBebida;
    public double valorBebidaAlcoolica;
    public double valorPizza;
    public double valorPizzaMini;
    public double valorPizzaPequena;
    public double valorPizzaMedia;
    public double valorPizzaGrande;
    public double valorPizzaFamilia;
    public double valorPizzaGigante;
    public int qtdComida;
    public int qtdBebida;
    public int qtdBebidaAlcoolica;
    public int qtdPizza;
    public int qtdPizzaMini;
    public int qtdPizzaPequena;
    public int qtdPizzaMedia;
    public int qtdPizzaGrande;
    public int qtdPizzaFamilia;
    public int qtdPizzaGigante;
    public Spinner sortSpinner;
    public ArrayList<String> opcoesOrdenacao;
    public ValueEventListener pedidosListener;
    /**
     * Becomes true once any option other than "por status" is chosen; until then, choosing "por
     * status" attaches nothing new.
     */
    public boolean filtroAtivo;
    /**
     * Status text an order must equal exactly to be listed; empty means every valid order is
     * listed.
     */
    public String filtroStatus = "";
    public String dialogInput;
    /**
     * Set when a snapshot brings no listed orders and no delivered food or drink; onStop then
     * skips saving totals.
     */
    public boolean searchActive = false;
    public String nomeCliente;
    public View contactView;
    public EditText nameInput;
    public EditText phoneInput;
    public ImageButton saveContactButton;
    public LinearLayout parentLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedidos_por_mesa);

        toolbar = findViewById(R.id.toolbar_pedidos_por_mesa);
        listView = findViewById(R.id.lv_pedidos_por_mesa);
        atualizarPessoasButton = findViewById(R.id.ib_atualizar_numero_pessoas);
        peopleCountView = findViewById(R.id.tv_numero_pessoas);
        peopleIconView = findViewById(R.id.iv_numero_pessoas);
        novoPedidoButton = findViewById(R.id.bt_novo_pedido);
        tableNumberView = findViewById(R.id.tv_numero_mesa);
        sortSpinner = findViewById(R.id.sp_opcoes_para_ordenacao);
        selecionarProdutosButton = findViewById(R.id.bt_selecionar_produtos_menor);
        pizzaButton = findViewById(R.id.bt_pedir_pizza);
        tableTextView = findViewById(R.id.tv_texto_mesa);
        clientIdView = findViewById(R.id.tv_id_cliente_balcao);
        parentLayout = findViewById(R.id.parent_linear_layout);

        toolbar.setTitle("Pedidos por mesa");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // The reference built in the field initializer used the id as it was at construction, so
        // once the id is loaded it must be built again or every query would target the wrong node.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos");
        }

        this.contaId = getIntent().getStringExtra("identificadorConta");
        this.nomeCliente = getIntent().getStringExtra("nomeCliente");
        this.celularCliente = getIntent().getStringExtra("celularCliente");
        // Missing extras fall back to table 0 and one person.
        this.numeroMesa = getIntent().getIntExtra("numeroMesa", 0);
        this.numeroPessoas = getIntent().getIntExtra("numeroPessoas", 1);
        this.tipoAtendimento = getIntent().getStringExtra("tipoAtendimento");

        tableNumberView.setText("" + numeroMesa);
        peopleCountView.setText("(" + numeroPessoas + ")");

        // Pizzaria mode swaps the single "new order" button for the product and pizza buttons;
        // INVISIBLE keeps the hidden buttons' layout space.
        if (AppState.pizzariaMode) {
            novoPedidoButton.setVisibility(View.INVISIBLE);
            selecionarProdutosButton.setVisibility(View.VISIBLE);
            pizzaButton.setVisibility(View.VISIBLE);
        } else {
            novoPedidoButton.setVisibility(View.VISIBLE);
            selecionarProdutosButton.setVisibility(View.INVISIBLE);
            pizzaButton.setVisibility(View.INVISIBLE);
        }

        // Must run after the extras are read, because it chooses the header by tipoAtendimento and
        // reads nomeCliente and contaId.
        atualizarCabecalho();

        opcoesOrdenacao = new ArrayList<>();
        // The adapter wraps opcoesOrdenacao itself, so the options added after this line still
        // appear in the spinner.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, opcoesOrdenacao);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        opcoesOrdenacao.add("por status");
        opcoesOrdenacao.add("por bebida e comida");
        // With the delivery-confirmation step turned off, this option is dropped and the later
        // options move up one position, which is why the spinner handler matches option text
        // rather than position.
        if (!AppConfig.removerEtapaConfirmarEntrega) {
            opcoesOrdenacao.add("pedidos aguardando entrega");
        }
        opcoesOrdenacao.add("pedidos entregues");
        opcoesOrdenacao.add("pedidos não confirmados");
        opcoesOrdenacao.add("pedidos cancelados");
        sortSpinner.setAdapter(adapter);

        // The list must exist before the adapter is built below, and the adapter must exist before
        // onStart attaches the listener, because onDataChange calls
        // pedidoAdapter.notifyDataSetChanged.
        this.pedidos = new ArrayList();
        this.pedidosListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Every counter is reset here because each callback carries the whole node again;
                // without the reset the totals would keep growing with each change.
                PedidosPorMesaActivity.this.pedidos.clear();
                PedidosPorMesaActivity.this.valorTotal = 0.0;
                PedidosPorMesaActivity.this.custoTotal = 0.0;
                PedidosPorMesaActivity.this.valorComida = 0.0;
                PedidosPorMesaActivity.this.valorBebida = 0.0;
                PedidosPorMesaActivity.this.valorBebidaAlcoolica = 0.0;
                PedidosPorMesaActivity.this.valorPizza = 0.0;
                PedidosPorMesaActivity.this.valorPizzaMini = 0.0;
                PedidosPorMesaActivity.this.valorPizzaPequena = 0.0;
                PedidosPorMesaActivity.this.valorPizzaMedia = 0.0;
                PedidosPorMesaActivity.this.valorPizzaGrande = 0.0;
                PedidosPorMesaActivity.this.valorPizzaFamilia = 0.0;
                PedidosPorMesaActivity.this.valorPizzaGigante = 0.0;
                PedidosPorMesaActivity.this.qtdBebida = 0;
                PedidosPorMesaActivity.this.qtdComida = 0;
                PedidosPorMesaActivity.this.qtdBebidaAlcoolica = 0;
                PedidosPorMesaActivity.this.qtdPizza = 0;
                PedidosPorMesaActivity.this.qtdPizzaMini = 0;
                PedidosPorMesaActivity.this.qtdPizzaPequena = 0;
                PedidosPorMesaActivity.this.qtdPizzaMedia = 0;
                PedidosPorMesaActivity.this.qtdPizzaGrande = 0;
                PedidosPorMesaActivity.this.qtdPizzaFamilia = 0;
                PedidosPorMesaActivity.this.qtdPizzaGigante = 0;

                // Walks two levels: each child of the queried node, then each order record beneath
                // it.
                Iterator<DataSnapshot> contaIterator = snapshot.getChildren().iterator();

                while(contaIterator.hasNext()) {
                    DataSnapshot contaSnapshot = contaIterator.next();
                    Iterator<DataSnapshot> pedidoIterator = contaSnapshot.getChildren().iterator();

                    while(pedidoIterator.hasNext()) {
                        DataSnapshot pedidoSnapshot = pedidoIterator.next();
                        OrderItem pedido = (OrderItem) pedidoSnapshot.getValue(OrderItem.class);
                        // A record lacking id, idItem or idConta is removed from the database by
                        // writing null at pedidos/<establishment>/<contaId>/<child key>/<order
                        // key>, and it is neither listed nor totalled; the removal itself triggers
                        // another onDataChange.
                        if (pedido.getId() == null || pedido.getIdItem() == null || pedido.getIdConta() == null) {
                            DatabaseReference deletePedidoIncompleto = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(PedidosPorMesaActivity.this.contaId).child(contaSnapshot.getKey()).child(pedidoSnapshot.getKey());
                            deletePedidoIncompleto.setValue((Object)null);
                        } else {
                            // The status filter only decides what is listed; the totals below run
                            // for every valid record whatever filter is set.
                            if (PedidosPorMesaActivity.this.filtroStatus.isEmpty()) {
                                PedidosPorMesaActivity.this.pedidos.add(pedido);
                            } else if (pedido.getStatus() != null && pedido.getStatus().equals(PedidosPorMesaActivity.this.filtroStatus)) {
                                PedidosPorMesaActivity.this.pedidos.add(pedido);
                            }

                            // Totals count only orders of this account whose status is exactly
                            // "Entregue". Example: a delivered "Comida" at 10.0 and a delivered
                            // alcoholic drink at 5.0 give valorTotal 15.0, valorComida 10.0 with
                            // qtdComida 1, and valorBebida 5.0 with qtdBebida 1, plus
                            // valorBebidaAlcoolica 5.0 with qtdBebidaAlcoolica 1.
                            if (pedido.getIdConta() != null && pedido.getIdConta().equals(PedidosPorMesaActivity.this.contaId) && "Entregue".equals(pedido.getStatus())) {
                                PedidosPorMesaActivity activity = PedidosPorMesaActivity.this;
                                activity.valorTotal += pedido.getValorTotal();
                                activity = PedidosPorMesaActivity.this;
                                activity.custoTotal += pedido.getCustoTotal();
                                // Any value other than "Comida" is counted as a drink, and
                                // alcoholic drinks are counted both as drinks and in the alcoholic
                                // subtotal.
                                if (pedido.getBebidaComida().equals("Comida")) {
                                    activity = PedidosPorMesaActivity.this;
                                    activity.valorComida += pedido.getValorTotal();
                                    ++PedidosPorMesaActivity.this.qtdComida;
                                } else {
                                    activity = PedidosPorMesaActivity.this;
                                    activity.valorBebida += pedido.getValorTotal();
                                    ++PedidosPorMesaActivity.this.qtdBebida;
                                    if (pedido.isBebidaAlcoolica()) {
                                        activity = PedidosPorMesaActivity.this;
                                        activity.valorBebidaAlcoolica += pedido.getValorTotal();
                                        ++PedidosPorMesaActivity.this.qtdBebidaAlcoolica;
                                    }
                                }

                                // Pizzas are totalled on top of the food or drink split above, so
                                // one pizza adds to both valorPizza and valorComida or
                                // valorBebida.
                                if (pedido.isPizza()) {
                                    activity = PedidosPorMesaActivity.this;
                                    activity.valorPizza += pedido.getValorTotal();
                                    ++PedidosPorMesaActivity.this.qtdPizza;
                                    // Only these six exact size strings reach a size bucket; a
                                    // pizza with any other size still counts in valorPizza and
                                    // qtdPizza but in no size total.
                                    switch(pedido.getTamanho()) {
                                        case "Mini":
                                            activity = PedidosPorMesaActivity.this;
                                            ++activity.qtdPizzaMini;
                                            activity = PedidosPorMesaActivity.this;
                                            activity.valorPizzaMini += pedido.getValorTotal();
                                            break;
                                        case "Pequena":
                                            activity = PedidosPorMesaActivity.this;
                                            ++activity.qtdPizzaPequena;
                                            activity = PedidosPorMesaActivity.this;
                                            activity.valorPizzaPequena += pedido.getValorTotal();
                                            break;
                                        case "Média":
                                            activity = PedidosPorMesaActivity.this;
                                            ++activity.qtdPizzaMedia;
                                            activity = PedidosPorMesaActivity.this;
                                            activity.valorPizzaMedia += pedido.getValorTotal();
                                            break;
                                        case "Grande":
                                            activity = PedidosPorMesaActivity.this;
                                            ++activity.qtdPizzaGrande;
                                            activity = PedidosPorMesaActivity.this;
                                            activity.valorPizzaGrande += pedido.getValorTotal();
                                            break;
                                        case "Família":
                                            activity = PedidosPorMesaActivity.this;
                                            ++activity.qtdPizzaFamilia;
                                            activity = PedidosPorMesaActivity.this;
                                            activity.valorPizzaFamilia += pedido.getValorTotal();
                                            break;
                                        case "Gigante":
                                            activity = PedidosPorMesaActivity.this;
                                            ++activity.qtdPizzaGigante;
                                            activity = PedidosPorMesaActivity.this;
                                            activity.valorPizzaGigante += pedido.getValorTotal();
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }

                // An empty result with no delivered items marks the screen so that onStop does not
                // overwrite the saved account totals with zeros.
                if (PedidosPorMesaActivity.this.pedidos.isEmpty() && PedidosPorMesaActivity.this.qtdComida + PedidosPorMesaActivity.this.qtdBebida == 0) {
                    PedidosPorMesaActivity.this.searchActive = true;
                }

                // Reverses the order the snapshot gave, so the last child in query order is shown
                // first.
                Collections.reverse(PedidosPorMesaActivity.this.pedidos);
                PedidosPorMesaActivity.this.pedidoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        // The adapter also gets tipoAtendimento and a reference to this activity.
        this.pedidoAdapter = new OrderAdapter(this, this.pedidos, this.tipoAtendimento, this);
        this.listView.setAdapter(this.pedidoAdapter);
        // Each branch points pedidosQuery at the account node, attaches pedidosListener to an
        // ordered query and sets the status filter; orderByChild decides the order before the
        // reversal in onDataChange, and filtroStatus decides which rows survive.
        this.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While filtroAtivo is still false, choosing "por status" does nothing, so the
                // listener attached in onStart stays the only one.
                if (PedidosPorMesaActivity.this.sortSpinner.getSelectedItem().toString().equals("por status") && PedidosPorMesaActivity.this.filtroAtivo) {
                    PedidosPorMesaActivity.this.pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(PedidosPorMesaActivity.this.contaId);
                    PedidosPorMesaActivity.this.pedidosQuery.orderByChild("status").addValueEventListener(PedidosPorMesaActivity.this.pedidosListener);
                    PedidosPorMesaActivity.this.filtroStatus = "";
                } else if (PedidosPorMesaActivity.this.sortSpinner.getSelectedItem().toString().equals("por bebida e comida")) {
                    PedidosPorMesaActivity.this.filtroAtivo = true;
                    PedidosPorMesaActivity.this.pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(PedidosPorMesaActivity.this.contaId);
                    PedidosPorMesaActivity.this.pedidosQuery.orderByChild("bebidaComida").addValueEventListener(PedidosPorMesaActivity.this.pedidosListener);
                    PedidosPorMesaActivity.this.filtroStatus = "";
                } else if (PedidosPorMesaActivity.this.sortSpinner.getSelectedItem().toString().equals("pedidos aguardando entrega")) {
                    PedidosPorMesaActivity.this.filtroAtivo = true;
                    PedidosPorMesaActivity.this.pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(PedidosPorMesaActivity.this.contaId);
                    PedidosPorMesaActivity.this.pedidosQuery.orderByChild("status").addValueEventListener(PedidosPorMesaActivity.this.pedidosListener);
                    PedidosPorMesaActivity.this.filtroStatus = "Aguardando entrega";
                } else if (PedidosPorMesaActivity.this.sortSpinner.getSelectedItem().toString().equals("pedidos entregues")) {
                    PedidosPorMesaActivity.this.filtroAtivo = true;
                    PedidosPorMesaActivity.this.pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(PedidosPorMesaActivity.this.contaId);
                    PedidosPorMesaActivity.this.pedidosQuery.orderByChild("status").addValueEventListener(PedidosPorMesaActivity.this.pedidosListener);
                    PedidosPorMesaActivity.this.filtroStatus = "Entregue";
                } else if (PedidosPorMesaActivity.this.sortSpinner.getSelectedItem().toString().equals("pedidos não confirmados")) {
                    PedidosPorMesaActivity.this.filtroAtivo = true;
                    PedidosPorMesaActivity.this.pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(PedidosPorMesaActivity.this.contaId);
                    PedidosPorMesaActivity.this.pedidosQuery.orderByChild("status").addValueEventListener(PedidosPorMesaActivity.this.pedidosListener);
                    PedidosPorMesaActivity.this.filtroStatus = "Aguardando confirmação";
                } else if (PedidosPorMesaActivity.this.sortSpinner.getSelectedItem().toString().equals("pedidos cancelados")) {
                    PedidosPorMesaActivity.this.filtroAtivo = true;
                    PedidosPorMesaActivity.this.pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(PedidosPorMesaActivity.this.contaId);
                    PedidosPorMesaActivity.this.pedidosQuery.orderByChild("status").addValueEventListener(PedidosPorMesaActivity.this.pedidosListener);
                    PedidosPorMesaActivity.this.filtroStatus = "Cancelado";
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The three order buttons share one permission rule: administrator and supervisor always
        // pass, and garçom passes when the role text in userPassword is null, empty, or one of the
        // two order-taking roles. The null test comes before isEmpty, so the || short-circuit
        // keeps a null value from reaching isEmpty.
        this.novoPedidoButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("supervisor") ||
                        AppState.userName.equals("garçom") && AppState.userPassword == null ||
                        AppState.userName.equals("garçom") && AppState.userPassword.isEmpty() ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos") ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")) {
                    PedidosPorMesaActivity.abrirFazerPedido(PedidosPorMesaActivity.this);
                } else {
                    Toast.makeText(PedidosPorMesaActivity.this, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shown only in pizzaria mode; it opens the same regular order screen as novoPedidoButton,
        // under the same permission rule.
        this.selecionarProdutosButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("supervisor") ||
                        AppState.userName.equals("garçom") && AppState.userPassword == null ||
                        AppState.userName.equals("garçom") && AppState.userPassword.isEmpty() ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos") ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")) {
                    PedidosPorMesaActivity.abrirFazerPedido(PedidosPorMesaActivity.this);
                } else {
                    Toast.makeText(PedidosPorMesaActivity.this, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens the pizza order screen with a freshly generated order code and this account's
        // context; unlike abrirFazerPedido, it sends no cancelarSePedidoVazio extra.
        this.pizzaButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (AppState.userName.equals("administrador") ||
                        AppState.userName.equals("supervisor") ||
                        AppState.userName.equals("garçom") && AppState.userPassword == null ||
                        AppState.userName.equals("garçom") && AppState.userPassword.isEmpty() ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos") ||
                        AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")) {
                    int defaultValue = PedidosPorMesaActivity.DEFAULT_VALUE;
                    Intent intent3 = new Intent(PedidosPorMesaActivity.this, FazerPedidoPizzaActivity.class);
                    intent3.putExtra("identificadorPedido", AppUtils.generateCode());
                    intent3.putExtra("identificadorConta", PedidosPorMesaActivity.this.contaId);
                    intent3.putExtra("numeroMesa", PedidosPorMesaActivity.this.numeroMesa);
                    intent3.putExtra("numeroPessoas", PedidosPorMesaActivity.this.numeroPessoas);
                    intent3.putExtra("tipoAtendimento", PedidosPorMesaActivity.this.tipoAtendimento);
                    intent3.putExtra("nomeCliente", PedidosPorMesaActivity.this.nomeCliente);
                    PedidosPorMesaActivity.this.startActivity(intent3);
                } else {
                    Toast.makeText(PedidosPorMesaActivity.this, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Asks for the new head count in a dialog built on each tap; the typed value is handled by
        // NumeroPessoasClickListener, which receives this activity and the input field, and
        // dialogInput is cleared first.
        atualizarPessoasButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogInput = "";
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PedidosPorMesaActivity.this);
                builder.setTitle("Nº de pessoas na mesa");
                builder.setMessage("Informe o número de pessoas que estão na mesa clicando na linha abaixo. Em seguida, clique em 'Ok'.");
                final EditText input = new EditText(PedidosPorMesaActivity.this);
                // MATCH_PARENT in both directions lets the input fill the dialog's custom view
                // area.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                builder.setView(input);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton("Ok", new NumeroPessoasClickListener(PedidosPorMesaActivity.this, input));
                builder.setNegativeButton("Cancelar", new NoOpClickListener());
                builder.show();
            }
        });
    }

    /**
     * Adapts the header to the service type. A missing type is treated as "Mesa", which keeps the
     * table layout set in onCreate and also keeps onCreateOptionsMenu from getting a null type
     * later.
     */
    public final void atualizarCabecalho() {
        if (this.tipoAtendimento == null) {
            this.tipoAtendimento = "Mesa";
        }

        // Every non-table type hides the people count and its update button and shows the customer
        // name, when there is one, above a type label at a smaller text size; the exact strings
        // here must match the tipoAtendimento values sent by the screens that open this one.
        switch(this.tipoAtendimento) {
            case "Venda ficha":
                this.toolbar.setTitle("Fichas vendidas");
                this.peopleCountView.setText("");
                this.atualizarPessoasButton.setVisibility(View.INVISIBLE);
                this.peopleIconView.setVisibility(View.INVISIBLE);
                this.tableTextView.setText("");
                if (this.nomeCliente != null && !this.nomeCliente.isEmpty()) {
                    this.tableNumberView.setText(this.nomeCliente + "\nVenda");
                    this.tableNumberView.setTextSize(22.0F);
                } else {
                    this.tableNumberView.setText("Venda");
                    this.tableNumberView.setTextSize(26.0F);
                }

                // Shows the part of contaId after its first '-'; for "X-42" that is "42", and an
                // id with no '-' makes indexOf return -1, so the whole id is shown.
                this.clientIdView.setText(this.contaId.substring(this.contaId.indexOf("-") + 1));
                return;
            case "Mesa":
                this.toolbar.setTitle("Pedidos por mesa");
                break;
            case "Venda direta":
                this.toolbar.setTitle("Pedidos da venda");
                this.peopleCountView.setText("");
                this.atualizarPessoasButton.setVisibility(View.INVISIBLE);
                this.peopleIconView.setVisibility(View.INVISIBLE);
                this.tableTextView.setText("");
                if (this.nomeCliente != null && !this.nomeCliente.isEmpty()) {
                    this.tableNumberView.setText(this.nomeCliente + "\nVenda");
                    this.tableNumberView.setTextSize(22.0F);
                } else {
                    this.tableNumberView.setText("Venda");
                    this.tableNumberView.setTextSize(26.0F);
                }

                this.clientIdView.setText(this.contaId.substring(this.contaId.indexOf("-") + 1));
                return;
            case "Venda balcão":
                this.toolbar.setTitle("Pedidos balcão");
                this.peopleCountView.setText("");
                this.atualizarPessoasButton.setVisibility(View.INVISIBLE);
                this.peopleIconView.setVisibility(View.INVISIBLE);
                this.tableTextView.setText("");
                if (this.nomeCliente != null && !this.nomeCliente.isEmpty()) {
                    this.tableNumberView.setText(this.nomeCliente + "\nBalcão");
                    this.tableNumberView.setTextSize(22.0F);
                } else {
                    this.tableNumberView.setText("Balcão");
                    this.tableNumberView.setTextSize(26.0F);
                }

                this.clientIdView.setText(this.contaId.substring(this.contaId.indexOf("-") + 1));
                return;
            // Unlike the sale cases, this branch does not fill clientIdView and ends by falling
            // into default.
            case "Delivery":
                this.toolbar.setTitle("Pedidos delivery");
                this.peopleCountView.setText("");
                this.tableNumberView.setText("");
                this.atualizarPessoasButton.setVisibility(View.INVISIBLE);
                this.peopleIconView.setVisibility(View.INVISIBLE);
                this.tableTextView.setText("");
                if (this.nomeCliente != null && !this.nomeCliente.isEmpty()) {
                    this.tableNumberView.setText(this.nomeCliente + "\nDelivery");
                    this.tableNumberView.setTextSize(22.0F);
                } else {
                    this.tableNumberView.setText("Delivery");
                    this.tableNumberView.setTextSize(26.0F);
                }

                this.tableNumberView.setTextSize(26.0F);
            default:
                return;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_pedidos, menu);
        // The customer-data menu item is made visible for every service type except delivery;
        // tipoAtendimento is non-null here because atualizarCabecalho replaced a null with "Mesa".
        if (!this.tipoAtendimento.equals("Delivery")) {
            menu.findItem(R.id.item_adicionar_dados_cliente).setVisible(true);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the customer-data item is handled here; every other item, including the toolbar's
        // back arrow, goes to the base class.
        if (item.getItemId() != R.id.item_adicionar_dados_cliente) {
            return super.onOptionsItemSelected(item);
        } else {
            // The contact panel is inflated only on the first tap; later taps just return true, so
            // the panel and its listeners are never added twice.
            if (this.contactView == null) {
                this.getApplicationContext();
                LayoutInflater linflater = (LayoutInflater) this.getSystemService("layout_inflater");
                this.contactView = linflater.inflate(R.layout.layout_dados_contato_cliente, null);
                // Inserting at childCount - 1 places the panel just before the parent's last child
                // instead of after it.
                this.parentLayout.addView(this.contactView, this.parentLayout.getChildCount() - 1);
                // findViewById finds these fields only because the panel was added to the
                // activity's layout on the line above.
                this.nameInput = this.findViewById(R.id.et_nome_cliente);
                this.phoneInput = this.findViewById(R.id.et_celular_cliente);
                this.saveContactButton = this.findViewById(R.id.ib_salvar_dados_contato_cliente);
                // The mask formats the digits as a two-digit area code followed by a nine-digit
                // number, N standing for a digit, while the user types.
                PhoneMask phoneMask = new PhoneMask("(NN) NNNNN-NNNN");
                this.phoneInput.addTextChangedListener(new MaskTextWatcher(this.phoneInput, phoneMask));
                Toast.makeText(this, "Informe o nome e o número de WhatsApp do cliente", Toast.LENGTH_SHORT).show();
                this.nameInput.requestFocus();
                // Pre-fills the fields with the name and phone received in the extras, so existing
                // contact data can be edited rather than retyped.
                if (this.nomeCliente != null && !this.nomeCliente.isEmpty()) {
                    this.nameInput.setText(this.nomeCliente);
                }

                if (this.celularCliente != null && !this.celularCliente.isEmpty()) {
                    this.phoneInput.setText(this.celularCliente);
                }

                // CustomerSaveClickListener gets the whole activity, giving it access to the input
                // fields and account context.
                this.saveContactButton.setOnClickListener(new CustomerSaveClickListener(this));
            }

            return true;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Always restarts at the account node with no ordering, whichever spinner option was
        // active before the stop; the listener receives the current data once when attached and
        // again on each change.
        this.pedidosQuery = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("pedidos").child(this.contaId);
        this.pedidosQuery.addValueEventListener(this.pedidosListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Reloads the establishment id before saving, so the write is addressed to the current
        // establishment even if the stored id changed while the screen was visible.
        AppUtils.loadEstablishmentId(this.getApplicationContext());
        if (!this.searchActive) {
            // Writes the totals from the latest snapshot for this account; the searchActive check
            // keeps an empty, zeroed result from overwriting totals already saved.
            new DatabaseService(0).saveOrderTotals(this.contaId, this.valorTotal, this.custoTotal, this.valorComida, this.qtdComida, this.valorBebida, this.qtdBebida, this.valorBebidaAlcoolica, this.qtdBebidaAlcoolica, this.valorPizza, this.qtdPizza, this.valorPizzaMini, this.valorPizzaPequena, this.valorPizzaMedia, this.valorPizzaGrande, this.valorPizzaFamilia, this.valorPizzaGigante, this.qtdPizzaMini, this.qtdPizzaPequena, this.qtdPizzaMedia, this.qtdPizzaGrande, this.qtdPizzaFamilia, this.qtdPizzaGigante);
        }

        // Detaches only from the reference pedidosQuery holds now, which is the one last set by
        // onStart or by a spinner choice.
        this.pedidosQuery.removeEventListener(this.pedidosListener);
    }

    /**
     * Shared by the two regular order buttons. It starts the order screen with a new code from
     * AppUtils.generateCode plus this account's id, customer name, table, head count and service
     * type, and sets cancelarSePedidoVazio to false.
     */
    public static void abrirFazerPedido(PedidosPorMesaActivity context) {
        Intent intent2 = new Intent(context, FazerPedidoActivity.class);
        intent2.putExtra("identificadorPedido", AppUtils.generateCode());
        intent2.putExtra("identificadorConta", context.contaId);
        intent2.putExtra("nomeCliente", context.nomeCliente);
        intent2.putExtra("numeroMesa", context.numeroMesa);
        intent2.putExtra("numeroPessoas", context.numeroPessoas);
        intent2.putExtra("tipoAtendimento", context.tipoAtendimento);
        intent2.putExtra("cancelarSePedidoVazio", false);
        context.startActivity(intent2);
    }
}
