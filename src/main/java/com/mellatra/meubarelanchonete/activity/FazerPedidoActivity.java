/*
 * Lets staff build an order for a table, counter sale, direct sale, ticket sale or delivery by
 * picking products from a live Firebase product list. Confirming saves each chosen item with a
 * status, may queue or print the order, and may open payment. onCreate reads the account context
 * from Intent extras, wires the widgets and defines one shared ValueEventListener that rebuilds
 * filteredProducts from whatever query it is attached to. Search, barcode scan, spinners and the
 * type radio buttons each detach that listener and re-attach it to a new query.
 * ProductSelectionAdapter is handed the same filteredProducts and selectedOrderItems lists, and
 * the confirm button later reads selectedOrderItems. onStart attaches the listener ordered by
 * position and onStop detaches it.
 */
package com.mellatra.meubarelanchonete.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.listeners.EmptyFieldCheck;
import app.listeners.FazerPedidoClickListener;
import app.listeners.OpenConsultarClienteListener;
import app.listeners.TextFieldUtils;
import app.order.print.Customer;
import app.order.print.OrderItem;
import app.order.print.PrintOrder;
import app.order.print.Produto;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.CategoriaCache;
import app.sales.ReceiptPrinter;
import app.ui.ProductSelectionAdapter;

import app.data.FirebaseProvider;
import text.pattern.PhoneMask;
import app.util.DateFormatter;
import helper.ProdutosChangeListener;
import androidx.appcompat.app.AppCompatActivity;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import text.TextLengthCounter;
import app.store.OrderStatusService;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import app.config.AppConfig;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FazerPedidoActivity extends AppCompatActivity {

    /**
     * True only when the category cache holds more than one category and the spinners are shown;
     * the product listener then applies the spinner category and type instead of passing every
     * active product.
     */
    public boolean categoryFilterEnabled;

    public Toolbar toolbar;
    public Button confirmOrderButton;
    public Button clearProductsButton;
    public Button cancelProductsButton;
    public ListView productsListView;
    public TextView selectedProductsText;
    public TextView productsValueText;
    public TextView productsCostText;
    public EditText productSearchField;
    public Button registerItemsButton;
    public ImageButton searchButton;
    public ImageButton barcodeButton;
    public RadioGroup productTypeGroup;
    public Switch printOrderSwitch;
    public ImageView printerStatusIcon;
    public View spinnersDivider;
    public TextView emptyItemsMessage;
    public TextView clientNameText;
    public ImageView editClientNameIcon;
    public Spinner categorySpinner;
    public Spinner productTypeSpinner;
    public LinearLayout parentLayout;
    public EditText clientNameField;
    public EditText clientPhoneField;
    public View contactView;
    public ImageButton saveContactButton;
    public ImageButton lookupContactButton;

    /**
     * Location the shared listener is attached to; the search watcher reassigns it, and so does
     * establishment id loading, so detach calls act on whatever value it holds at that moment.
     */
    public DatabaseReference productsQuery = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");

    public ArrayAdapter productsAdapter;
    /**
     * The same list instance is handed to the adapter, so the listener clears and refills it in
     * place and then calls notifyDataSetChanged; replacing the list object would leave the adapter
     * showing the old one.
     */
    public ArrayList<Produto> filteredProducts = new ArrayList<>();
    /**
     * Starts as the 'produtosSelecionados' extra and is emptied by the clear button; the cancel
     * button reads it to decide whether a special sale is still empty.
     */
    public String selectedProductsSummary;
    public String clientName;
    public double productsValue;
    public double productsCost;
    public String orderId;
    public String dateText;
    public String timeText;
    public Customer selectedClient;
    public String clientPhone;
    public String accountId;
    public int tableNumber;
    public int peopleCount;
    public String serviceType;
    public boolean staffCanEditProducts;
    public boolean startingNewAccount;
    /**
     * When set, cancelling an empty counter, direct or ticket sale deletes the account node under
     * 'contas'; accountCleared records that the deletion happened.
     */
    public boolean cancelIfOrderEmpty;
    public boolean accountCleared = false;
    public OrderStatusService orderSaver;
    public ValueEventListener productsListener;
    /**
     * Child key the search query is ordered by; the value "posicao" also makes the listener treat
     * searchText as an exact position number, and any other value makes it match by name
     * substring.
     */
    public String searchMode = "nomeEmMinusculo";
    public String searchText;
    public ArrayList<OrderItem> selectedOrderItems = new ArrayList<>();
    public ArrayList<String> categoryNames;
    public Locale locale = new Locale("pt", "BR");
    /**
     * Set by the search button, the search field and a barcode scan; while true, an empty result
     * leaves the register hint's visibility as it was instead of showing it.
     */
    public boolean searchActive = false;
    public ArrayList<String> productTypeNames;
    /**
     * Flipped before use by the search button, so starting from true the first click selects name
     * search; onStop sets it back to true.
     */
    public boolean searchByPosition = true;
    public String selectedCategory;
    public String selectedType;
    /**
     * Guards the local printer call so a confirmed order is printed at most once per activity
     * instance.
     */
    public boolean orderSentToPrinter = false;

    {
        // These defaults keep the listener's isEmpty and equals checks from dereferencing null
        // before any search or spinner choice; clientName and selectedProductsSummary may later be
        // replaced by null extras in onCreate.
        selectedProductsSummary = "";
        clientName = "";
        clientPhone = "";
        searchText = "";
        selectedCategory = "";
        selectedType = "";
        categoryFilterEnabled = false;
    }

    // Integração de Banco de Dados
    private DatabaseReference orderReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
    private DatabaseReference productReferences = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");


    /**
     * Binds views, reads the order context from the Intent, sets up category and printer controls
     * and the title for the service type, and advances sequential sale numbers for new accounts.
     * It then installs every listener, creating productsListener before the adapter and before any
     * handler can attach it.
     */
    @Override
    public final void onCreate(Bundle activityBundle) {
        super.onCreate(activityBundle);
        setContentView(R.layout.activity_fazer_pedido);
        toolbar = findViewById(R.id.toolbar_selecionar_produtos);
        confirmOrderButton = findViewById(R.id.bt_confirmar_pedido);
        clearProductsButton = findViewById(R.id.bt_limpar_produtos);
        cancelProductsButton = findViewById(R.id.bt_cancelar_produtos);
        productsListView = findViewById(R.id.lv_selecionar_produtos);
        selectedProductsText = findViewById(R.id.tv_produtos_selecionados);
        productsValueText = findViewById(R.id.tv_valor_produtos);
        productsCostText = findViewById(R.id.tv_custo_produtos);
        final TextView currencySymbolView = findViewById(R.id.tv_sifrao_valor_produtos);
        productSearchField = findViewById(R.id.et_busca_produto);
        final RadioButton allTypesButton = findViewById(R.id.rb_tipo_todos);
        final RadioButton drinkButton = findViewById(R.id.rb_tipo_bebida);
        final RadioButton alcoholButton = findViewById(R.id.rb_tipo_bebida_alcoolica);
        final RadioButton foodButton = findViewById(R.id.rb_tipo_comida);
        final RadioButton othersButton = findViewById(R.id.rb_tipo_outros);
        productTypeGroup = findViewById(R.id.rg_tipo_produto);
        spinnersDivider = findViewById(R.id.dv_divisor_spinners);
        searchButton = findViewById(R.id.ib_pesquisar_produto);
        barcodeButton = findViewById(R.id.ib_codigo_barra_produto);
        emptyItemsMessage = findViewById(R.id.tv_explicacao_cadastrar_itens);
        registerItemsButton = findViewById(R.id.bt_cadastrar_itens);
        clientNameText = findViewById(R.id.tv_nome_do_cliente);
        editClientNameIcon = findViewById(R.id.iv_editar_nome_cliente);
        printOrderSwitch = findViewById(R.id.st_imprimir_pedido);
        printerStatusIcon = findViewById(R.id.iv_impressora_configurada);
        categorySpinner = findViewById(R.id.sp_categorias);
        productTypeSpinner = findViewById(R.id.sp_tipos_produtos);
        parentLayout = findViewById(R.id.parent_linear_layout);
        // The field initializers built the references from establishmentId before this check, so
        // once loadEstablishmentId fills the id, the references are rebuilt against it.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            // comando para obter o contexto da aplicação, não a activity
            AppUtils.loadEstablishmentId(getApplicationContext());
            productsQuery = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");
            orderReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
            productReferences = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");
        }
        orderSaver = new OrderStatusService();

        // Obtém os dados da activity anterior
        selectedProductsSummary = getIntent().getStringExtra("produtosSelecionados");
        // Missing extras fall back to the shown defaults: zero totals and table number, one
        // person, false flags; string extras come back null. serviceType is dereferenced below
        // without a null check, so callers must supply 'tipoAtendimento'.
        clientName = getIntent().getStringExtra("nomeCliente");
        staffCanEditProducts = getIntent().getBooleanExtra("funcionarioPodeEditarProdutos", false);
        productsValue = getIntent().getDoubleExtra("valorEmProdutos", 0);
        productsCost = getIntent().getDoubleExtra("custoEmProdutos", 0);
        orderId = getIntent().getStringExtra("identificadorPedido");
        accountId = getIntent().getStringExtra("identificadorConta");
        tableNumber = getIntent().getIntExtra("numeroMesa", 0);
        peopleCount = getIntent().getIntExtra("numeroPessoas", 1);
        serviceType = getIntent().getStringExtra("tipoAtendimento");
        startingNewAccount = getIntent().getBooleanExtra("iniciandoNovaConta", false);
        cancelIfOrderEmpty = getIntent().getBooleanExtra("cancelarSePedidoVazio", false);

        // Waiter accounts cannot clear the order except on deliveries; INVISIBLE keeps the
        // button's space in the layout.
        if (AppState.userName.equals("garçom") && !serviceType.equals("Delivery")) {
            clearProductsButton.setVisibility(View.INVISIBLE);
        }

        if (AppConfig.utilizarCodigoDeBarras) {
            barcodeButton.setVisibility(View.VISIBLE);
        }

        // Se o nome do cliente estiver preenchido, coloca no campo respectivo
        if (clientName != null && !clientName.isEmpty()) {
            clientNameText.setText(clientName);
        }

        // Totals are shown with the pt-BR locale and two decimals, so 12.5 is displayed as
        // "12,50".
        selectedProductsText.setText(selectedProductsSummary);
        productsValueText.setText(String.format(locale, "%.2f", productsValue));
        productsCostText.setText(String.format(locale, "%.2f", productsCost));
        ArrayAdapter<String> categoryAdapter;

        // The spinners are used only when the cache holds more than one category; with zero or
        // one, the fixed radio group of types is shown and both spinners and their divider are
        // hidden.
        if (CategoriaCache.categorias != null && CategoriaCache.categorias.size() > 1) {
            // Criar ArrayList de strings para guardar os nomes das categorias
            if (categoryNames == null) {
                categoryNames = new ArrayList<>();
            } else {
                categoryNames.clear();
            }
            // Adaptador para spinner de categorias
            categoryAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, categoryNames);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Preenche o ArrayList com o nome de todas as categorias
            categoryNames.add("Todas as categorias");
            for (int positionIndex = 0; positionIndex < CategoriaCache.categorias.size(); positionIndex++) {
                categoryNames.add(CategoriaCache.categorias.get(positionIndex).getNome());
            }
            categorySpinner.setAdapter(categoryAdapter);

            // Product types
            if (productTypeNames == null) {
                productTypeNames = new ArrayList<>();
            } else {
                productTypeNames.clear();
            }

            productTypeNames.add("Todos");
            productTypeNames.add("Comida");
            productTypeNames.add("Bebida");
            productTypeNames.add("Outros");
            ArrayAdapter<String> productTypeAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, productTypeNames);
            productTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            productTypeSpinner.setAdapter(productTypeAdapter);
            categoryFilterEnabled = true;
        } else {
            productTypeGroup.setVisibility(View.VISIBLE);
            productTypeSpinner.setVisibility(View.INVISIBLE);
            categorySpinner.setVisibility(View.INVISIBLE);
            spinnersDivider.setVisibility(View.INVISIBLE);
            categoryFilterEnabled = false;
        }

        // Printer
        if (AppConfig.printerConfigured) {
            // Load "print order" preference
            if (AppConfig.printOrder) {
                // Only reached with a configured printer: the switch starts from the saved
                // AppConfig.printOrder preference and stays enabled; without a printer it is
                // forced off and disabled.
                printOrderSwitch.setChecked(true);
            } else {
                printOrderSwitch.setChecked(false);
            }

            printOrderSwitch.setEnabled(true);
            printerStatusIcon.setImageResource(R.drawable.ic_baseline_print_24_enabled);
        } else {
            printOrderSwitch.setChecked(false);
            printOrderSwitch.setEnabled(false);
            printerStatusIcon.setImageResource(R.drawable.ic_baseline_print_disabled_24);
        }

        // Disable printer switch in "Ticket for charging" orders
        if (serviceType.equals("Venda ficha")) {
            // Ticket sales never print locally, overriding the printer setting chosen above.
            printOrderSwitch.setChecked(false);
            printOrderSwitch.setEnabled(false);
        }

        // Title per service type. Any type not listed, such as "Mesa", falls through to the last
        // branch, so table 7 gives "Pedido - Mesa 7". Delivery also hides the client name row and
        // its edit icon.
        if (serviceType.equals("Venda balcão")) {
            toolbar.setTitle("Venda balcão");
        } else if (serviceType.equals("Venda direta")) {
            toolbar.setTitle("Venda direta");
        } else if (serviceType.equals("Venda ficha")) {
            toolbar.setTitle("Venda de fichas");
        } else if (serviceType.equals("Delivery")) {
            toolbar.setTitle("Pedido");
            clientNameText.setVisibility(View.INVISIBLE);
            editClientNameIcon.setVisibility(View.INVISIBLE);
        } else if (!serviceType.equals("Delivery")) {
            toolbar.setTitle("Pedido - Mesa " + tableNumber);
        }

        // Necessário para a Toolbar funcionar como ActionBar
        setSupportActionBar(toolbar);

        FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");

        // Update numbers of "special" order type
        if (serviceType.equals("Venda balcão")
                && AppConfig.habilitarNumeracaoSequencialVendaBalcao
                && startingNewAccount) {
            // Counter sale numbering advances only when this activity starts a new account and the
            // option is on. The in-memory counter is incremented and written to
            // 'contadorVendaBalcao/numero', so 41 becomes 42 in both places.
            AppState.counterSaleNumber += 1;
            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contadorVendaBalcao").child("numero").setValue(AppState.counterSaleNumber);
        }

        if (serviceType.equals("Venda direta")
                && AppConfig.habilitarNumeracaoSequencialVendaDireta
                && startingNewAccount) {
            // Same scheme for direct sales, stored under 'contadorVendaDireta'.
            AppState.directSaleNumber += 1;
            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contadorVendaDireta").child("numero").setValue(AppState.directSaleNumber);
        }

        // Every snapshot rebuilds filteredProducts from scratch and skips disabled products. A
        // non-empty searchText takes precedence over the spinner filters. Spinner filters apply
        // only when categoryFilterEnabled; otherwise every active product from the current query
        // passes.
        productsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                filteredProducts.clear();

                for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                    Produto produto = childSnapshot.getValue(Produto.class);

                    if (!produto.isDesativado()) {
                        if (!searchText.isEmpty()) {
                            // Position mode: a numeric searchText keeps only the product whose
                            // posicao equals it, so "3" keeps position 3. Text that does not parse
                            // as an int, such as "3a", lets every active product through.
                            if (searchMode.equals("posicao")) {
                                try {
                                    int index = Integer.parseInt(searchText);

                                    if (produto.getPosicao() == index) {
                                        filteredProducts.add(produto);
                                    }
                                } catch (Exception exception) {
                                    filteredProducts.add(produto);
                                }
                            } else {
                                // Name mode is a case-insensitive substring match, so "bur"
                                // matches "X-Burguer".
                                if (produto.getNome().toLowerCase().contains(searchText.toLowerCase())) {
                                    filteredProducts.add(produto);
                                }
                            }
                        } else if (categoryFilterEnabled) {
                            if (!selectedCategory.isEmpty() && !selectedCategory.equals("Todas as categorias") && !selectedType.isEmpty() && !selectedType.equals("Todos")) {
                                if (produto.getCategoria() != null
                                        && produto.getCategoria().equals(selectedCategory)
                                        && produto.getTipoProduto().equals(selectedType)) {
                                    filteredProducts.add(produto);
                                }
                            } else if (!selectedCategory.isEmpty() && !selectedCategory.equals("Todas as categorias") && (selectedType.isEmpty() || selectedType.equals("Todos"))) {
                                if (produto.getCategoria() != null
                                        && produto.getCategoria().equals(selectedCategory)) {
                                    filteredProducts.add(produto);
                                }
                            } else if (!selectedType.isEmpty() && !selectedType.equals("Todos") && (selectedCategory.isEmpty() || selectedCategory.equals("Todas as categorias"))) {
                                if (produto.getTipoProduto().equals(selectedType)) {
                                    filteredProducts.add(produto);
                                }
                            } else {
                                filteredProducts.add(produto);
                            }
                        } else {
                            filteredProducts.add(produto);
                        }
                    }
                }

                // The empty hint and register button appear only when nothing matched outside a
                // search. An empty search result leaves their visibility unchanged, and any match
                // hides them.
                if (filteredProducts.isEmpty() && !searchActive) {
                    emptyItemsMessage.setVisibility(View.VISIBLE);
                    registerItemsButton.setVisibility(View.VISIBLE);
                } else if (!filteredProducts.isEmpty()) {
                    emptyItemsMessage.setVisibility(View.INVISIBLE);
                    registerItemsButton.setVisibility(View.INVISIBLE);
                }

                productsAdapter.notifyDataSetChanged();
            }

            // Read errors are ignored, so the list keeps its last contents.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Must run before the adapter is built, since dateText and timeText are passed into it.
        updateDateTime();

        // The adapter receives the current totals, ids, client name and timestamp as values, so
        // after these change a new adapter must be built to carry them (see the clear button).
        productsAdapter = new ProductSelectionAdapter(
                this, filteredProducts, this, selectedProductsText, productsValueText, productsValue,
                productsCostText, productsCost, tableNumber, accountId, orderId, dateText, timeText, clientName, selectedOrderItems);
        productsListView.setAdapter(productsAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click toggles between name and position search and shows the field. The new
                // mode takes effect on the next text change, which re-runs the query.
                searchActive = true;
                searchByPosition = !searchByPosition;

                productSearchField.setVisibility(View.VISIBLE);
                productSearchField.requestFocus();

                if (searchByPosition) {
                    searchMode = "posicao";
                    productSearchField.setHint("Posição do produto");
                } else {
                    searchMode = "nomeEmMinusculo";
                    productSearchField.setHint("Nome do produto");
                }
            }
        });

        // Both the icon and the name text open the contact section; showContactSection inflates it
        // only the first time.
        editClientNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactSection(FazerPedidoActivity.this);
            }
        });

        clientNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactSection(FazerPedidoActivity.this);
            }
        });

        confirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Direct and ticket sales need at least one item, judged by the selected-products
                // text. Other service types continue through the steps below even with no items.
                if ((serviceType.equals("Venda direta")
                        || serviceType.equals("Venda ficha"))
                        && selectedProductsText.getText().toString().isEmpty()) {
                    Toast.makeText(FazerPedidoActivity.this, "Adicione ao menos um item para " + "confirmar a venda", Toast.LENGTH_LONG).show();
                } else {
                    // Update client
                    if (clientNameField != null) {
                        // The contact fields exist only after showContactSection. A blank name
                        // field keeps the earlier clientName rather than overwriting it with empty
                        // text.
                        if (!clientNameField.getText().toString().trim().isEmpty()) {
                            clientName = TextFieldUtils.getTrimmedText(clientNameField);
                        }
                    }

                    if (clientPhoneField != null) {
                        if (!EmptyFieldCheck.isEmpty2(clientPhoneField)) {
                            // A phone shorter than 14 as counted by TextLengthCounter is treated
                            // as incomplete and cleared, so clientPhone is then read as empty. A
                            // partly typed "(11) 98765-43" has 13 characters; the full mask "(NN)
                            // NNNNN-NNNN" has 15.
                            if (TextLengthCounter.getLength(clientPhoneField) < 14) {
                                clientPhoneField.setText("");
                            }

                            clientPhone = clientPhoneField.getText().toString();
                        }
                    }

                    // Salva nome e celular do cliente na conta da mesa
                    if (serviceType.equals("Mesa")) {
                        // Only table orders copy the name and phone onto the table's account under
                        // 'contas/<accountId>'; nothing is written when the name is empty.
                        if (clientName != null && !clientName.isEmpty()) {
                            DatabaseReference tabReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
                            tabReference.child(accountId).child("nomeCliente").setValue(clientName);
                            tabReference.child(accountId).child("celular").setValue(clientPhone);
                        }
                    }

                    // Initialize with order status configured on general settings
                    for (OrderItem item : selectedOrderItems) {
                        // Direct and ticket sales are "Entregue" at once. Otherwise, items needing
                        // preparation get a preparing status, with a delivery variant for
                        // Delivery. The rest get "Separando produto" for Delivery, or "Aguardando
                        // entrega" unless removerEtapaConfirmarEntrega skips straight to
                        // "Entregue". A drink without preparation on a table order becomes
                        // "Aguardando entrega".
                        item.setNumeroPessoas(peopleCount);

                        if (!serviceType.equals("Venda direta") && !serviceType.equals("Venda ficha")) {
                            if (item.getRequerPreparo().equals("Requer preparo")) {
                                if (!serviceType.equals("Delivery")) {
                                    item.setStatus("Preparando produto");
                                } else {
                                    item.setStatus("Preparando produto delivery");
                                }
                            } else {
                                if(!serviceType.equals("Delivery")) {
                                    if (!AppConfig.removerEtapaConfirmarEntrega) {
                                        item.setStatus("Aguardando entrega");
                                    } else {
                                        item.setStatus("Entregue");
                                    }
                                } else {
                                    item.setStatus("Separando produto");
                                }
                            }
                        } else {
                            item.setStatus("Entregue");
                        }

                        // For a newly started counter, direct or ticket sale, the account tab is
                        // built by createTab from the account id, the matching AppState table and
                        // the client data. This runs inside the item loop, so the tab is written
                        // once per selected item and not at all when no items were chosen.
                        if (startingNewAccount) {
                            if (serviceType.equals("Venda balcão")
                                    || serviceType.equals("Venda direta")
                                    || serviceType.equals("Venda ficha")) {
                                DatabaseReference tabReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");

                                switch (serviceType) {
                                    case "Venda balcão":
                                        Tab counterSaleTab = ProdutosChangeListener.createTab(accountId, "Venda balcão", AppState.counterSaleTable, 1, 0.0, clientName, clientPhone);
                                        tabReference.child(counterSaleTab.getId()).setValue(counterSaleTab);
                                        break;
                                    case "Venda direta":
                                        Tab directSaleTab = ProdutosChangeListener.createTab(accountId, "Venda direta", AppState.directSaleTable, 1, 0.0, clientName, clientPhone);
                                        tabReference.child(directSaleTab.getId()).setValue(directSaleTab);
                                        break;
                                    case "Venda ficha":
                                        Tab chargedSaleTab = ProdutosChangeListener.createTab(accountId, "Venda ficha", AppState.ticketSaleTable, 1, 0.0, clientName, clientPhone);
                                        tabReference.child(chargedSaleTab.getId()).setValue(chargedSaleTab);
                                    default:
                                        break;
                                }
                            }
                        }

                        // Saved only after people count and status are set, so each stored item
                        // carries both.
                        orderSaver.saveItem(item);
                    }

                    // Salva o pedido para impressão remota
                    if (AppConfig.impressoraCentralizada && !printOrderSwitch.isChecked()) {
                        // With a centralized printer and local printing off, the order is queued
                        // under 'pedidoImprimir', keyed by order id plus account id. The short
                        // order id is the last six characters of orderId ("abc123XYZ789" gives
                        // "XYZ789"), so orderId needs at least six characters.
                        PrintOrder printOrder = new PrintOrder(selectedOrderItems,
                                clientName, tableNumber, dateText, timeText, serviceType, accountId, orderId.substring(orderId.length() - 6));
                        DatabaseReference printOrderReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidoImprimir");
                        printOrderReference.child(printOrder.getIdPedido() + printOrder.getIdConta()).setValue(printOrder);
                    }

                    // Local printing needs a configured printer, the switch on, at least one item
                    // and no earlier print from this activity.
                    if (AppConfig.printerConfigured && printOrderSwitch.isChecked() && !orderSentToPrinter) {
                        if(!selectedOrderItems.isEmpty()) {
                            ReceiptPrinter.printDeliveryOrder(
                                    selectedOrderItems, clientName, tableNumber, dateText, timeText,
                                    serviceType, accountId, orderId.substring(orderId.length() - 6), peopleCount);

                            orderSentToPrinter = true;
                        }
                    }

                    // If it is a direct sale, goes to payment
                    if (serviceType.equals("Venda direta")) {
                        // Direct sales continue to payment for the same account with one person.
                        Intent paymentIntent = new Intent(FazerPedidoActivity.this, PagamentoActivity.class);
                        paymentIntent.putExtra("numeroMesa", tableNumber);
                        paymentIntent.putExtra("numeroPessoas", 1);
                        paymentIntent.putExtra("identificadorConta", accountId);
                        paymentIntent.putExtra("tipoAtendimento", serviceType);
                        startActivity(paymentIntent);
                    }

                    // If it is a ticket for charging, goes to payment
                    if (serviceType.equals("Venda ficha")) {
                        // Ticket sales take the same payment route with the same extras.
                        Intent paymentIntent = new Intent(FazerPedidoActivity.this, PagamentoActivity.class);
                        paymentIntent.putExtra("numeroMesa", tableNumber);
                        paymentIntent.putExtra("numeroPessoas", 1);
                        paymentIntent.putExtra("identificadorConta", accountId);
                        paymentIntent.putExtra("tipoAtendimento", serviceType);
                        startActivity(paymentIntent);
                    }

                    // Runs on every path past the empty check, including after PagamentoActivity
                    // has been started.
                    finish();
                }
            }
        });

        cancelProductsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Special order types: cancel empty orders
                if (serviceType.equals("Venda balcão")
                        || serviceType.equals("Venda direta") || serviceType.equals("Venda ficha")) {
                    // Checks if all products were already removed from order
                    if (selectedProductsSummary == null || selectedProductsSummary.isEmpty()) {
                        // For a special sale with nothing left in selectedProductsSummary, the
                        // account is deleted when cancelIfOrderEmpty is set, and accountCleared
                        // records it. The activity then closes without setting a result.
                        selectedProductsText.setText("");
                        if (cancelIfOrderEmpty) {
                            FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas").child(accountId).setValue(null);
                            accountCleared = true;
                        }
                        finish();
                        return;
                    }
                }

                // Every other cancel reports RESULT_CANCELED to the caller.
                Intent cartBackIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, cartBackIntent);
                finish();
            }
        });

        clearProductsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read as "name(quantity)" entries separated by ", ". Each pass takes
                // the first entry up to its ")", removes that text and a leading ", ", parses
                // quantity and name, and searches AppState.items for that name. For "X-Burguer(2),
                // Coca(1)", the first pass takes "X-Burguer(2)" (quantity 2, name "X-Burguer") and
                // leaves "Coca(1)".
                String selectedProductsTextString = selectedProductsText.getText().toString();

                // Percorre cada produto listado no texto do pedido
                while (!selectedProductsTextString.isEmpty()) {
                    int finalIndexOfProduct = selectedProductsTextString.indexOf(")") + 1;
                    // First entry of the text, in the form name(quantity)
                    String substringAfterProductRemoval = selectedProductsTextString.substring(0, finalIndexOfProduct);
                    // Remove the entry from the text
                    selectedProductsTextString = selectedProductsTextString.replace(substringAfterProductRemoval, "");
                    // Remove comma and initial space of name from product
                    if (selectedProductsTextString.indexOf(",") == 0) {
                        // Only the leading ", " is removed, so names that themselves contain
                        // ", " keep it when they are looked up.
                        selectedProductsTextString = selectedProductsTextString.replaceFirst("^, ", "");
                    }
                    int productIndex = 0;
                    int productQuantity = Integer.parseInt(substringAfterProductRemoval.substring(substringAfterProductRemoval.indexOf("(") + 1, substringAfterProductRemoval.indexOf(")")));
                    String productName = substringAfterProductRemoval.substring(0, substringAfterProductRemoval.indexOf("("));
                    // Search for product name in the list
                    while (productIndex < AppState.items.size() && !AppState.items.get(productIndex).getNome().equals(productName)) {
                        productIndex++;
                    }
                }

                // After the loop every order field is reset, and a new order id and timestamp are
                // generated, so items added afterwards form a new order.
                selectedProductsSummary = "";
                selectedOrderItems.clear();
                productsValueText.setText("");
                productsCostText.setText("");
                productsValue = 0;
                productsCost = 0;
                selectedProductsText.setText(selectedProductsSummary);
                orderId = AppUtils.generateCode();
                updateDateTime();
                // A new adapter is needed because the old one still holds the totals, order id and
                // timestamp it was built with.
                productsAdapter = new ProductSelectionAdapter(
                        FazerPedidoActivity.this, filteredProducts, FazerPedidoActivity.this, selectedProductsText, productsValueText, productsValue,
                        productsCostText, productsCost, tableNumber, accountId, orderId, dateText, timeText, clientName, selectedOrderItems);
                productsListView.setAdapter(productsAdapter);
            }
        });

        productSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cSequence, int startIndex, int textLength, int afterIndex) {}

            @Override
            public void onTextChanged(CharSequence cSequence, int startIndex, int textLength, int afterIndex) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit detaches the shared listener and re-attaches it. A non-empty field
                // uses the current searchMode ordering and a new searchText. An empty field clears
                // searchText and orders by position, returning to spinner or unfiltered results.
                if (productsListener != null) {
                    productsQuery.removeEventListener(productsListener);
                }

                // Stays true even after the field is emptied, so an empty result no longer brings
                // back the register hint.
                searchActive = true;

                if (!EmptyFieldCheck.isEmpty2(productSearchField)) {
                    productsQuery = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");
                    searchText = productSearchField.getText().toString();
                    productsQuery.orderByChild(searchMode).addValueEventListener(productsListener);
                } else {
                    searchText = "";
                    productsQuery = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");
                    productsQuery.orderByChild("posicao").addValueEventListener(productsListener);
                }

                // Moves the category spinner back to its first entry, which is "Todas as
                // categorias" when the spinner was populated.
                categorySpinner.setSelection(0);
            }
        });

        registerItemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                // Opens the product registration screen and closes this one, dropping the order in
                // progress.
                startActivity(new Intent(FazerPedidoActivity.this, ProdutosActivity.class));
                finish();
            }
        });

        barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productSearchField.setVisibility(View.VISIBLE);

                // Configura e inicia a leitura do código de barras pela câmera 0
                IntentIntegrator integrator = new IntentIntegrator(FazerPedidoActivity.this);
                // Accepts every barcode format and asks for camera 0; the result comes back
                // through onActivityResult.
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.addExtra("PROMPT_MESSAGE", "Posicione o código de barras para leitura");
                integrator.addExtra("SCAN_CAMERA_ID", 0);
                integrator.initiateScan();
            }
        });

        printOrderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a printer, the icon follows the switch, and the choice is persisted under
                // "Imprimir pedido" in "preferencias.properties"; commit writes synchronously.
                // AppConfig.printOrder is updated as well, and onCreate reads it to set the switch
                // next time.
                if (AppConfig.printerConfigured) {
                    if (printOrderSwitch.isChecked()) {
                        printerStatusIcon.setImageResource(R.drawable.ic_baseline_print_24_enabled);
                    } else {
                        printerStatusIcon.setImageResource(R.drawable.ic_baseline_print_disabled_24);
                    }

                    // Add order printing options to shared app preferences
                    SharedPreferences preferences = getSharedPreferences("preferencias.properties",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("Imprimir pedido", printOrderSwitch.isChecked());
                    preferencesEditor.commit();

                    AppConfig.printOrder = printOrderSwitch.isChecked();
                } else {
                    // Without a printer, the switch is forced back off and a message explains why.
                    Toast.makeText(FazerPedidoActivity.this, "Impressora não configurada",
                            Toast.LENGTH_SHORT).show();
                    printerStatusIcon.setImageResource(R.drawable.ic_baseline_print_disabled_24);
                    printOrderSwitch.setChecked(false);
                }
            }
        });

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                // Choosing a category re-attaches the listener, either ordered by position or
                // limited to that category's products. The listener then applies the combined
                // category and type rules to whatever arrives.
                selectedCategory = spinner.getItemAtPosition(position).toString();
                productsQuery.removeEventListener(productsListener);

                if (selectedCategory.equals("Todas as categorias")) {
                    productsQuery.orderByChild("posicao").addValueEventListener(productsListener);
                } else {
                    productsQuery.orderByChild("categoria").equalTo(selectedCategory).addValueEventListener(productsListener);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        productTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                selectedType = spinner.getItemAtPosition(position).toString();
                productsQuery.removeEventListener(productsListener);

                if (selectedType.equals("Todos")) {
                    productsQuery.orderByChild("posicao").addValueEventListener(productsListener);
                } else {
                    productsQuery.orderByChild("tipoProduto").equalTo(selectedType).addValueEventListener(productsListener);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Inflates the client contact section once per activity, guarded by contactView, and inserts
     * it before the parent's last child; with an empty parent, index -1 appends it. Fields are
     * looked up only after insertion, because findViewById searches the activity's hierarchy. The
     * fields are prefilled from clientName and clientPhone, and the phone field gets the "(NN)
     * NNNNN-NNNN" mask.
     */
    public static void showContactSection(final FazerPedidoActivity fazerPedidoActivity) {
        if (fazerPedidoActivity.contactView == null) {
            LayoutInflater inflater = (LayoutInflater) fazerPedidoActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fazerPedidoActivity.contactView = inflater.inflate(R.layout.layout_dados_contato_cliente, null);
            fazerPedidoActivity.parentLayout.addView(fazerPedidoActivity.contactView, fazerPedidoActivity.parentLayout.getChildCount() - 1);

            // Campos da seção de dados para contatar o cliente
            fazerPedidoActivity.clientNameField = fazerPedidoActivity.findViewById(R.id.et_nome_cliente);
            fazerPedidoActivity.clientPhoneField = fazerPedidoActivity.findViewById(R.id.et_celular_cliente);
            fazerPedidoActivity.saveContactButton = fazerPedidoActivity.findViewById(R.id.ib_salvar_dados_contato_cliente);
            fazerPedidoActivity.lookupContactButton = fazerPedidoActivity.findViewById(R.id.ib_consultar_dados_contato_cliente);

            PhoneMask phoneMask = new PhoneMask("(NN) NNNNN-NNNN");
            fazerPedidoActivity.clientPhoneField.addTextChangedListener(new MaskTextWatcher(fazerPedidoActivity.clientPhoneField, phoneMask));
            Toast.makeText(fazerPedidoActivity, "Informe o nome e o número de WhatsApp do cliente",
                    Toast.LENGTH_SHORT).show();
            fazerPedidoActivity.clientNameField.requestFocus();

            if (fazerPedidoActivity.clientName != null
                    && !fazerPedidoActivity.clientName.isEmpty()) {
                fazerPedidoActivity.clientNameField.setText(fazerPedidoActivity.clientName);
            }

            if (fazerPedidoActivity.clientPhone != null
                    && !fazerPedidoActivity.clientPhone.isEmpty()) {
                fazerPedidoActivity.clientPhoneField.setText(fazerPedidoActivity.clientPhone);
            }

            // Novo on click listener com os campos reinicializados
            fazerPedidoActivity.lookupContactButton.setOnClickListener(new OpenConsultarClienteListener(fazerPedidoActivity));
            fazerPedidoActivity.saveContactButton.setOnClickListener(new FazerPedidoClickListener(fazerPedidoActivity));
        }
    }

    /**
     * One Date feeds both strings, so date and time describe the same instant; "HH" gives 24-hour
     * time and "yy" a two-digit year.
     */
    public final void updateDateTime() {
        Date currentDate = new Date();
        dateText = DateFormatter.format("dd-MM-yy", currentDate);
        timeText = DateFormatter.format("HH:mm:ss", currentDate);
    }

    /**
     * Called with a RadioButton. When it is checked, the shared listener is detached and
     * re-attached to a query for that type; an unchecked button leaves the current query in place.
     * selectedType is not set here: with the radio group shown, categoryFilterEnabled is false, so
     * the listener passes every active product the query returns.
     */
    public void definirTipoProdutoConsulta(View view) {
        // boolean que indica se o widget foi marcado
        boolean marcado = ((RadioButton) view).isChecked();
        if (marcado) {
            productsQuery.removeEventListener(productsListener);
        }

        // Verifica qual o widget foi clicado
        switch (view.getId()) {
            case R.id.rb_tipo_todos:
                if (marcado) {
                    productsQuery.orderByChild("posicao").addValueEventListener(productsListener);
                }
                break;
            case R.id.rb_tipo_comida:
                if (marcado) {
                    productsQuery.orderByChild("tipoProduto").equalTo("Comida").addValueEventListener(productsListener);
                }
                break;
            case R.id.rb_tipo_bebida:
                if (marcado) {
                    String finalSubstring = "Bebida"+'\uf8ff';

                    productsQuery.orderByChild("tipoProduto").startAt("Bebida").endAt(finalSubstring).addValueEventListener(productsListener);
                }
                break;
            case R.id.rb_tipo_bebida_alcoolica:
                if (marcado) {
                    productsQuery.orderByChild("tipoProduto").equalTo("Bebida alcoólica").addValueEventListener(productsListener);
                }
                break;
            case R.id.rb_tipo_outros:
                if (marcado) {
                    productsQuery.orderByChild("tipoProduto").equalTo("Outros").addValueEventListener(productsListener);
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Results with this request code are parsed by IntentIntegrator as scan results; null
        // contents means the scan was cancelled.
        if(requestCode == 49374) {
            final IntentResult resultadoLeituraQrCode = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (resultadoLeituraQrCode != null) {
                final String resultadoLeitura = resultadoLeituraQrCode.getContents();

                if (resultadoLeitura != null) {
                    // Busca o produto cadastrado com o código de barras lido
                    FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos").orderByChild("codigoDeBarra").equalTo(resultadoLeitura).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The lookup runs once, and if several products share the barcode, the
                            // last child read wins. A match is written into the search field by
                            // name, which fires the search watcher with the current searchMode. In
                            // position mode the name does not parse as a number, so every active
                            // product is listed.
                            Produto productReference = null;
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                productReference = snapshot.getValue(Produto.class);
                            }

                            if (selectedProductsSummary == null) {
                                selectedProductsSummary = "";
                            }

                            if (productReference != null) {
                                productSearchField.setText(productReference.getNome());
                            } else {
                                Toast.makeText(FazerPedidoActivity.this, "Item não encontrado", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                } else {
                    Toast.makeText(this, "Leitura de QR Code cancelada", Toast.LENGTH_SHORT).show();
                }

                // Set whether or not a product was found, so an empty result keeps the register
                // hint hidden.
                searchActive = true;
            }
        } else if(requestCode == 500){
            // Code 500 brings back a chosen client whose name and phone fill the contact fields;
            // those fields must already exist, so this expects the contact section to have been
            // opened.
            if(resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if(extras != null) {
                    selectedClient = extras.getParcelable("clienteSelecionado");

                    clientNameField.setText(selectedClient.getNome());
                    clientPhoneField.setText(selectedClient.getCelular());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Attaches the listener ordered by position each time the activity starts, and onStop detaches
     * it. The establishment id is checked again here, and the references and OrderStatusService
     * are rebuilt when the id had to be loaded.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // Init necessary objects
        productsQuery.orderByChild("posicao").addValueEventListener(productsListener);

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            // comando para obter o contexto da aplicação, não a activity
            AppUtils.loadEstablishmentId(getApplicationContext());
            productsQuery = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");
            orderReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
            productReferences = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");
            orderSaver = new OrderStatusService();
        }

        if (serviceType.equals("Venda balcão")
                && selectedProductsText.getText().toString().isEmpty()
                && cancelIfOrderEmpty
                && accountCleared) {
        }

        if (serviceType.equals("Venda direta")
                && selectedProductsText.getText().toString().isEmpty()
                && cancelIfOrderEmpty
                && accountCleared) {
        }

        if (serviceType.equals("Venda ficha")
                && selectedProductsText.getText().toString().isEmpty()
                && cancelIfOrderEmpty
                && accountCleared) {
        }

        if (serviceType.equals("Venda ficha")
                && !selectedProductsText.getText().toString().isEmpty()) {
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Remove real-time listener events
        productsQuery.orderByChild("posicao").removeEventListener(productsListener);

        // Resetting makes the next search button click select name search again.
        searchByPosition = true;
    }


    /**
     * Back is consumed with a reminder, so the order can only be left through confirm or cancel.
     * Other keys return false without reaching the superclass handler.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Impede o fechamento da Activity inesperadamente,
        // forçando o usuário a confirmar o pedido ou cancelá-lo

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "Confirme ou cancele o pedido", Toast.LENGTH_LONG).show();

            return true;
        }

        return false;
    }
}
