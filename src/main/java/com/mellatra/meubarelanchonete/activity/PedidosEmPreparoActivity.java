/*
 * Shows the orders that are in preparation, read from the establishment's "pedidos" node in
 * Firebase and filtered by table number, product category and product type. One ValueEventListener
 * rebuilds the shared lists pedidos and pedidosNaoImpressos and the counter from each snapshot,
 * sorts them, and then updates the count label and the adapter. The table search field, the
 * category spinner and the type radio buttons change the filter fields and then attach the
 * listener again, so a new snapshot is filtered with the new values. The print menu item reads the
 * counter and the list of unprinted orders to choose between a message and a confirmation dialog.
 */
package com.mellatra.meubarelanchonete.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.listeners.ImprimirPedidosClickListener;
import app.listeners.NoOpClickListenerSix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.ui.OrderListAdapter;

import app.order.print.OrderItem;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.CategoriaCache;

import app.data.FirebaseProvider;
import app.config.AppConfig;
import app.store.OrderStatusService;

public class PedidosEmPreparoActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView textoQuantidade;
    public ListView listaPedidos;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled on each
     * snapshot and never replaced.
     */
    public ArrayList<OrderItem> pedidos;
    public OrderListAdapter adapterPedidos;
    public ValueEventListener listenerPedidos;
    /**
     * Equals pedidos.size() after each snapshot; the print menu uses it to tell that no order
     * matched the current filters.
     */
    public int contadorPedidos;
    public AlertDialog.Builder alertBuilder;
    public EditText campoBuscaMesa;
    public ImageButton botaoInformarMesa;
    /**
     * True while the search field holds a table number; it also keeps the unprinted-orders toast
     * from showing during a table search.
     */
    public boolean buscaPorMesa = false;
    public String numeroMesaBusca = "";
    /**
     * Subset of pedidos whose isImpresso() is false, rebuilt together with pedidos.
     */
    public ArrayList<OrderItem> pedidosNaoImpressos;
    public MediaPlayer somPedido;
    public Spinner spinnerCategorias;
    public ArrayList<String> categorias;
    public RadioButton radioTodos, radioComida, radioBebida;
    public String origem;
    /**
     * The filters compare against this exact text, which must also be the first spinner entry
     * added in onCreate.
     */
    public String categoriaSelecionada = "Todas as categorias";
    public OrderStatusService controlador;
    public String tipoSelecionado = "Todos"; /* Comida, Bebida, Pizza, Outros ou "Todos"*/
    /**
     * Only ever set to true, so the unprinted-orders toast appears at most once per activity
     * instance.
     */
    public boolean avisoExibido;
    public static final int ZERO = 0;
    /**
     * Points at establishmentId/pedidos. It is rebuilt in onCreate when the id had not been loaded
     * yet.
     */
    public DatabaseReference referenciaPedidos = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pedidos");

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedidos_em_preparo);
        toolbar = findViewById(R.id.toolbar_em_preparo);
        listaPedidos = findViewById(R.id.lv_em_preparo);
        textoQuantidade = findViewById(R.id.tv_qtd_em_preparo);
        campoBuscaMesa = findViewById(R.id.et_busca_numero_mesa);
        botaoInformarMesa = findViewById(R.id.ib_informar_numero_mesa);
        spinnerCategorias = findViewById(R.id.sp_categorias);
        radioTodos = findViewById(R.id.rb_tipo_todos);
        radioComida = findViewById(R.id.rb_tipo_comida);
        radioBebida = findViewById(R.id.rb_tipo_bebida);
        RadioButton radioPizza = findViewById(R.id.rb_tipo_pizza);
        RadioButton radioOutros = findViewById(R.id.rb_tipo_outros);
        RadioGroup grupoTipoProduto = findViewById(R.id.rg_tipo_produto);
        toolbar.setTitle("Pedidos em preparo");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Loads the id and rebuilds the reference so that the path uses the loaded id rather than
        // the empty one.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            referenciaPedidos = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pedidos");
        }

        // MediaPlayer.create returns null when the sound cannot be prepared, which is why the
        // alert checks somPedido before starting it.
        somPedido = MediaPlayer.create(getApplicationContext(), R.raw.som_pedido_cozinha);
        origem = getIntent().getStringExtra("emPreparoBarCozinha");

        if(origem != null && !origem.isEmpty()) {
            if (origem.equals("Cozinha")) {
                radioComida.setChecked(true);
                tipoSelecionado = "Comida";
            } else {
                radioBebida.setChecked(true);
                tipoSelecionado = "Bebida";
            }
        }else {
            radioTodos.setChecked(true);
            tipoSelecionado = "Todos";
        }

        // Reuses the list if it already exists, clearing it so the entries below are not added
        // twice.
        if(categorias == null)
            categorias = new ArrayList<>();
        else
            categorias.clear();
        /* Popula o Spinner com as categorias de produtos */
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,  android.R.layout.simple_spinner_item, categorias);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The sentinel entry goes first so that the spinner's default selection means no category
        // filter.
        categorias.add("Todas as categorias");

        // Category names are added in the order held by CategoriaCache, after the sentinel entry.
        for(int i = 0; i < CategoriaCache.categorias.size(); i++)
            categorias.add(CategoriaCache.categorias.get(i).getNome());

        // "Pizza" is offered as a category only when pizza flavours are registered.
        if(AppState.pizzariaMode)
            categorias.add("Pizza");

        spinnerCategorias.setAdapter(spinnerAdapter);
        pedidos = new ArrayList<>();
        pedidosNaoImpressos = new ArrayList<>();
        controlador = new OrderStatusService();

        //Instanciando o listener de pedidos do Firebase
        listenerPedidos = new ValueEventListener() {
            // The snapshot is read three levels deep: the children of pedidos, their children, and
            // the grandchildren. Only the third level is deserialized as OrderItem, and only
            // orders whose status is one of the two "Preparando produto" values are kept.
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                OrderItem pedido;
                // Resetting both lists and the counter first means each snapshot rebuilds the
                // screen from scratch, so no order is counted twice across snapshots.
                pedidos.clear();
                pedidosNaoImpressos.clear();
                contadorPedidos = 0;
                Iterator<DataSnapshot> dsChildrenMesas = dataSnapshot.getChildren().iterator();
                while (dsChildrenMesas.hasNext()) {

                    DataSnapshot dsMesa = dsChildrenMesas.next();
                    Iterator<DataSnapshot> dsChildrenPedidos = dsMesa.getChildren().iterator();
                    while(dsChildrenPedidos.hasNext()) {

                        DataSnapshot dsPedidos = dsChildrenPedidos.next();
                        Iterator<DataSnapshot> dsChildrenPedido = dsPedidos.getChildren().iterator();
                        while (dsChildrenPedido.hasNext()) {

                            DataSnapshot dsPedido = dsChildrenPedido.next();
                            pedido = dsPedido.getValue(OrderItem.class);

                            if (pedido.getStatus().equals("Preparando produto") || pedido.getStatus().equals("Preparando produto delivery")) {

                                // The table number is compared as text: typing "7" matches an
                                // order whose getNumeroMesa() prints as "7", but "07" does not.
                                if (buscaPorMesa) {
                                    if (numeroMesaBusca.equals(pedido.getNumeroMesa() + "")) {
                                        // Four filter combinations follow: no filter, type only,
                                        // category only, and type plus category. The table-less
                                        // branch below repeats the same four.
                                        if (categoriaSelecionada.equals("Todas as categorias") && tipoSelecionado.equals("Todos")) { /* SEM FILTRO */

                                            pedidos.add(pedido);
                                            contadorPedidos++;
                                            if (!pedido.isImpresso())
                                                pedidosNaoImpressos.add(pedido);
                                        }

                                        else if(categoriaSelecionada.equals("Todas as categorias") && !tipoSelecionado.equals("Todos")) { /* SOMENTE BEBIDAS OU COMIDAS */
                                            // The type filter compares getBebidaComida() with
                                            // tipoSelecionado. For example, with "Bebida"
                                            // selected, only orders whose getBebidaComida() is
                                            // "Bebida" are kept.
                                            if (pedido.getBebidaComida().equals(tipoSelecionado)) {
                                                pedidos.add(pedido);
                                                contadorPedidos++;
                                                if (!pedido.isImpresso())
                                                    pedidosNaoImpressos.add(pedido);
                                            }
                                        }

                                        else if(!categoriaSelecionada.equals("Todas as categorias") && tipoSelecionado.equals("Todos")) { /* SOMENTE UMA CATEGORIA */
                                            // Orders with no category are excluded whenever a
                                            // specific category is selected, because of the null
                                            // check.
                                            if (pedido.getCategoria() != null && pedido.getCategoria().equals(categoriaSelecionada)) {
                                                pedidos.add(pedido);
                                                contadorPedidos++;
                                                if (!pedido.isImpresso())
                                                    pedidosNaoImpressos.add(pedido);
                                            }
                                        }

                                        else { /* UMA CATEGORIA ESPECÍFICA POR TIPO*/
                                            // Both conditions must hold. For example, with
                                            // "Comida" and category "Lanches" selected, a "Comida"
                                            // order in another category is skipped.
                                            if (pedido.getBebidaComida().equals(tipoSelecionado) && pedido.getCategoria() != null && pedido.getCategoria().equals(categoriaSelecionada)) {
                                                pedidos.add(pedido);
                                                contadorPedidos++;
                                                if (!pedido.isImpresso())
                                                    pedidosNaoImpressos.add(pedido);
                                            }
                                        }
                                    }
                                }
                                else {
                                    if(categoriaSelecionada.equals("Todas as categorias") && tipoSelecionado.equals("Todos")) { /* SEM FILTRO */

                                        pedidos.add(pedido);
                                        contadorPedidos++;
                                        if (!pedido.isImpresso())
                                            pedidosNaoImpressos.add(pedido);
                                    }
                                    else if(categoriaSelecionada.equals("Todas as categorias") && !tipoSelecionado.equals("Todos")) { /* SOMENTE BEBIDAS OU COMIDAS */
                                        if (pedido.getBebidaComida().equals(tipoSelecionado)) {
                                            pedidos.add(pedido);
                                            contadorPedidos++;
                                            if (!pedido.isImpresso())
                                                pedidosNaoImpressos.add(pedido);
                                        }
                                    }
                                    else if(!categoriaSelecionada.equals("Todas as categorias") && tipoSelecionado.equals("Todos")) { /* SOMENTE UMA CATEGORIA */
                                        if (pedido.getCategoria() != null && pedido.getCategoria().equals(categoriaSelecionada)) {
                                            pedidos.add(pedido);
                                            contadorPedidos++;
                                            if (!pedido.isImpresso())
                                                pedidosNaoImpressos.add(pedido);
                                        }
                                    }
                                    else { /* UMA CATEGORIA ESPECÍFICA POR TIPO*/

                                        if (pedido.getBebidaComida().equals(tipoSelecionado) && pedido.getCategoria() != null && pedido.getCategoria().equals(categoriaSelecionada)) {
                                            pedidos.add(pedido);
                                            contadorPedidos++;
                                            if (!pedido.isImpresso())
                                                pedidosNaoImpressos.add(pedido);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The sound and the vibration fire on every snapshot that leaves at least one
                // matching order, including those caused by a filter change, unless the alert is
                // turned off in AppConfig.
                if (contadorPedidos > ZERO && !AppConfig.desativarAlertaSonoroPedidoEmPreparo) {

                    if (somPedido != null)
                        somPedido.start();

                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                    if (vibrator.hasVibrator()) {

                        // The pattern waits 200 ms, vibrates 100 ms, pauses 100 ms and vibrates
                        // 150 ms; a repeat index of -1 plays it only once.
                        vibrator.vibrate(new long[] {200, 100, 100, 150}, -1);
                    }
                }
                // Warns only when a printer is configured, some matching order is still unprinted,
                // no table search is active, and the warning has not yet been shown.
                if(AppConfig.printerConfigured && !pedidosNaoImpressos.isEmpty() && !buscaPorMesa && !avisoExibido) {

                    avisoExibido = true;
                    Toast.makeText(PedidosEmPreparoActivity.this, "Há pedidos em preparo que ainda não foram impressos", Toast.LENGTH_LONG).show();
                }

                //Organiza a lista de produtos em preparo, do último registrado para o primeiro registrado
                Collections.sort(pedidos, new HoraPedidoComparator());

                // The label shows the count after filtering, not the total number of orders in
                // preparation.
                textoQuantidade.setText("Em preparo: " + contadorPedidos);
                // Needed because the adapter holds the same pedidos list that was just rebuilt in
                // place.
                adapterPedidos.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError firebaseError) {
            }
        };

        // The listener dereferences adapterPedidos, so the adapter has to exist before the
        // listener is first attached in onStart or in a UI callback.
        adapterPedidos = new OrderListAdapter(this, pedidos, this);
        listaPedidos.setAdapter(adapterPedidos);

        botaoInformarMesa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                campoBuscaMesa.setVisibility(View.VISIBLE);
                campoBuscaMesa.requestFocus();
            }
        });

        campoBuscaMesa.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                String numeroMesa = campoBuscaMesa.getText().toString();

                // A non-empty field turns on table filtering; an empty one turns it off. In both
                // cases the category is re-read from the spinner and the listener is attached
                // again so the list is filtered anew.
                if(!numeroMesa.isEmpty()){

                    // Detaching and re-adding the same listener instance triggers a fresh
                    // snapshot, which re-runs the filters with the new table number.
                    referenciaPedidos.orderByChild("horaPedido").removeEventListener(listenerPedidos);
                    referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
                    buscaPorMesa = true;
                    numeroMesaBusca = numeroMesa;
                    // Keeps the category filter in step with the spinner whenever the table search
                    // changes.
                    categoriaSelecionada = spinnerCategorias.getSelectedItem().toString();
                }
                else{

                    buscaPorMesa = false;
                    numeroMesaBusca = "";
                    categoriaSelecionada = spinnerCategorias.getSelectedItem().toString();
                    // In this branch the fields are reset before the listener is attached again,
                    // so the new snapshot is shown without the table filter.
                    referenciaPedidos.orderByChild("horaPedido").removeEventListener(listenerPedidos);
                    referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
                }
            }
        });

        spinnerCategorias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores the chosen entry's text as the category filter. "Todas as categorias"
                // switches the category filter off.
                categoriaSelecionada = adapterView.getItemAtPosition(i).toString();
                // Attaching the listener delivers a fresh snapshot, which is filtered with the new
                // category.
                referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Called with the clicked radio button. A type is set only when that button is checked, and
     * then the listener is attached so the list is refiltered. Ids that match no case leave the
     * filter unchanged.
     */
    public void definirTipoProduto(View view){

        // The cast requires that the view passed in is a RadioButton.
        boolean checado = ((RadioButton) view).isChecked();

        //Obtém o id do botão pressionado para saber qual opção foi selecionada
        switch(view.getId()){

            case R.id.rb_tipo_comida :
                if(checado){
                    tipoSelecionado = "Comida";
                    referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
                }
                break;

            case R.id.rb_tipo_bebida :
                if(checado){
                    tipoSelecionado = "Bebida";
                    referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
                }
                break;

            case R.id.rb_tipo_todos :
                if(checado){
                    tipoSelecionado = "Todos";
                    referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
                }
                break;

            case R.id.rb_tipo_pizza :
                if(checado){
                    tipoSelecionado = "Pizza";
                    referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
                }
                break;

            case R.id.rb_tipo_outros :
                if(checado){
                    tipoSelecionado = "Outros";
                    referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
                }
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_pedidos_em_preparo, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Print flow: with no printer configured, a message is shown; with no matching orders, or
        // with every matching order already printed, a message is shown; otherwise a confirmation
        // dialog is shown.
        if (id == R.id.item_imprimir_pedidos) {

            if (AppConfig.printerConfigured) {

                // Checked first, so "no orders in preparation" is reported even though
                // pedidosNaoImpressos would also be empty.
                if (contadorPedidos == ZERO) {
                    Toast.makeText(PedidosEmPreparoActivity.this, "Neste momento não há pedidos em preparo", Toast.LENGTH_SHORT).show();
                }

                else if(pedidosNaoImpressos.isEmpty()){

                    Toast.makeText(PedidosEmPreparoActivity.this, "Todos os pedidos já foram impressos", Toast.LENGTH_SHORT).show();
                }

                else{

                    alertBuilder = new AlertDialog.Builder(PedidosEmPreparoActivity.this);
                    //Configura titulo da janela
                    alertBuilder.setTitle("Imprimir pedidos?");
                    //Configura mensagem
                    alertBuilder.setMessage("Imprimir todos os pedidos em preparo que ainda não foram impressos?");
                    //Configura icone
                    alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);

                    //Configura botão OK
                    alertBuilder.setPositiveButton("Sim", new ImprimirPedidosClickListener(this));

                    //Configura botão Não
                    alertBuilder.setNegativeButton("Não", new NoOpClickListenerSix());

                    // The dialog cannot be dismissed with Back or by tapping outside it, so one of
                    // the two buttons must be chosen.
                    alertBuilder.setCancelable(false);

                    //Exibe a caixa de diálogo de confirmação
                    alertBuilder.show();
                }
            }

            else
                Toast.makeText(PedidosEmPreparoActivity.this, "Impressora não conectada", Toast.LENGTH_SHORT).show();

            // Returning true marks the print item as handled; other items go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {

        super.onStart();
        // The display order comes from the HoraPedidoComparator sort in onDataChange, whatever
        // order the snapshot arrives in.
        referenciaPedidos.orderByChild("horaPedido").addValueEventListener(listenerPedidos);
    }

    @Override
    public final void onStop() {

        super.onStop();
        referenciaPedidos.removeEventListener(listenerPedidos);

        if (referenciaPedidos != null && listenerPedidos != null) {
            referenciaPedidos.removeEventListener(listenerPedidos);
        }
    }

    /**
     * Appends an order using the same rule as the filter branches: it adds to pedidos, increments
     * the counter and, if the order is unprinted, adds it to pedidosNaoImpressos. It neither
     * notifies adapterPedidos nor updates textoQuantidade, so the screen changes only on the next
     * refresh.
     */
    public static void adicionarPedido(@NonNull PedidosEmPreparoActivity ctx, OrderItem pedido) {
        ctx.pedidos.add(pedido);
        ctx.contadorPedidos++;
        if (!pedido.isImpresso())
            ctx.pedidosNaoImpressos.add(pedido);
    }
}
