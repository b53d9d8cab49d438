/*
 * Runs one delivery order screen. It loads a Tab passed in the launching Intent, shows its
 * customer, items, delivery fee and payment suggestion, and keeps that Tab in the database in step
 * with the order's items. A Firebase listener on the order's items node is attached in onStart and
 * removed in onStop. Each time it fires, it recomputes totals, per-category and per-pizza-size
 * counts, a merged item summary and the delivery status, then writes the whole Tab back. Buttons
 * open product, pizza, customer and payment screens, print, message the customer on WhatsApp,
 * confirm or cancel, and all of them read or change the shared Tab in conta. With sequential
 * numbering on, onResume and onPause reserve and give back a number for a new order, and onStop
 * deletes an order that still has no items unless a product screen was opened.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.WhatsAppSender;

import java.util.ArrayList;
import java.util.Locale;

import app.order.print.Customer;
import app.order.print.Tab;
import app.order.print.BillItem;
import app.order.print.OrderItem;

import app.store.DatabaseService;

import app.sales.ReceiptPrinter;
import app.sales.AppUtils;
import app.sales.AppState;
import app.sales.AppConstants;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.data.FirebaseProvider;
import app.config.AppConfig;

public class PedidoDeliveryActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Built when the activity is created, using the establishment id loaded at that moment.
     * onCreate rebuilds it when the id is missing, then narrows it to this one order's node, which
     * is where onStart and onStop attach the listener.
     */
    public DatabaseReference pedidoRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pedidos");
    public Toolbar toolbar;
    public TextView numeroPedidoText;
    public TextView pedidoText;
    public TextView valorPedidoText;
    public TextView taxaEntregaLabel;
    public TextView taxaEntregaText;
    public ImageButton editarTaxaButton;
    public Button novoClienteButton;
    public Button consultarClienteButton;
    public Button selecionarProdutosButton;
    public Button selecionarProdutosMenorButton;
    public Button pedirPizzaButton;
    public Button confirmarPedidoButton;
    public Button gerenciarPedidoButton;
    public Button cancelarPedidoButton;
    public Button imprimirPedidoButton;
    public Button enviarWhatsappButton;
    public Switch taxaEntregaSwitch;
    public Button msgSaiuParaEntregaButton;
    public LinearLayout parentLayout;
    public TextView nomeClienteText;
    public TextView celularClienteText;
    public TextView enderecoClienteText;
    public TextView pontoReferenciaText;
    public Spinner pagamentoSpinner;
    public EditText trocoEditText;
    public TextView sugestaoTrocoText;
    public ImageButton salvarSugestaoButton;
    /**
     * Customer returned by the register or search screen; onActivityResult copies its fields into
     * conta.
     */
    public Customer cliente;
    public ValueEventListener pedidoListener;
    /**
     * Raw items from the last snapshot, cancelled ones included. The listener clears and refills
     * it on each change.
     */
    public ArrayList<OrderItem> itensPedido;
    /**
     * Brazilian locale, so amounts format with a decimal comma: 7.5 shows as "7,50".
     */
    public Locale locale = new Locale("pt", "BR");
    public View clienteView;
    public View pagamentoView;
    /**
     * The order's Tab. When extras exist, onCreate replaces it with the "conta" extra, and
     * finishes the screen if that leaves it null.
     */
    public Tab conta = new Tab();
    /**
     * Store whose contasRef node receives full writes of conta and whose updateDeliveryFee saves
     * fee changes.
     */
    public DatabaseService contaStore = new DatabaseService(0);
    /**
     * Summary lines, one per item id or per pizza size and flavour. They feed the item text, the
     * printed receipt and the WhatsApp message.
     */
    public ArrayList<BillItem> itensResumo = new ArrayList<>();
    /**
     * Set from the "iniciandoNovoPedido" extra. Only new orders reserve and give back a sequential
     * number.
     */
    public boolean novoPedido = false;
    /**
     * True while this screen holds a reserved order number that onPause has not given back.
     */
    private boolean numeroReservado = false;
    /**
     * Fee in use on this screen. The fee field's watcher, the switch and the edit button write it,
     * and the listener adds it into the charged total.
     */
    public double taxaEntregaValor = 0.0;
    /**
     * Toggled by the edit-fee button. It is true while the fee field is open for typing and false
     * once the value has been saved.
     */
    public boolean editandoTaxaFlag = false;
    public boolean pedidoSalvo = false;
    /**
     * Set by the product and pizza buttons before leaving, so onStop keeps an order that is still
     * empty. onResume clears it on return.
     */
    public boolean navegandoParaOutraTela = false;
    public androidx.appcompat.app.AlertDialog.Builder cancelDialogBuilder;
    /**
     * These counts, like the values below, are rebuilt from zero by the order listener and copied
     * into conta.
     */
    public int qtdBebida;
    public int qtdComida;
    // Counters for PEDIDO DELIVERY
    public int qtdOutros;
    public int qtdBebidaAlcoolica;
    public int qtdPizza;
    public int qtdPizzaMini;
    public int qtdPizzaPequena;
    public int qtdPizzaMedia;
    public int qtdPizzaGrande;
    public int qtdPizzaFamilia;
    public int qtdPizzaGigante;
    // Valor para PEDIDO DELIVERY
    public double totalValor;
    public double custoTotal;
    public double valorComida;
    public double valorOutros;
    public double valorBebida;
    public double valorBebidaAlcoolica;
    public double valorPizza;
    public double valorAdicional;
    public double valorPizzaMini;
    public double valorPizzaPequena;
    public double valorPizzaMedia;
    public double valorPizzaGrande;
    public double valorPizzaFamilia;
    public double valorPizzaGigante;
    /**
     * Item total plus the additional value and the delivery fee, stored on the Tab as both the
     * charged and the received amount.
     */
    public double valorCobrado;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pedido_delivery);

        toolbar = (Toolbar) findViewById(R.id.toolbar_pedido_delivery);

        numeroPedidoText = (TextView) findViewById(R.id.tv_numero_pedido_delivery);
        pedidoText = (TextView) findViewById(R.id.tv_pedido);
        valorPedidoText = (TextView) findViewById(R.id.tv_valor_pedido);
        taxaEntregaLabel = (TextView) findViewById(R.id.tv_taxa_de_entrega);
        taxaEntregaText = (TextView) findViewById(R.id.et_taxa_de_entrega);
        editarTaxaButton = (ImageButton) findViewById(R.id.ib_editar_taxa_de_entrega);
        novoClienteButton = (Button) findViewById(R.id.bt_novo_cliente);
        consultarClienteButton = (Button) findViewById(R.id.bt_consultar_cliente);
        selecionarProdutosButton = (Button) findViewById(R.id.bt_selecionar_produtos);
        selecionarProdutosMenorButton = (Button) findViewById(R.id.bt_selecionar_produtos_menor);
        pedirPizzaButton = (Button) findViewById(R.id.bt_pedir_pizza);
        confirmarPedidoButton = (Button) findViewById(R.id.bt_confirmar_pedido);
        gerenciarPedidoButton = (Button) findViewById(R.id.bt_gerenciar_pedido);
        cancelarPedidoButton = (Button) findViewById(R.id.bt_cancelar_pedido);
        imprimirPedidoButton = (Button) findViewById(R.id.bt_imprimir_pedido);
        enviarWhatsappButton = (Button) findViewById(R.id.bt_enviar_no_whatsapp);
        taxaEntregaSwitch = (Switch) findViewById(R.id.st_taxa_entrega);
        msgSaiuParaEntregaButton = (Button) findViewById(R.id.bt_msg_pedido_saiu_para_entrega);

        parentLayout = (LinearLayout) findViewById(R.id.parent_linear_layout);

        // Reloads the id when it is missing and rebuilds the reference, since the field
        // initializer ran with the old value.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            pedidoRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pedidos");
        }

        toolbar.setTitle("Novo pedido");
        setSupportActionBar(toolbar);

        // In pizzeria mode, the full-width product button gives way to a smaller one beside the
        // pizza button.
        if (AppState.pizzariaMode) {
            selecionarProdutosButton.setVisibility(View.INVISIBLE);
            selecionarProdutosMenorButton.setVisibility(View.VISIBLE);
            pedirPizzaButton.setVisibility(View.VISIBLE);
        }

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            conta = bundle.getParcelable("conta");
            novoPedido = bundle.getBoolean("iniciandoNovoPedido");
        }

        // finish() does not return here, and every later line dereferences conta, so a missing
        // extra ends onCreate at this point.
        if (conta == null) {
            finish();
            return;
        }

        // When the Tab already has a customer, the customer and payment cards are built and filled
        // here. Without one, clienteView stays null, which blocks confirming and makes onPause
        // treat the order as incomplete.
        if (conta != null && conta.getIdCliente() != null && !conta.getIdCliente().isEmpty()) {
            inflateClientLayouts();
            nomeClienteText.setText(conta.getNomeCliente());
            celularClienteText.setText(conta.getCelular());
            // The address shows the street alone when the neighbourhood is blank, otherwise
            // "street - neighbourhood".
            if (conta.getBairro() == null || conta.getBairro().isEmpty()) {
                enderecoClienteText.setText(conta.getRua());
            } else {
                enderecoClienteText.setText(conta.getRua() + " - " + conta.getBairro());
            }
            if (conta.getPontoReferencia() == null || conta.getPontoReferencia().isEmpty()) {
                pontoReferenciaText.setText("Ponto de referência não informado");
            } else {
                pontoReferenciaText.setText(conta.getPontoReferencia());
            }
            toolbar.setTitle("Pedido");
        }

        // The switch and the edit button mirror the Tab's fee flag, so the fee can only be edited
        // while the switch is on.
        if (conta.isTemTaxaEntrega()) {
            taxaEntregaSwitch.setChecked(true);
            editarTaxaButton.setVisibility(View.VISIBLE);
        } else {
            taxaEntregaSwitch.setChecked(false);
            editarTaxaButton.setVisibility(View.INVISIBLE);
        }

        taxaEntregaValor = conta.getTaxaEntrega();
        taxaEntregaLabel.setText("Taxa de entrega: R$ " + String.format(locale, "%.2f", taxaEntregaValor));

        // The out-for-delivery notice button appears only for an order that has left.
        // getStatusDelivery must be non-null from here on.
        if (conta.getStatusDelivery().equals("Delivery saiu para entrega")) {
            msgSaiuParaEntregaButton.setVisibility(View.VISIBLE);
        }

        // Exibir a taxa de entrega
        taxaEntregaValor = conta.getTaxaEntrega();
        taxaEntregaLabel.setText("Taxa de entrega: R$ " + String.format(locale, "%.2f", conta.getTaxaEntrega()));

        // Controle da exibição da taxa de entrega
        taxaEntregaText.setVisibility(View.INVISIBLE);
        // A zero fee leaves the hidden field blank so typing starts from empty. Other values use
        // Java's default double text, for example "5.0".
        if (conta.getTaxaEntrega() == 0) {
            taxaEntregaText.setText("");
        } else {
            taxaEntregaText.setText("" + conta.getTaxaEntrega());
        }

        // Once the order has left or been delivered, the customer can no longer change. The
        // "garçom" user is also locked out of cancelling, editing items, the fee and the payment
        // suggestion.
        if (conta.getStatusDelivery().equals("Delivery saiu para entrega") || conta.getStatusDelivery().equals("Delivery entregue")) {
            novoClienteButton.setEnabled(false);
            consultarClienteButton.setEnabled(false);
            if (AppState.userName.equals("garçom")) {
                cancelarPedidoButton.setEnabled(false);
                gerenciarPedidoButton.setEnabled(false);
                pedirPizzaButton.setEnabled(false);
                selecionarProdutosMenorButton.setEnabled(false);
                selecionarProdutosButton.setEnabled(false);
                editarTaxaButton.setEnabled(false);
                salvarSugestaoButton.setEnabled(false);
                taxaEntregaSwitch.setEnabled(false);
            }
            // A delivered order switches the confirm button to payment mode, and the click handler
            // tells the two modes apart by this text.
            if (conta.getStatusDelivery().equals("Delivery entregue")) {
                confirmarPedidoButton.setText("Registrar pagamento");
            }
        }

        // Shows the search id. onPause later parses this same text as the reserved order number.
        numeroPedidoText.setText(conta.getIdBusca());

        // This order's node holds one child per request, and each request holds its items.
        pedidoRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pedidos").child(conta.getId());

        // Created once here so the listener can clear and reuse the same list.
        itensPedido = new ArrayList<>();

        pedidoListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every total and counter restarts at zero because each snapshot carries the full
                // item set, not just a change.
                totalValor = 0.0;
                custoTotal = 0.0;
                valorComida = 0.0;
                valorOutros = 0.0;
                valorBebida = 0.0;
                valorBebidaAlcoolica = 0.0;
                valorPizza = 0.0;
                valorAdicional = 0.0;

                valorPizzaMini = 0.0;
                valorPizzaPequena = 0.0;
                valorPizzaMedia = 0.0;
                valorPizzaGrande = 0.0;
                valorPizzaFamilia = 0.0;
                valorPizzaGigante = 0.0;

                qtdBebida = 0;
                qtdComida = 0;
                qtdOutros = 0;
                qtdBebidaAlcoolica = 0;
                qtdPizza = 0;

                qtdPizzaMini = 0;
                qtdPizzaPequena = 0;
                qtdPizzaMedia = 0;
                qtdPizzaGrande = 0;
                qtdPizzaFamilia = 0;
                qtdPizzaGigante = 0;

                itensPedido.clear();
                itensResumo.clear();

                // Each flag becomes 1 when any live item is in that stage. After the loop, they
                // pick the order status.
                int preparandoProdutoDelivery = 0;
                int separandoProdutoDelivery = 0;
                int prontoParaEntregaDelivery = 0;

                // Two nested loops walk requests and then the items inside each request.
                for (DataSnapshot cadaPedido : dataSnapshot.getChildren()) {
                    for (DataSnapshot cadaItemDoPedido : cadaPedido.getChildren()) {
                        OrderItem item = cadaItemDoPedido.getValue(OrderItem.class);
                        itensPedido.add(item);
                        // Cancelled items stay in itensPedido but add nothing to totals, counts,
                        // status or the summary.
                        if (!item.getStatus().equals("Cancelado")) {
                            totalValor += item.getValorTotal();
                            custoTotal += item.getCustoTotal();
                            if (item.getStatus().equals("Preparando produto delivery")) {
                                preparandoProdutoDelivery = 1;
                            } else if (item.getStatus().equals("Separando produto")) {
                                separandoProdutoDelivery = 1;
                            } else if (item.getStatus().equals("Pronto para entrega delivery")) {
                                prontoParaEntregaDelivery = 1;
                            }
                            // Items with no category skip these sums but can still count as pizza
                            // below.
                            if (item.getBebidaComida() != null) {
                                if (item.getBebidaComida().equals("Comida")) {
                                    valorComida += item.getValorTotal();
                                    qtdComida++;
                                } else if ((item.getBebidaComida().equals("Bebida")) || item.getBebidaComida().equals("Bebida alcoólica")) {
                                    valorBebida += item.getValorTotal();
                                    qtdBebida++;
                                    if (item.isBebidaAlcoolica()) {
                                        valorBebidaAlcoolica += item.getValorTotal();
                                        qtdBebidaAlcoolica++;
                                    }
                                } else if (item.getBebidaComida().equals("Outros")) {
                                    valorOutros += item.getValorTotal();
                                    qtdOutros++;
                                }
                            }
                            // Pizza sums are kept apart from the category sums, so a pizza that is
                            // also "Comida" adds to both. A size outside the six cases adds only
                            // to the overall pizza total.
                            if (item.isPizza()) {
                                valorPizza += item.getValorTotal();
                                qtdPizza++;
                                switch (item.getTamanho()) {
                                    case "Mini":
                                        qtdPizzaMini++;
                                        valorPizzaMini += item.getValorTotal();
                                        break;
                                    case "Pequena":
                                        qtdPizzaPequena++;
                                        valorPizzaPequena += item.getValorTotal();
                                        break;
                                    case "Média":
                                        qtdPizzaMedia++;
                                        valorPizzaMedia += item.getValorTotal();
                                        break;
                                    case "Grande":
                                        qtdPizzaGrande++;
                                        valorPizzaGrande += item.getValorTotal();
                                        break;
                                    case "Família":
                                        qtdPizzaFamilia++;
                                        valorPizzaFamilia += item.getValorTotal();
                                        break;
                                    case "Gigante":
                                        qtdPizzaGigante++;
                                        valorPizzaGigante += item.getValorTotal();
                                        break;
                                }
                            }

                            // montar uma lista de itens do pedido.

                            if (itensResumo.toString().contains("'" + item.getIdItem() + "'")) {
                                for (BillItem itemResumo : itensResumo) {
                                    if (itemResumo.getId().equals(item.getIdItem())) {
                                        itemResumo.setQuantidade(itemResumo.getQuantidade() + item.getQuantidade());
                                        itemResumo.setCustoTotal(itemResumo.getCustoTotal() + item.getCustoTotal());
                                        itemResumo.setValorTotal(itemResumo.getValorTotal() + item.getValorTotal());
                                        itemResumo.setPeso(itemResumo.getPeso() + item.getPeso());
                                        // The per-weight flag is taken from the most recently
                                        // merged item.
                                        itemResumo.setCobrancaPorPeso(item.isCobrancaPorPeso());
                                    }
                                }
                            } else if (item.isPizza() && itensResumo.toString().contains("Pizza " + item.getTamanho() + " " + item.getSabor())) {
                                for (BillItem itemResumo : itensResumo) {
                                    if (itemResumo.getNome().equals("Pizza " + item.getTamanho() + " " + item.getSabor())) {
                                        itemResumo.setQuantidade(itemResumo.getQuantidade() + item.getQuantidade());
                                        itemResumo.setCustoTotal(itemResumo.getCustoTotal() + item.getCustoTotal());
                                        itemResumo.setValorTotal(itemResumo.getValorTotal() + item.getValorTotal());
                                        itemResumo.setPeso(itemResumo.getPeso() + item.getPeso());
                                        itemResumo.setCobrancaPorPeso(item.isCobrancaPorPeso());
                                    }
                                }
                            } else {
                                BillItem bi = setBillItem(item);
                                // adicionar o novo item ao resumo do pedido
                                itensResumo.add(bi);
                            }
                        }
                    }
                }

                // Builds text like "Pastel (2), Suco (1)" from the summary, in list order.
                String itens = "";
                for (BillItem i : itensResumo) {
                    if (!itens.isEmpty()) {
                        itens += ", ";
                    }
                    itens += i.getNome() + " (" + i.getQuantidade() + ")";
                }

                // Any item still being prepared sets "Preparando produto delivery", whatever
                // status the Tab held. "Separando produto" applies only while the Tab has not
                // reached ready, out or delivered, and "Pronto para entrega delivery" only while
                // it is not out or delivered. With no flag set, the status stays unchanged.
                if (preparandoProdutoDelivery == 1) {
                    conta.setStatusDelivery("Preparando produto delivery");
                } else if (separandoProdutoDelivery == 1 &&
                        !conta.getStatusDelivery().equals("Pronto para entrega delivery") &&
                        !conta.getStatusDelivery().equals("Delivery saiu para entrega") &&
                        !conta.getStatusDelivery().equals("Delivery entregue")) {
                    conta.setStatusDelivery("Separando produto");
                } else if (prontoParaEntregaDelivery == 1 &&
                        !conta.getStatusDelivery().equals("Delivery saiu para entrega") &&
                        !conta.getStatusDelivery().equals("Delivery entregue")) {
                    conta.setStatusDelivery("Pronto para entrega delivery");
                }
                conta.setItens(itens);
                conta.setValorEmComida(valorComida);
                conta.setQtdComida(qtdComida);
                conta.setValorEmOutroTipoProduto(valorOutros);
                conta.setQtdOutroTipoProduto(qtdOutros);
                conta.setValorEmBebida(valorBebida);
                conta.setQtdBebida(qtdBebida);
                conta.setValorEmBebidaAlcoolica(valorBebidaAlcoolica);
                conta.setQtdBebidaAlcoolica(qtdBebidaAlcoolica);
                conta.setValorEmPizza(valorPizza);
                conta.setValorEmPizzaMini(valorPizzaMini);
                conta.setValorEmPizzaPequena(valorPizzaPequena);
                conta.setValorEmPizzaMedia(valorPizzaMedia);
                conta.setValorEmPizzaGrande(valorPizzaGrande);
                conta.setValorEmPizzaFamilia(valorPizzaFamilia);
                conta.setValorEmPizzaGigante(valorPizzaGigante);
                conta.setQtdPizza(qtdPizza);
                conta.setQtdPizzaMini(qtdPizzaMini);
                conta.setQtdPizzaPequena(qtdPizzaPequena);
                conta.setQtdPizzaMedia(qtdPizzaMedia);
                conta.setQtdPizzaGrande(qtdPizzaGrande);
                conta.setQtdPizzaFamilia(qtdPizzaFamilia);
                conta.setQtdPizzaGigante(qtdPizzaGigante);
                conta.setCusto(custoTotal);
                conta.setTotal(totalValor);
                // Example: items totalling 50.00 with a fee of 5.00 give 55.00, saved as both
                // charged and received. Commission is reset to 0 right after.
                valorCobrado = totalValor + valorAdicional + taxaEntregaValor;
                conta.setComissao(0.0);
                conta.setTaxaEntrega(taxaEntregaValor);
                conta.setValorCobrado(valorCobrado);
                conta.setValorRecebido(valorCobrado);
                // Writes the whole Tab on each change, which also carries any customer, fee or
                // status set on this screen.
                contaStore.contasRef.child(conta.getId()).setValue(conta);

                // Puts one summary line per row. The price label stays hidden while there are no
                // live items, and an empty pedidoText is how confirm, onPause and onStop detect an
                // order without items.
                pedidoText.setText(itens.replace("), ", ")\n"));
                valorPedidoText.setText("R$ " + String.format(locale, "%.2f", conta.getTotal()));
                if (itens.isEmpty()) {
                    valorPedidoText.setVisibility(View.INVISIBLE);
                } else {
                    valorPedidoText.setVisibility(View.VISIBLE);
                }
            }

            // Read errors are ignored, so the screen keeps the values from the last snapshot.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Keeps taxaEntregaValor and the Tab's fee in step with the hidden fee field on every
        // keystroke. Nothing is saved until the edit button is pressed a second time.
        taxaEntregaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." would make parseDouble throw, so it counts as 0 along with an empty
                // field. Other malformed input such as "1.2.3" also counts as 0.
                if (taxaEntregaText.getText().toString().equals("") || taxaEntregaText.getText().toString().equals(".")) {
                    taxaEntregaValor = 0;
                } else {
                    try {
                        taxaEntregaValor = Double.parseDouble(taxaEntregaText.getText().toString());
                    } catch (NumberFormatException e) {
                        taxaEntregaValor = 0;
                    }
                }
                conta.setTaxaEntrega(taxaEntregaValor);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Turning the switch on saves the Tab's current fee. Turning it off zeroes the fee, hides
        // and clears the field and saves 0; clearing the field also fires the watcher, which reads
        // empty text as 0. Either way, the label is redrawn from the Tab.
        taxaEntregaSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taxaEntregaSwitch.isChecked()) {
                    taxaEntregaSwitch.setChecked(true);
                    editarTaxaButton.setVisibility(View.VISIBLE);
                    conta.setTemTaxaEntrega(true);
                    contaStore.updateDeliveryFee(conta, conta.getTaxaEntrega());
                } else {
                    taxaEntregaSwitch.setChecked(false);
                    conta.setTemTaxaEntrega(false);
                    conta.setTaxaEntrega(0.0);
                    editarTaxaButton.setVisibility(View.INVISIBLE);
                    taxaEntregaText.setVisibility(View.INVISIBLE);
                    taxaEntregaText.setText("");
                    contaStore.updateDeliveryFee(conta, 0.0);
                }
                taxaEntregaValor = conta.getTaxaEntrega();
                taxaEntregaLabel.setText("Taxa de entrega: R$ " + String.format(locale, "%.2f", taxaEntregaValor));
            }
        });

        // The button text selects the action. "Confirmar pedido" requires items and a customer,
        // saves the fee and the confirmed flag, and closes the screen. "Registrar pagamento" opens
        // the payment screen with table and people set to 0.
        confirmarPedidoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the establishment id so the writes below go under the right
                // establishment node.
                AppUtils.loadEstablishmentId(getApplicationContext());
                if (confirmarPedidoButton.getText().toString().equals("Confirmar pedido")) {
                    if (pedidoText.getText().toString().isEmpty()) {
                        Toast.makeText(PedidoDeliveryActivity.this, "É preciso selecionar pelo menos um item para confirmar o pedido", Toast.LENGTH_LONG).show();
                    } else if (clienteView == null) {
                        Toast.makeText(PedidoDeliveryActivity.this, "É preciso selecionar o cliente para confirmar o pedido", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the fee and the pedidoConfirmado flag are written here; the
                        // listener's full writes carried the rest of the Tab.
                        contaStore.updateDeliveryFee(conta, conta.getTaxaEntrega());
                        conta.setPedidoConfirmado(true);
                        contaStore.contasRef.child(conta.getId()).child("pedidoConfirmado").setValue(conta.isPedidoConfirmado());
                        finish();
                    }
                } else if (confirmarPedidoButton.getText().toString().equals("Registrar pagamento")) {
                    Intent intent = new Intent(PedidoDeliveryActivity.this, PagamentoActivity.class);
                    intent.putExtra("numeroMesa", 0);
                    intent.putExtra("numeroPessoas", 0);
                    intent.putExtra("identificadorConta", conta.getId());
                    intent.putExtra("tipoAtendimento", conta.getTipo());
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Hands the whole Tab to the edit screen as a parcelable extra.
        gerenciarPedidoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PedidoDeliveryActivity.this, EditarPedidoDeliveryActivity.class);
                intent.putExtra("conta", conta);
                startActivity(intent);
            }
        });

        cancelarPedidoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "garçom" user may cancel only before the order is ready; other users may
                // cancel at any stage.
                if (AppState.userName.equals("garçom")) {
                    if (!(conta.getStatusDelivery().equals("Pronto para entrega delivery") || conta.getStatusDelivery().equals("Delivery saiu para entrega") || conta.getStatusDelivery().equals("Delivery entregue"))) {
                        PedidoDeliveryActivity.showCancelDialog(PedidoDeliveryActivity.this);
                    } else {
                        Toast.makeText(PedidoDeliveryActivity.this, "Usuário sem permissão para cancelar o pedido", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PedidoDeliveryActivity.showCancelDialog(PedidoDeliveryActivity.this);
                }
            }
        });

        // Request codes 400 (register) and 500 (search) select the branch in onActivityResult.
        novoClienteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PedidoDeliveryActivity.this, CadastrarClienteActivity.class);
                it.putExtra("cadastrarClienteDurantePedido", true);
                startActivityForResult(it, 400);
            }
        });

        consultarClienteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PedidoDeliveryActivity.this, ConsultarClienteActivity.class);
                startActivityForResult(it, 500);
            }
        });

        // Both product buttons open the same screen; pizzeria mode decides which of the two is
        // visible.
        selecionarProdutosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PedidoDeliveryActivity.openProductSelection(PedidoDeliveryActivity.this);
            }
        });

        selecionarProdutosMenorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PedidoDeliveryActivity.openProductSelection(PedidoDeliveryActivity.this);
            }
        });

        pedirPizzaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the navigation so onStop keeps an order that is still empty. Each visit
                // passes a freshly generated request id under this Tab.
                navegandoParaOutraTela = true;
                Intent it = new Intent(PedidoDeliveryActivity.this, FazerPedidoPizzaActivity.class);
                it.putExtra("identificadorPedido", AppUtils.generateId());
                it.putExtra("identificadorConta", conta.getId());
                it.putExtra("tipoAtendimento", conta.getTipo());
                it.putExtra("nomeCliente", conta.getNomeCliente());
                it.putExtra("cancelarSePedidoVazio", false);
                startActivity(it);
            }
        });

        // The first press opens the field with the current fee (blank for 0) and swaps in the save
        // icon. The second press shows the formatted fee, restores the edit icon and saves.
        // Example: typing "7.5" sets the fee to 7.5 through the watcher, and the second press
        // shows "Taxa de entrega: R$ 7,50".
        editarTaxaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editandoTaxaFlag = !editandoTaxaFlag;
                if (editandoTaxaFlag) {
                    taxaEntregaLabel.setText("Taxa de entrega: R$");
                    taxaEntregaText.setVisibility(View.VISIBLE);
                    editarTaxaButton.setImageResource(R.drawable.icone_salvar);
                    if (taxaEntregaValor == 0) {
                        taxaEntregaText.setText("");
                    } else {
                        taxaEntregaText.setText("" + taxaEntregaValor);
                    }
                } else {
                    taxaEntregaLabel.setText("Taxa de entrega: R$ " + String.format(locale, "%.2f", taxaEntregaValor));
                    taxaEntregaText.setVisibility(View.INVISIBLE);
                    editarTaxaButton.setImageResource(R.drawable.ic_baseline_edit_24);
                    contaStore.updateDeliveryFee(conta, taxaEntregaValor);
                    Toast.makeText(PedidoDeliveryActivity.this, "Taxa de entrega atualizada", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imprimirPedidoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing needs a configured printer and a customer name, and it prints the
                // merged summary lines rather than the raw items.
                if (AppConfig.printerConfigured) {
                    if (conta.getNomeCliente() == null || conta.getNomeCliente().isEmpty()) {
                        Toast.makeText(PedidoDeliveryActivity.this, "É preciso selecionar o cliente para imprimir o pedido", Toast.LENGTH_LONG).show();
                    } else {
                        ReceiptPrinter.printDeliveryReceipt(itensResumo, conta);
                    }
                } else {
                    Toast.makeText(PedidoDeliveryActivity.this, "A impressora térmica bluetooth não está conectada ao app", Toast.LENGTH_LONG).show();
                }
            }
        });

        enviarWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A message needs a customer name and at least one summary line.
                if (conta.getNomeCliente() == null || conta.getNomeCliente().isEmpty() || itensResumo.isEmpty()) {
                    Toast.makeText(PedidoDeliveryActivity.this, "Selecione o cliente e adicione os itens para enviar o pedido", Toast.LENGTH_LONG).show();
                } else {
                    Locale locale = new Locale("pt", "BR");
                    // "55" is Brazil's country calling code, prefixed to the stored mobile number.
                    String celular = "55" + conta.getCelular();
                    // Asterisks and underscores are WhatsApp's bold and italic markers.
                    StringBuilder mensagem = new StringBuilder("Oi, *");
                    mensagem.append(conta.getNomeCliente());
                    mensagem.append("*! Tudo bem?");
                    mensagem.append("\n\nAbaixo, apresentamos o seu pedido:");
                    mensagem.append("\n\n========================");
                    mensagem.append("\nItem do pedido - Total (R$)");
                    mensagem.append("\n_Qtd - Unidade (R$)_");
                    mensagem.append("\n------------------------");
                    for (BillItem itemResumo : itensResumo) {
                        mensagem.append("\n");
                        mensagem.append(itemResumo.getNome());
                        mensagem.append(" - R$ ");
                        mensagem.append(String.format(locale, "%.2f", itemResumo.getValorTotal()));
                        // Unit-priced lines show quantity and unit price. Weight-priced lines show
                        // the formatted amount with a price per litre when the unit is "Litro",
                        // otherwise per kg.
                        if (!itemResumo.isCobrancaPorPeso()) {
                            mensagem.append("\n_");
                            mensagem.append("" + itemResumo.getQuantidade());
                            mensagem.append(" - R$ ");
                            mensagem.append(String.format(locale, "%.2f", itemResumo.getValorUnitario()));
                            mensagem.append("_");
                        } else if (itemResumo.getTipoUnidade() != null && itemResumo.getTipoUnidade().equals("Litro")) {
                            mensagem.append("\n_");
                            mensagem.append(AppUtils.formatQuantity(itemResumo.getPeso(), itemResumo.getTipoUnidade()));
                            mensagem.append(" - l: R$ ");
                            mensagem.append(String.format(locale, "%.2f", itemResumo.getValorUnitario()));
                            mensagem.append("_");
                        } else {
                            mensagem.append("\n_");
                            mensagem.append(AppUtils.formatQuantity(itemResumo.getPeso(), itemResumo.getTipoUnidade()));
                            mensagem.append(" - kg: R$ ");
                            mensagem.append(String.format(locale, "%.2f", itemResumo.getValorUnitario()));
                            mensagem.append("_");
                        }
                        mensagem.append("\n------------------------");
                    }
                    // Each extra charge gets its own line only when it is above zero.
                    if (conta.getTaxaEntrega() > 0.0) {
                        mensagem.append("\n*Taxa de entrega:* R$ ");
                        mensagem.append(String.format(locale, "%.2f", conta.getTaxaEntrega()));
                    }
                    if (conta.getTaxaCouvert() > 0.0) {
                        mensagem.append("\n*Número de pessoas:* ");
                        mensagem.append("" + conta.getNumeroPessoas());
                        mensagem.append("\n*Couvert artístico:* R$ ");
                        mensagem.append(String.format(locale, "%.2f", conta.getTaxaCouvert()));
                    }
                    if (conta.getComissao() > 0.0) {
                        mensagem.append("\n*Taxa de serviço:* R$ ");
                        mensagem.append(String.format(locale, "%.2f", conta.getComissao()));
                    }
                    mensagem.append("\n*Total:* R$ ");
                    // Example: items 40.00, fee 5.00, no couvert and no commission give "*Total:*
                    // R$ 45,00".
                    double total = conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert();
                    mensagem.append(String.format(locale, "%.2f", total));
                    mensagem.append("\n\nObrigado!\n").append("*").append(AppConfig.nomeFantasia).append("*");
                    // The toast reports the boolean that sendMessage returns.
                    if (WhatsAppSender.sendMessage(celular, mensagem.toString(), PedidoDeliveryActivity.this)) {
                        Toast.makeText(PedidoDeliveryActivity.this, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PedidoDeliveryActivity.this, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        msgSaiuParaEntregaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice is built from the Tab and formatted with the Brazilian locale.
                WhatsAppSender.sendDeliveryNotice(conta, PedidoDeliveryActivity.this, locale);
            }
        });
    }

    /**
     * Adds the customer card at index 1 and the payment suggestion card at index 3 of the parent
     * layout. Both steps are guarded by null checks, so repeated calls from onCreate and
     * onActivityResult add each card only once.
     */
    public final void inflateClientLayouts() {
        if (clienteView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            clienteView = inflater.inflate(R.layout.layout_dados_cliente, null);
            // Add the client data view at position 1
            parentLayout.addView(clienteView, 1);
            // After addView, the inflated views are part of the activity's tree, so findViewById
            // reaches them.
            nomeClienteText = (TextView) findViewById(R.id.tv_nome_cliente_cadastro);
            celularClienteText = (TextView) findViewById(R.id.tv_celular_um_cliente_cadastro);
            enderecoClienteText = (TextView) findViewById(R.id.tv_endereco_cliente_cadastro);
            pontoReferenciaText = (TextView) findViewById(R.id.tv_ponto_referencia_cliente_cadastro);
        }
        if (pagamentoView == null && clienteView != null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            pagamentoView = inflater.inflate(R.layout.layout_sugestao_pagamento_delivery, null);
            // Add the payment suggestion view at position 3
            parentLayout.addView(pagamentoView, 3);
            pagamentoSpinner = (Spinner) findViewById(R.id.sp_opcoes_pagamento);
            trocoEditText = (EditText) findViewById(R.id.et_troco);
            sugestaoTrocoText = (TextView) findViewById(R.id.tv_sugestao_troco);
            salvarSugestaoButton = (ImageButton) findViewById(R.id.ib_salvar_sugestao_pagamento);

            ArrayAdapter<String> pagamentosAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray((R.array.sugestaoPagamentoEntregador)));
            pagamentosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            pagamentoSpinner.setAdapter(pagamentosAdapter);
            // The spinner and the change field stay read-only until the edit icon is pressed.
            pagamentoSpinner.setEnabled(false);

            sugestaoTrocoText.setText("Troco: R$ " + String.format(locale, "%.2f", conta.getTroco()));
            trocoEditText.setText("" + conta.getTroco());

            // A missing payment method defaults to cash, so the switch below always gets a value.
            // Indices 0 to 3 assume the string array lists cash, debit, credit and PIX in that
            // order; any other value leaves the spinner's current selection.
            if (conta.getFormaPagamento() == null) {
                conta.setFormaPagamento("Dinheiro");
            }

            switch (conta.getFormaPagamento()) {
                case "Dinheiro":
                    pagamentoSpinner.setSelection(0);
                    break;
                case "Débito":
                    pagamentoSpinner.setSelection(1);
                    break;
                case "Crédito":
                    pagamentoSpinner.setSelection(2);
                    break;
                case "PIX":
                    pagamentoSpinner.setSelection(3);
                    break;
                default:
                    break;
            }

            // The current icon is the only state of this toggle. The edit icon switches to
            // editing, and any other icon saves, judged by comparing drawable constant states.
            salvarSugestaoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (salvarSugestaoButton.getDrawable().getConstantState() == ContextCompat.getDrawable
                            (PedidoDeliveryActivity.this, R.drawable.icone_editar).getConstantState()) {
                        trocoEditText.setTag(trocoEditText.getText());
                        trocoEditText.setEnabled(true);
                        pagamentoSpinner.setEnabled(true);
                        trocoEditText.requestFocus();
                        salvarSugestaoButton.setImageResource(R.drawable.icone_salvar);
                    } else {
                        // Empty, negative or non-numeric change resets to 0.
                        if (trocoEditText.getText() == null || trocoEditText.getText().toString().isEmpty() || parseValorDigitado(trocoEditText.getText().toString()) < 0.0) {
                            conta.setTroco(0.0);
                            sugestaoTrocoText.setText("Troco: R$ " + String.format(locale, "%.2f", conta.getTroco()));
                            trocoEditText.setText("" + conta.getTroco());
                        } else {
                            // Example: "12.5" stores 12.5 as change, while "-3" or "abc" fall into
                            // the branch above and store 0.
                            conta.setTroco(parseValorDigitado(trocoEditText.getText().toString()));
                        }
                        conta.setFormaPagamento((String) pagamentoSpinner.getSelectedItem());
                        // Saves the full Tab, carrying the change and the payment method.
                        contaStore.contasRef.child(conta.getId()).setValue(conta);
                        trocoEditText.setEnabled(false);
                        pagamentoSpinner.setEnabled(false);
                        salvarSugestaoButton.setImageResource(R.drawable.icone_editar);
                    }
                }
            });
        }
    }

    /**
     * Fills the customer card and copies the returned customer into the Tab. Code 500 reads
     * "clienteSelecionado" and 400 reads "clienteCadastrado", and both branches do the same work.
     * Nothing is written to the database here; the fields go out with a later full write of conta,
     * such as the listener's or the payment-suggestion save.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            // Verifica se a operação foi bem sucedida
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    cliente = extras.getParcelable("clienteSelecionado");
                    inflateClientLayouts();
                    nomeClienteText.setText(cliente.getNome());
                    celularClienteText.setText(cliente.getCelular());
                    if (cliente.getBairro() == null || cliente.getBairro().isEmpty()) {
                        enderecoClienteText.setText(cliente.getRua());
                    } else {
                        enderecoClienteText.setText(cliente.getRua() + " - " + cliente.getBairro());
                    }
                    if (cliente.getPontoReferencia() == null || cliente.getPontoReferencia().isEmpty()) {
                        pontoReferenciaText.setText("Ponto de referência não informado");
                    } else {
                        pontoReferenciaText.setText(cliente.getPontoReferencia());
                    }

                    conta.setIdCliente(cliente.getId());
                    conta.setNomeCliente(cliente.getNome());
                    conta.setRgCpfCnpj(cliente.getRgCpfCnpj());
                    conta.setCelular(cliente.getCelular());
                    conta.setTelefoneDois(cliente.getTelefoneDois());
                    conta.setRua(cliente.getRua());
                    conta.setBairro(cliente.getBairro());
                    conta.setCep(cliente.getCep());
                    conta.setCidade(cliente.getCidade());
                    conta.setPontoReferencia(cliente.getPontoReferencia());
                }
            }
        } else if (requestCode == 400) {
            // Verifica se a operação foi bem sucedida
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    cliente = extras.getParcelable("clienteCadastrado");
                    inflateClientLayouts();
                    nomeClienteText.setText(cliente.getNome());
                    celularClienteText.setText(cliente.getCelular());

                    if (cliente.getBairro() == null || cliente.getBairro().isEmpty()) {
                        enderecoClienteText.setText(cliente.getRua());
                    } else {
                        enderecoClienteText.setText(cliente.getRua() + " - " + cliente.getBairro());
                    }
                    if (cliente.getPontoReferencia() == null || cliente.getPontoReferencia().isEmpty()) {
                        pontoReferenciaText.setText("Ponto de referência não informado");
                    } else {
                        pontoReferenciaText.setText(cliente.getPontoReferencia());
                    }

                    conta.setIdCliente(cliente.getId());
                    conta.setNomeCliente(cliente.getNome());
                    conta.setRgCpfCnpj(cliente.getRgCpfCnpj());
                    conta.setCelular(cliente.getCelular());
                    conta.setTelefoneDois(cliente.getTelefoneDois());
                    conta.setRua(cliente.getRua());
                    conta.setBairro(cliente.getBairro());
                    conta.setCep(cliente.getCep());
                    conta.setCidade(cliente.getCidade());
                    conta.setPontoReferencia(cliente.getPontoReferencia());
                }
            }
        }
    }

    /**
     * The back key is swallowed with a hint until the Tab is marked confirmed.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !conta.isPedidoConfirmado()) {
            Toast.makeText(this, "Confirme ou cancele o pedido", Toast.LENGTH_LONG).show();
            return true;
        }
        if (conta.isPedidoConfirmado()) {
            finish();
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Gives back a reserved order number when a new order is left without items or without a
        // customer. Example: counter 43, number 42, so the counter drops to 42 and is saved. If
        // another order took a number meanwhile, the counter is restored and the gap stays.
        if (AppConfig.habilitarNumeracaoSequencial && novoPedido &&
                (pedidoText.getText().toString().isEmpty() || clienteView == null)) {
            // With sequential numbering on, the shown order number must parse as a long.
            long numero = Long.parseLong(numeroPedidoText.getText().toString());
            AppState.orderCounter -= 1;
            // Se o número for o último reservado, apenas recuar o contador:
            if (AppState.orderCounter == numero) {
                FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("contador").child("numero").setValue(AppState.orderCounter);
                numeroReservado = false;
            } else { // Desconta o -1:
                AppState.orderCounter += 1;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reserves the next number on resume of a new order when no number is held. onPause
        // releases it when the order is still incomplete, and the next resume reserves it again.
        if (novoPedido) {
            // reservar o número
            if (AppConfig.habilitarNumeracaoSequencial && !numeroReservado) {
                AppState.orderCounter += 1;
                FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("contador").child("numero").setValue(AppState.orderCounter);
                numeroReservado = true;
            }
        }
        navegandoParaOutraTela = false;
    }

    /**
     * The listener lives between onStart and onStop, so totals refresh on return from the product
     * and pizza screens.
     */
    @Override
    public final void onStart() {
        super.onStart();
        pedidoRef.addValueEventListener(pedidoListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // An order with no live items is deleted when the screen stops, unless a product or pizza
        // screen was opened. The listener is removed only after this check.
        if (pedidoText.getText().toString().isEmpty() && !navegandoParaOutraTela) {
            deleteUnsavedOrder();
        }
        pedidoRef.removeEventListener(pedidoListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the cancel confirmation on the given activity. "Sim" deletes the Tab and its requests
     * and closes the screen, and "Não" only dismisses. Since the dialog is not cancelable, back or
     * an outside tap cannot dismiss it.
     */
    public static void showCancelDialog(PedidoDeliveryActivity pedidoDeliveryActivity) {
        pedidoDeliveryActivity.cancelDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(pedidoDeliveryActivity);
        pedidoDeliveryActivity.cancelDialogBuilder.setTitle("Confirmar cancelamento");
        pedidoDeliveryActivity.cancelDialogBuilder.setMessage("Confirma o cancelamento desse pedido?");
        pedidoDeliveryActivity.cancelDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        pedidoDeliveryActivity.cancelDialogBuilder.setPositiveButton("Sim", (dialog, which) -> {
            pedidoDeliveryActivity.deleteUnsavedOrder();
            pedidoDeliveryActivity.finish();
        });
        pedidoDeliveryActivity.cancelDialogBuilder.setNegativeButton("Não", (dialog, which) -> {
        });

        pedidoDeliveryActivity.cancelDialogBuilder.setCancelable(false);
        pedidoDeliveryActivity.cancelDialogBuilder.show();
    }

    /**
     * Opens product selection for this Tab with a new request id. The navigation flag keeps onStop
     * from deleting the still-empty order.
     */
    public static void openProductSelection(PedidoDeliveryActivity pedidoDeliveryActivity) {
        pedidoDeliveryActivity.navegandoParaOutraTela = true;
        Intent it = new Intent(pedidoDeliveryActivity, FazerPedidoActivity.class);
        it.putExtra("identificadorPedido", AppUtils.generateId());
        it.putExtra("identificadorConta", pedidoDeliveryActivity.conta.getId());
        it.putExtra("nomeCliente", pedidoDeliveryActivity.conta.getNomeCliente());
        it.putExtra("tipoAtendimento", pedidoDeliveryActivity.conta.getTipo());
        it.putExtra("cancelarSePedidoVazio", false);
        pedidoDeliveryActivity.startActivity(it);
    }

    /**
     * Setting null removes the Tab under contas and all of its requests under pedidos.
     */
    public final void deleteUnsavedOrder() {       // Excluir a conta não salva e os seus pedidos
        DatabaseReference contaRef = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("contas").child(conta.getId());
        contaRef.setValue(null);
        FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pedidos").child(conta.getId()).setValue(null);
    }

    /**
     * Pizza summary names follow "Pizza <size> <flavour>", the same text the merge step searches
     * for when it looks for an existing line.
     */
    private BillItem setBillItem(OrderItem item) {
        BillItem bi = new BillItem();
        bi.setId(item.getIdItem());
        if (item.isPizza()) {
            bi.setNome("Pizza " + item.getTamanho() + " " + item.getSabor());
        } else {
            bi.setNome(item.getItem());
        }
        bi.setQuantidade(item.getQuantidade());
        bi.setCustoUnitario(item.getCustoUnitario());
        bi.setCustoTotal(item.getCustoTotal());
        bi.setValorUnitario(item.getValorUnitario());
        bi.setValorTotal(item.getValorTotal());
        bi.setCobrancaPorPeso(item.isCobrancaPorPeso());
        bi.setPeso(item.getPeso());
        return bi;
    }

    /**
     * Reads a typed amount. Text that is not a number gives -1, so callers treat it like a
     * negative value.
     */
    private static double parseValorDigitado(String texto) {
        try {
            return Double.parseDouble(texto);
        } catch (NumberFormatException e) {
            return -1.0;
        }
    }
}
