/*
 * Lets staff build a pizza order one pizza at a time, then send it to the kitchen and optionally
 * to a printer. Tapping a size stores its slice and flavour limits. The flavour button opens
 * SelecionarSaborActivity with request code 100, and each result is written as a PizzaOrder under
 * pedidosPizza/<identificadorPedido>. A Firebase listener attached in onStart mirrors that node
 * into pizzaOrders, which the list adapter shows. Confirming copies every staged pizza into
 * pedidos, either queues a PrintOrder or prints a Bluetooth receipt depending on the switch, and
 * then finishes, after which onDestroy deletes the staged node.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;
import app.util.DateFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.ui.PedidoPizzaAdapter;

import app.order.print.OrderItem;
import app.order.print.PrintOrder;
import app.order.print.PizzaOrder;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.PrinterConnection;
import app.sales.ReceiptPrinter;

import app.config.AppConfig;

/**
 * Screen state is kept in public fields so the static selecionar* helpers can reach the views and
 * the size fields through the activity passed to them.
 */
public class FazerPedidoPizzaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Switch stImprimirPedido;
    public ImageView ivImpressoraConfigurada;
    public TextView tvPizzaMini;
    public ImageView ivPizzaMini;
    public TextView tvPizzaPequena;
    public ImageView ivPizzaPequena;
    public TextView tvPizzaMedia;
    public ImageView ivPizzaMedia;
    public TextView tvPizzaGrande;
    public ImageView ivPizzaGrande;
    public TextView tvPizzaFamilia;
    public ImageView ivPizzaFamilia;
    public TextView tvPizzaGigante;
    public ImageView ivPizzaGigante;
    public TextView tvNumeroSabores;
    public Button btSelecionarSabores;
    public ListView lvPedidos;
    public Button btConfirmarPedido;

    /**
     * Built on pizzaOrders. The Firebase listener refills that same list in place and then calls
     * notifyDataSetChanged, so the adapter and the listener must keep sharing one list object.
     */
    public PedidoPizzaAdapter adapter;
    public ArrayList<PizzaOrder> pizzaOrders;
    /**
     * Set by the last size tap and sent to the flavour screen, then overwritten by the size that
     * screen returns.
     */
    public String tamanho;
    public String saboresSelecionados;
    /**
     * Slice and flavour limits of the chosen size, copied from AppConfig.settings by
     * definirTamanho. Both stay 0 until a size is tapped.
     */
    public int numeroSabores;
    public int numeroFatias;
    /**
     * Price and cost returned by the flavour screen for the pizza just added. Each falls back to 0
     * when the result lacks that extra.
     */
    public double valor;
    public double custo;
    /**
     * Node pedidosPizza/<identificadorPedido>. It is built in onStart and used in onStop to detach
     * valueEventListener.
     */
    public DatabaseReference pedidosPizzaRef;
    public ValueEventListener valueEventListener;

    /**
     * Order context read from the launching Intent in onCreate. dataPedido and horaPedido are
     * instead stamped when the order is confirmed.
     */
    public String nomeCliente;
    public String identificadorConta;
    public String identificadorPedido;
    public int numeroMesa;
    public String tipoAtendimento;
    public String dataPedido;
    public String horaPedido;

    /**
     * Binds the views, reads the order context, shows only the sizes enabled in settings, sets up
     * the print controls and wires every click handler. Reading from Firebase starts later, in
     * onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fazer_pedido_pizza);

        // Vincular componentes da interface
        toolbar = (Toolbar) findViewById(R.id.toolbar_fazer_pedido_pizza);
        tvPizzaMini = (TextView) findViewById(R.id.tv_pizza_mini);
        ivPizzaMini = (ImageView) findViewById(R.id.iv_pizza_mini);
        tvPizzaPequena = (TextView) findViewById(R.id.tv_pizza_pequena);
        ivPizzaPequena = (ImageView) findViewById(R.id.iv_pizza_pequena);
        tvPizzaMedia = (TextView) findViewById(R.id.tv_pizza_media);
        ivPizzaMedia = (ImageView) findViewById(R.id.iv_pizza_media);
        tvPizzaGrande = (TextView) findViewById(R.id.tv_pizza_grande);
        ivPizzaGrande = (ImageView) findViewById(R.id.iv_pizza_grande);
        tvPizzaFamilia = (TextView) findViewById(R.id.tv_pizza_familia);
        ivPizzaFamilia = (ImageView) findViewById(R.id.iv_pizza_familia);
        tvPizzaGigante = (TextView) findViewById(R.id.tv_pizza_gigante);
        ivPizzaGigante = (ImageView) findViewById(R.id.iv_pizza_gigante);
        tvNumeroSabores = (TextView) findViewById(R.id.tv_numero_sabores);
        stImprimirPedido = (Switch) findViewById(R.id.st_imprimir_pedido);
        ivImpressoraConfigurada = (ImageView) findViewById(R.id.iv_impressora_configurada);
        btSelecionarSabores = (Button) findViewById(R.id.bt_selecionar_sabores);
        btConfirmarPedido = (Button) findViewById(R.id.bt_confirmar_pedido_pizza);
        lvPedidos = (ListView) findViewById(R.id.lv_pedidos);

        // Configura a Toolbar
        toolbar.setTitle("Pedir pizza");
        setSupportActionBar(toolbar);

        // Obter referência do banco e informações do estabelecimento logado
        AppUtils.loadEstablishmentId(getApplicationContext());

        // Carrega dados do pedido
        identificadorPedido = getIntent().getStringExtra("identificadorPedido");
        identificadorConta = getIntent().getStringExtra("identificadorConta");
        // numeroMesa falls back to 0 when the extra is missing.
        numeroMesa = getIntent().getIntExtra("numeroMesa", 0);
        getIntent().getIntExtra("numeroPessoas", 1);
        // tipoAtendimento must be present, because both onCreate and the confirm handler call
        // equals on it.
        tipoAtendimento = getIntent().getStringExtra("tipoAtendimento");
        nomeCliente = getIntent().getStringExtra("nomeCliente");

        // Only sizes enabled in AppConfig.settings are made visible here. The others keep whatever
        // visibility the layout gives them.
        if (AppConfig.settings.isTemPizzaMini()) {
            ivPizzaMini.setVisibility(View.VISIBLE);
            tvPizzaMini.setVisibility(View.VISIBLE);
        }
        if (AppConfig.settings.isTemPizzaPequena()) {
            ivPizzaPequena.setVisibility(View.VISIBLE);
            tvPizzaPequena.setVisibility(View.VISIBLE);
        }
        if (AppConfig.settings.isTemPizzaMedia()) {
            ivPizzaMedia.setVisibility(View.VISIBLE);
            tvPizzaMedia.setVisibility(View.VISIBLE);
        }
        if (AppConfig.settings.isTemPizzaGrande()) {
            ivPizzaGrande.setVisibility(View.VISIBLE);
            tvPizzaGrande.setVisibility(View.VISIBLE);
        }
        if (AppConfig.settings.isTemPizzaFamilia()) {
            ivPizzaFamilia.setVisibility(View.VISIBLE);
            tvPizzaFamilia.setVisibility(View.VISIBLE);
        }
        if (AppConfig.settings.isTemPizzaGigante()) {
            ivPizzaGigante.setVisibility(View.VISIBLE);
            tvPizzaGigante.setVisibility(View.VISIBLE);
        }

        // Se o device possuir impressora configurada, habilitar componentes relacionados
        if (AppConfig.printerConfigured) {
            if (AppConfig.printOrder) {
                stImprimirPedido.setChecked(true);
            } else {
                stImprimirPedido.setChecked(false);
            }
            stImprimirPedido.setEnabled(true);
            ivImpressoraConfigurada.setImageResource(R.drawable.ic_baseline_print_24_enabled);
        } else {
            stImprimirPedido.setChecked(false);
            stImprimirPedido.setEnabled(false);
            ivImpressoraConfigurada.setImageResource(R.drawable.ic_baseline_print_disabled_24);
        }

        // Se o pedido for delivery, ocultar os componentes de impressão
        if (tipoAtendimento.equals("Delivery")) {
            stImprimirPedido.setChecked(false);
            stImprimirPedido.setVisibility(View.INVISIBLE);
            ivImpressoraConfigurada.setVisibility(View.INVISIBLE);
        }

        // Inicializar listener
        pizzaOrders = new ArrayList<>();
        // Each change under the order's pedidosPizza node delivers the whole subtree, so the list
        // is cleared and rebuilt rather than patched. Children arrive in the order of the id query
        // set up in onStart.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Limpar lista
                pizzaOrders.clear();

                // Listar pedidos
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Children are mapped to PizzaOrder by Firebase's bean mapping, so
                    // PizzaOrder's property names must match the stored keys.
                    PizzaOrder pizzaOrder = ds.getValue(PizzaOrder.class);
                    pizzaOrders.add(pizzaOrder);
                }

                // Atualizar lista de pedidos
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        // Configurar a lista de pedidos
        adapter = new PedidoPizzaAdapter(this, pizzaOrders, this);
        lvPedidos.setAdapter(adapter);

        // Configurar listeners para clique em selecionar sabores
        btSelecionarSabores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the chosen size and its limits to the flavour screen. Before any size is
                // tapped, tamanho is null and both counts are 0. Request code 100 is matched again
                // in onActivityResult.
                Intent intent = new Intent(FazerPedidoPizzaActivity.this, SelecionarSaborActivity.class);
                intent.putExtra("tamanho", tamanho);
                intent.putExtra("numeroFatias", numeroFatias);
                intent.putExtra("numeroSabores", numeroSabores);
                startActivityForResult(intent, 100);
            }
        });

        // Configurar listener para clique em confirmar pedido
        btConfirmarPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Obtém referência do banco completa
                final DatabaseReference databaseReference = FirebaseProvider.getReference()
                        .child(AppConstants.establishmentId)
                        .child("pedidos");
                // One timestamp is shared by all items and the receipt, so they carry the same
                // date and time strings.
                Date agora = new Date();
                dataPedido = DateFormatter.format("dd-MM-yy", agora);
                horaPedido = DateFormatter.format("HH:mm:ss", agora);
                Iterator<PizzaOrder> iterator = pizzaOrders.iterator();
                while (iterator.hasNext()) {

                    // Preenche informações do pedido
                    PizzaOrder pizzaOrder = iterator.next();
                    // Each staged pizza becomes one kitchen item of quantity 1, so each total
                    // equals its unit value. For example, valor 45.0 and custo 18.0 give
                    // valorTotal 45.0 and custoTotal 18.0.
                    OrderItem orderItem = new OrderItem();
                    orderItem.setId(pizzaOrder.getIdPedido());
                    orderItem.setIdItem(pizzaOrder.getId());
                    orderItem.setIdConta(identificadorConta);
                    orderItem.setNumeroMesa(numeroMesa);
                    orderItem.setValorUnitario(pizzaOrder.getValor());
                    orderItem.setCustoUnitario(pizzaOrder.getCusto());
                    orderItem.setQuantidade(1);
                    orderItem.setValorTotal(orderItem.getValorUnitario() * orderItem.getQuantidade());
                    orderItem.setCustoTotal(orderItem.getCustoUnitario() * orderItem.getQuantidade());
                    orderItem.setItem("Pizza");
                    orderItem.setPizza(true);
                    orderItem.setTamanho(pizzaOrder.getTamanho());
                    orderItem.setSabor(pizzaOrder.getSabores());
                    orderItem.setObservacoes(pizzaOrder.getObservacoes());
                    orderItem.setBebidaComida("Comida");
                    orderItem.setBebidaAlcoolica(false);
                    // Delivery items get their own status string, distinct from table and counter
                    // items.
                    if (tipoAtendimento.equals("Delivery")) {
                        orderItem.setStatus("Preparando produto delivery");
                    } else {
                        orderItem.setStatus("Preparando produto");
                    }
                    orderItem.setNomeFuncionario(AppState.establishmentId);
                    orderItem.setIdFuncionario(AppState.cashierId);
                    orderItem.setHoraPedido(horaPedido);
                    orderItem.setDataPedido(dataPedido);
                    orderItem.setRequerPreparo("Requer preparo");

                    // Obtém referência do banco
                    DatabaseReference pedidoRef = databaseReference.child(orderItem.getIdConta())
                            .child(orderItem.getId())
                            .child(orderItem.getIdItem());
                    // Inclui ou atualiza item do pedido
                    pedidoRef
                            .setValue(orderItem);
                }

                // Verifica se o pedido será impresso na conta do cliente
                if (AppConfig.impressoraCentralizada && !stImprimirPedido.isChecked()) {

                    // Cria objeto do pedido a ser impresso e salva no banco
                    PrintOrder printOrder = new PrintOrder(false,
                            pizzaOrders,
                            nomeCliente,
                            numeroMesa,
                            dataPedido,
                            horaPedido,
                            tipoAtendimento,
                            identificadorConta,
                            identificadorPedido.substring(identificadorPedido.length() - 6));
                    // With a centralised printer and the local switch off, the order is queued
                    // under pedidoImprimir instead of being printed here. Its key is the object's
                    // order id followed by its account id. The short id passed in is the last 6
                    // characters of identificadorPedido, which must be at least that long or
                    // substring throws.
                    FirebaseProvider.getReference()
                            .child(AppConstants.establishmentId)
                            .child("pedidoImprimir")
                            .child(printOrder.getIdPedido() + printOrder.getIdConta())
                            .setValue(printOrder);

                }

                // Verifica se o pedido será impresso no local
                if (AppConfig.printerConfigured && stImprimirPedido.isChecked()) {

                    // Salva variáveis globais em locais
                    ArrayList<PizzaOrder> pedidos = pizzaOrders;
                    String nome = nomeCliente;
                    int mesa = numeroMesa;
                    String data = dataPedido;
                    String hora = horaPedido;
                    String atendimento = tipoAtendimento;
                    String id = identificadorConta;
                    // Short account code: the last 6 characters of identificadorConta. It is
                    // computed outside the try, so an id shorter than 6 throws before printing
                    // starts. For non-table orders the part after the first '-' is printed. For
                    // example, abc12-3456 gives c = 2-3456 and prints 3456; with no '-', indexOf
                    // returns -1 and all 6 characters print.
                    String c = id.substring(id.length() - 6);

                    // Carrega impressora
                    try {
                        // Atribui o stream de saída do bluetooth ao conector da classe de impressão
                        ReceiptPrinter.stream = PrinterConnection.socket.getOutputStream();

                        // Tenta desconectar e reconectar a impressora à aplicação
                        if (!ReceiptPrinter.initPrinter()) {
                            // When initialisation fails, the socket is closed and reconnected, and
                            // the stream is taken again from the new socket, since the old stream
                            // belongs to the closed one. An IO failure or a missing socket lands
                            // in the catch blocks below, which only print the stack trace; the
                            // activity finishes either way.
                            PrinterConnection.socket.close();
                            PrinterConnection.connect();
                            ReceiptPrinter.stream = PrinterConnection.socket.getOutputStream();
                        }

                        // The header depends on tipoAtendimento. Any other value prints no header
                        // and goes straight to the time line.
                        if (atendimento.equals("Mesa")) {
                            ReceiptPrinter.printLine(">> MESA " + mesa + " <<", 3, 1);
                        } else if (atendimento.equals("Delivery")) {
                            ReceiptPrinter.printLine(">> PEDIDO DELIVERY <<", 3, 1);
                            ReceiptPrinter.printLine(c.substring(c.indexOf("-") + 1), 3, 1);
                        } else if (atendimento.equals("Venda direta")) {
                            ReceiptPrinter.printLine(">> VENDA <<", 3, 1);
                            ReceiptPrinter.printLine(c.substring(c.indexOf("-") + 1), 3, 1);
                        } else if (atendimento.equals("Venda balcão")) {
                            ReceiptPrinter.printLine(">> PEDIDO BALCAO <<", 3, 1);
                            ReceiptPrinter.printLine(c.substring(c.indexOf("-") + 1), 3, 1);
                        }

                        // The date was stored as dd-MM-yy, so replacing the dashes prints dd/MM/yy
                        // after the HH:mm:ss time.
                        ReceiptPrinter.printLine("\nHora: " + hora + " - " + data.replace("-", "/"), 1, 0);

                        if (nome != null && !nome.isEmpty()) {
                            ReceiptPrinter.printLine("Cliente: " + ReceiptPrinter.removeAccents(nome), 1, 0);
                        }
                        // The attendant line uses AppState.establishmentId, cut to its first 24
                        // characters. Accents are stripped, as in every other printed text.
                        if (AppState.establishmentId != null && !AppState.establishmentId.isEmpty()) {
                            String nomeAtend = AppState.establishmentId;
                            if (nomeAtend.length() > 24) {
                                nomeAtend = nomeAtend.substring(0, 24);
                            }
                            ReceiptPrinter.printLine("Atend.: " + ReceiptPrinter.removeAccents(nomeAtend), 1, 0);
                        }

                        ReceiptPrinter.printLine(ReceiptPrinter.repeatText("-"), 1, 0);
                        // Reuses the iterator variable from the confirm loop for a fresh pass over
                        // the same list. Every pizza prints as quantity 1 with its size and
                        // flavours, plus an Obs line only when its observations are non-empty.
                        iterator = pedidos.iterator();
                        while (iterator.hasNext()) {
                            PizzaOrder item = iterator.next();
                            ReceiptPrinter.printLine("1 - Pizza " + ReceiptPrinter.removeAccents(item.getTamanho())
                                    + " " + ReceiptPrinter.removeAccents(item.getSabores()), 1, 0);
                            if (item.getObservacoes() != null && !item.getObservacoes().isEmpty()) {
                                ReceiptPrinter.printLine("Obs: " + ReceiptPrinter.removeAccents(item.getObservacoes()), 0, 0);
                            }
                        }
                        ReceiptPrinter.printLine(ReceiptPrinter.repeatText("-"), 1, 0);


                        // Blank feed lines come before re-initialising the printer and the
                        // optional cut controlled by AppConfig.cutPaperEnabled. The flush then
                        // pushes everything buffered to the Bluetooth stream.
                        ReceiptPrinter.newLine();
                        ReceiptPrinter.newLine();
                        ReceiptPrinter.writeText("\n\n");

                        ReceiptPrinter.initPrinter();
                        if (AppConfig.cutPaperEnabled) {
                            ReceiptPrinter.cutPaper();
                        }

                        ReceiptPrinter.stream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Reached whether or not printing succeeded. Finishing leads to onDestroy, which
                // clears the staged pizzas.
                finish();
            }
        });

        // The text and the image of each size share one handler, so tapping either one selects
        // that size.
        tvPizzaMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarMini(FazerPedidoPizzaActivity.this);
            }
        });
        ivPizzaMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarMini(FazerPedidoPizzaActivity.this);
            }
        });

        tvPizzaPequena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarPequena(FazerPedidoPizzaActivity.this);
            }
        });
        ivPizzaPequena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarPequena(FazerPedidoPizzaActivity.this);
            }
        });

        tvPizzaMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarMedia(FazerPedidoPizzaActivity.this);
            }
        });
        ivPizzaMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarMedia(FazerPedidoPizzaActivity.this);
            }
        });

        tvPizzaGrande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarGrande(FazerPedidoPizzaActivity.this);
            }
        });
        ivPizzaGrande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarGrande(FazerPedidoPizzaActivity.this);
            }
        });

        tvPizzaFamilia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarFamilia(FazerPedidoPizzaActivity.this);
            }
        });
        ivPizzaFamilia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarFamilia(FazerPedidoPizzaActivity.this);
            }
        });

        tvPizzaGigante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarGigante(FazerPedidoPizzaActivity.this);
            }
        });
        ivPizzaGigante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarGigante(FazerPedidoPizzaActivity.this);
            }
        });

        // Toggling saves the choice to preferencias.properties with commit and updates
        // AppConfig.printOrder, so the next opening of this screen starts from it. Without a
        // configured printer, the switch is forced back off and a toast is shown.
        stImprimirPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.printerConfigured) {
                    if (stImprimirPedido.isChecked()) {
                        ivImpressoraConfigurada.setImageResource(R.drawable.ic_baseline_print_24_enabled);
                    } else {
                        ivImpressoraConfigurada.setImageResource(R.drawable.ic_baseline_print_disabled_24);
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("preferencias.properties", MODE_PRIVATE).edit();
                    editor.putBoolean("Imprimir pedido", stImprimirPedido.isChecked());
                    editor.commit();
                    AppConfig.printOrder = stImprimirPedido.isChecked();
                } else {
                    Toast.makeText(FazerPedidoPizzaActivity.this, "Impressora não configurada", Toast.LENGTH_SHORT).show();
                    ivImpressoraConfigurada.setImageResource(R.drawable.ic_baseline_print_disabled_24);
                    stImprimirPedido.setChecked(false);
                }
            }
        });
    }

    /**
     * Deletes the whole staged pedidosPizza node for this order, whether its pizzas were copied to
     * pedidos on confirm or the screen was simply left. identificadorPedido forms the path, so it
     * must be set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Limpa os objetos de pizza criados na finalização da atividade
        FirebaseProvider.getReference()
                .child(AppConstants.establishmentId)
                .child("pedidosPizza")
                .child(identificadorPedido)
                .setValue(null);
    }

    /**
     * Attaches the listener on every start, with children ordered by id. onStop pairs with it by
     * calling removeEventListener with the same listener.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Configurar o listener e atualiza dados
        pedidosPizzaRef = FirebaseProvider.getReference()
                .child(AppConstants.establishmentId)
                .child("pedidosPizza")
                .child(identificadorPedido);

        // Faz uma query ordenada pelo ID
        Query query = pedidosPizzaRef.orderByChild("id");
        query.addValueEventListener(valueEventListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Remover o listener
        pedidosPizzaRef.removeEventListener(valueEventListener);
    }

    /**
     * Records the tapped size and its limits, which are read back when the flavour screen is
     * launched.
     */
    public void definirTamanho(String tamanho, int numeroFatias, int numeroSabores) {
        this.tamanho = tamanho;
        this.numeroFatias = numeroFatias;
        this.numeroSabores = numeroSabores;
    }

    /**
     * For example, montarResumo(8, 2) returns "Fatia(s): 8 / Sabor(es): 2".
     */
    public String montarResumo(int numeroFatias, int numeroSabores) {
        return "Fatia(s): " + numeroFatias + " / Sabor(es): " + numeroSabores;
    }

    /**
     * Each selecionar* helper follows this pattern. It shows the chosen size's own drawable, sets
     * the other five to their sem_ drawables and re-enables the flavour button. It then loads that
     * size's slice and flavour counts from AppConfig.settings into both the summary text and
     * definirTamanho.
     */
    public static void selecionarMini(FazerPedidoPizzaActivity atividade) {

        atividade.ivPizzaMini.setImageResource(R.drawable.pizza_mini);
        atividade.ivPizzaPequena.setImageResource(R.drawable.sem_pizza_pequena);
        atividade.ivPizzaMedia.setImageResource(R.drawable.sem_pizza_media);
        atividade.ivPizzaGrande.setImageResource(R.drawable.sem_pizza_grande);
        atividade.ivPizzaFamilia.setImageResource(R.drawable.sem_pizza_familia);
        atividade.ivPizzaGigante.setImageResource(R.drawable.sem_pizza_gigante);
        atividade.btSelecionarSabores.setText("Selecionar sabor(es)");
        atividade.btSelecionarSabores.setEnabled(true);

        atividade.tvNumeroSabores.setText(atividade.montarResumo(AppConfig.settings.getNumeroFatiasPizzaMini(),
                                                                AppConfig.settings.getNumeroSaboresPizzaMini()));
        atividade.definirTamanho("Mini",
                                        AppConfig.settings.getNumeroFatiasPizzaMini(),
                                        AppConfig.settings.getNumeroSaboresPizzaMini());
    }

    /**
     * Same pattern as selecionarMini, for the Pequena size and its settings.
     */
    public static void selecionarPequena(FazerPedidoPizzaActivity atividade) {

        atividade.ivPizzaMini.setImageResource(R.drawable.sem_pizza_mini);
        atividade.ivPizzaPequena.setImageResource(R.drawable.pizza_pequena);
        atividade.ivPizzaMedia.setImageResource(R.drawable.sem_pizza_media);
        atividade.ivPizzaGrande.setImageResource(R.drawable.sem_pizza_grande);
        atividade.ivPizzaFamilia.setImageResource(R.drawable.sem_pizza_familia);
        atividade.ivPizzaGigante.setImageResource(R.drawable.sem_pizza_gigante);
        atividade.btSelecionarSabores.setText("Selecionar sabor(es)");
        atividade.btSelecionarSabores.setEnabled(true);

        atividade.tvNumeroSabores.setText(atividade.montarResumo(AppConfig.settings.getNumeroFatiasPizzaPequena(),
                                                                AppConfig.settings.getNumeroSaboresPizzaPequena()));
        atividade.definirTamanho("Pequena",
                                        AppConfig.settings.getNumeroFatiasPizzaPequena(),
                                        AppConfig.settings.getNumeroSaboresPizzaPequena());
    }

    public static void selecionarMedia(FazerPedidoPizzaActivity atividade) {

        atividade.ivPizzaMini.setImageResource(R.drawable.sem_pizza_mini);
        atividade.ivPizzaPequena.setImageResource(R.drawable.sem_pizza_pequena);
        atividade.ivPizzaMedia.setImageResource(R.drawable.pizza_media);
        atividade.ivPizzaGrande.setImageResource(R.drawable.sem_pizza_grande);
        atividade.ivPizzaFamilia.setImageResource(R.drawable.sem_pizza_familia);
        atividade.ivPizzaGigante.setImageResource(R.drawable.sem_pizza_gigante);
        atividade.btSelecionarSabores.setText("Selecionar sabor(es)");
        atividade.btSelecionarSabores.setEnabled(true);

        atividade.tvNumeroSabores.setText(atividade.montarResumo(AppConfig.settings.getNumeroFatiasPizzaMedia(),
                                                                AppConfig.settings.getNumeroSaboresPizzaMedia()));
        // Size names are stored as written, with the accent in Média and Família. The receipt
        // strips accents when printing them.
        atividade.definirTamanho("Média",
                                        AppConfig.settings.getNumeroFatiasPizzaMedia(),
                                        AppConfig.settings.getNumeroSaboresPizzaMedia());
    }

    public static void selecionarGrande(FazerPedidoPizzaActivity atividade) {

        atividade.ivPizzaMini.setImageResource(R.drawable.sem_pizza_mini);
        atividade.ivPizzaPequena.setImageResource(R.drawable.sem_pizza_pequena);
        atividade.ivPizzaMedia.setImageResource(R.drawable.sem_pizza_media);
        atividade.ivPizzaGrande.setImageResource(R.drawable.pizza_grande);
        atividade.ivPizzaFamilia.setImageResource(R.drawable.sem_pizza_familia);
        atividade.ivPizzaGigante.setImageResource(R.drawable.sem_pizza_gigante);
        atividade.btSelecionarSabores.setText("Selecionar sabor(es)");
        atividade.btSelecionarSabores.setEnabled(true);

        atividade.tvNumeroSabores.setText(atividade.montarResumo(AppConfig.settings.getNumeroFatiasPizzaGrande(),
                                                                AppConfig.settings.getNumeroSaboresPizzaGrande()));
        atividade.definirTamanho("Grande",
                                        AppConfig.settings.getNumeroFatiasPizzaGrande(),
                                        AppConfig.settings.getNumeroSaboresPizzaGrande());
    }

    public static void selecionarFamilia(FazerPedidoPizzaActivity atividade) {

        atividade.ivPizzaMini.setImageResource(R.drawable.sem_pizza_mini);
        atividade.ivPizzaPequena.setImageResource(R.drawable.sem_pizza_pequena);
        atividade.ivPizzaMedia.setImageResource(R.drawable.sem_pizza_media);
        atividade.ivPizzaGrande.setImageResource(R.drawable.sem_pizza_grande);
        atividade.ivPizzaFamilia.setImageResource(R.drawable.pizza_familia);
        atividade.ivPizzaGigante.setImageResource(R.drawable.sem_pizza_gigante);
        atividade.btSelecionarSabores.setText("Selecionar sabor(es)");
        atividade.btSelecionarSabores.setEnabled(true);

        atividade.tvNumeroSabores.setText(atividade.montarResumo(AppConfig.settings.getNumeroFatiasPizzaFamilia(),
                                                                AppConfig.settings.getNumeroSaboresPizzaFamilia()));
        atividade.definirTamanho("Família",
                                        AppConfig.settings.getNumeroFatiasPizzaFamilia(),
                                        AppConfig.settings.getNumeroSaboresPizzaFamilia());
    }

    public static void selecionarGigante(FazerPedidoPizzaActivity atividade) {

        atividade.ivPizzaMini.setImageResource(R.drawable.sem_pizza_mini);
        atividade.ivPizzaPequena.setImageResource(R.drawable.sem_pizza_pequena);
        atividade.ivPizzaMedia.setImageResource(R.drawable.sem_pizza_media);
        atividade.ivPizzaGrande.setImageResource(R.drawable.sem_pizza_grande);
        atividade.ivPizzaFamilia.setImageResource(R.drawable.sem_pizza_familia);
        atividade.ivPizzaGigante.setImageResource(R.drawable.pizza_gigante);
        atividade.btSelecionarSabores.setText("Selecionar sabor(es)");
        atividade.btSelecionarSabores.setEnabled(true);

        atividade.tvNumeroSabores.setText(atividade.montarResumo(AppConfig.settings.getNumeroFatiasPizzaGigante(),
                                                                AppConfig.settings.getNumeroSaboresPizzaGigante()));
        atividade.definirTamanho("Gigante",
                                        AppConfig.settings.getNumeroFatiasPizzaGigante(),
                                        AppConfig.settings.getNumeroSaboresPizzaGigante());
    }

    /**
     * Only a successful result for request 100 adds a pizza; a cancelled result leaves the current
     * size selection as it is. The result Intent is read only inside the RESULT_OK branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                saboresSelecionados = intent.getStringExtra("saboresSelecionados");
                tamanho = intent.getStringExtra("tamanho");
                valor = intent.getDoubleExtra("valor", 0);
                custo = intent.getDoubleExtra("custo", 0);

                // Inclui novo objeto de pedido de pizza
                PizzaOrder pizzaOrder = new PizzaOrder();
                pizzaOrder.setSabores(saboresSelecionados);
                pizzaOrder.setTamanho(tamanho);
                pizzaOrder.setValor(valor);
                pizzaOrder.setCusto(custo);
                pizzaOrder.setIdPedido(identificadorPedido);
                // Each pizza gets a new id from AppUtils.generateLongId and is written under
                // pedidosPizza/<identificadorPedido>/<id>. The listener then adds it to
                // pizzaOrders, so this method never appends to the list directly.
                pizzaOrder.setId(AppUtils.generateLongId());
                FirebaseProvider.getReference()
                        .child(AppConstants.establishmentId)
                        .child("pedidosPizza")
                        .child(pizzaOrder.getIdPedido())
                        .child(pizzaOrder.getId())
                        .setValue(pizzaOrder);

                // Reinicia a seleção de tamanho
                btSelecionarSabores.setEnabled(false);
                // After each pizza, the size choice is cleared and the flavour button stays
                // disabled until a size is tapped again, so every pizza starts from a fresh size.
                btSelecionarSabores.setText("Clique no tamanho desejado");
                tvNumeroSabores.setText("");

                ivPizzaMini.setImageResource(R.drawable.sem_pizza_mini);
                ivPizzaPequena.setImageResource(R.drawable.sem_pizza_pequena);
                ivPizzaMedia.setImageResource(R.drawable.sem_pizza_media);
                ivPizzaGrande.setImageResource(R.drawable.sem_pizza_grande);
                ivPizzaFamilia.setImageResource(R.drawable.sem_pizza_familia);
                ivPizzaGigante.setImageResource(R.drawable.sem_pizza_gigante);
            }
        }
    }

}
