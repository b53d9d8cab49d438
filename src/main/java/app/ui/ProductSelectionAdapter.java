/*
 * List adapter for picking products into an order: each row shows a product's name, price, type
 * icon, stock warning and photo when it has one, with add, remove, photo and observation buttons.
 * The click handlers keep three pieces of state in step: the text summary mTotalResultado in the
 * form "Nome(n), Nome(n)", the running sale and cost totals, and the orderItems list of OrderItem
 * records. Adding a unit-priced product appends or increments its summary entry, adds its price
 * and cost, and creates or updates its OrderItem. Removing reverses this and drops the record at
 * zero. Weighted products cannot be added twice; their first add opens a weight or volume dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import app.order.print.OrderItem;
import app.order.print.Produto;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.ItemCount;
import app.data.FirebaseProvider;
import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;
import helper.KeyboardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class ProductSelectionAdapter extends ArrayAdapter<Produto> {
    /**
     * Product bound by the most recent getView call.
     */
    public Produto current;
    /**
     * Builder for the photo dialog, kept from the last photo click.
     */
    public AlertDialog.Builder mBuilderTelefone;
    public ArrayList<String> itens2;
    public ImageView foto;
    /**
     * OrderItem created by the latest addOrderItem call.
     */
    public OrderItem current_orderItem;
    /**
     * Product of the row whose button was pressed last; each click handler sets it from
     * produtos.get(i) before doing anything else.
     */
    public Produto current_2;
    public Locale locale;
    public Activity activity;
    public Context context;
    public ArrayList<Produto> produtos;
    /**
     * Order date, time, table number, account id and order id, copied into every OrderItem built
     * by addOrderItem.
     */
    public String datapedido;
    public String horapedido;
    public int numerodemesa;
    public String idconta;
    public String id;
    /**
     * Label showing the summary text; it is rewritten after every add and remove that changes the
     * summary.
     */
    public TextView itens;
    public TextView txtValorTotal;
    public TextView txtValorTotalCusto;
    /**
     * Running sale and cost totals, shown with two decimals in txtValorTotal and
     * txtValorTotalCusto.
     */
    public double mTotalCompra;
    public double mTotalCusto;
    /**
     * Selection summary in the form "Nome(n), Nome(n)"; counts are read from and written to this
     * text by string search, so it must stay in step with orderItems.
     */
    public String mTotalResultado;
    public String nomeCliente;
    /**
     * List supplied by the caller and changed in place: one OrderItem per selected product id,
     * added on first pick and removed when the row's count reaches zero.
     */
    public ArrayList<OrderItem> orderItems;

    /**
     * Stores the order context (account id str, order id str2, table number i, date str3, time
     * str4, customer name str5) that addOrderItem copies into every new OrderItem, plus the three
     * labels the handlers rewrite. d and d2 seed the sale and cost totals that each add and remove
     * click adjusts.
     */
    public ProductSelectionAdapter(Context context, ArrayList<Produto> arrayList, Activity activity, TextView textView, TextView textView2, double d, TextView textView3, double d2, int i, String str, String str2, String str3, String str4, String str5, ArrayList<OrderItem> arrayList2) {
        super(context, 0, arrayList);
        FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
        // The pt-BR locale makes every "%.2f" amount use a decimal comma, so 12.5 is shown as
        // "12,50".
        Locale locale = new Locale("pt", "BR");
        this.locale = locale;
        this.activity = activity;
        this.context = context;
        this.produtos = arrayList;
        FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("produtos");
        this.datapedido = str3;
        this.horapedido = str4;
        this.numerodemesa = i;
        this.idconta = str;
        this.id = str2;
        this.itens = textView;
        this.txtValorTotal = textView2;
        this.txtValorTotalCusto = textView3;
        this.mTotalCompra = d;
        this.mTotalCusto = d2;
        // The summary starts from whatever text the items label already shows, and the handlers
        // edit it by string search, so that text must follow the "Nome(n), Nome(n)" form.
        this.mTotalResultado = textView.getText().toString();
        this.nomeCliente = str5;
        this.orderItems = arrayList2;
        if (this.mTotalResultado == null) {
            this.mTotalResultado = "";
        }
    }

    /**
     * Builds a new OrderItem for produto with quantity i, copying the adapter's order context and
     * the product's catalogue fields, then appends it to orderItems and leaves current_orderItem
     * pointing at it. New items start with status "Aguardando confirmação" and empty observations.
     */
    public static void addOrderItem(ProductSelectionAdapter adapter, Produto produto, int i) {
        OrderItem orderItem = new OrderItem();
        adapter.current_orderItem = orderItem;
        orderItem.setId(adapter.id);
        adapter.current_orderItem.setIdItem(produto.getId());
        adapter.current_orderItem.setIdConta(adapter.idconta);
        adapter.current_orderItem.setNumeroMesa(adapter.numerodemesa);
        adapter.current_orderItem.setFoto(produto.isFoto());
        adapter.current_orderItem.setQuantidade(i);
        adapter.current_orderItem.setItem(produto.getNome());
        adapter.current_orderItem.setBebidaComida(produto.getTipoProduto());
        adapter.current_orderItem.setBebidaAlcoolica(produto.isBebidaAlcoolica());
        adapter.current_orderItem.setStatus("Aguardando confirmação");
        // The employee name is taken from AppState.establishmentId and the employee id from
        // AppState.cashierId, both read at the moment the item is built.
        adapter.current_orderItem.setNomeFuncionario(AppState.establishmentId);
        adapter.current_orderItem.setIdFuncionario(AppState.cashierId);
        adapter.current_orderItem.setHoraPedido(adapter.horapedido);
        adapter.current_orderItem.setDataPedido(adapter.datapedido);
        adapter.current_orderItem.setRequerPreparo(produto.getRequerPreparo());
        adapter.current_orderItem.setObservacoes("");
        adapter.current_orderItem.setCategoria(produto.getCategoria());
        adapter.current_orderItem.setIdCategoria(produto.getIdCategoria());
        adapter.current_orderItem.setNomeCliente(adapter.nomeCliente);
        // Weight and unit type are kept only for weighted products; others get weight 0.0 and an
        // empty unit.
        if (produto.isCobrancaPorPeso()) {
            adapter.current_orderItem.setPeso(produto.getPeso());
            adapter.current_orderItem.setCobrancaPorPeso(true);
            adapter.current_orderItem.setTipoUnidade(produto.getCobrancaUnidade());
        } else {
            adapter.current_orderItem.setPeso(0.0d);
            adapter.current_orderItem.setCobrancaPorPeso(false);
            adapter.current_orderItem.setTipoUnidade("");
        }
        // Weighted total is weight × unit price × quantity: at 50.00 per unit with getPeso()
        // returning 0.4 and quantity 1, the value is 0.4 × 50.00 × 1 = 20.00. Cost follows the
        // same formula.
        if (produto.isCobrancaPorPeso()) {
            adapter.current_orderItem.setValorUnitario(produto.getValor());
            adapter.current_orderItem.setCustoUnitario(produto.getCusto());
            OrderItem orderItem2 = adapter.current_orderItem;
            double valorUnitario = orderItem2.getValorUnitario();
            double quantidade = adapter.current_orderItem.getQuantidade();
            orderItem2.setValorTotal(produto.getPeso() * (valorUnitario * quantidade));
            OrderItem orderItem3 = adapter.current_orderItem;
            double custoUnitario = orderItem3.getCustoUnitario();
            double quantidade2 = adapter.current_orderItem.getQuantidade();
            orderItem3.setCustoTotal(produto.getPeso() * (custoUnitario * quantidade2));
        } else {
            // Unit-priced total is price × quantity, e.g. 12.50 × 2 = 25.00; cost is computed the
            // same way.
            adapter.current_orderItem.setValorUnitario(produto.getValor());
            adapter.current_orderItem.setCustoUnitario(produto.getCusto());
            OrderItem orderItem4 = adapter.current_orderItem;
            double valorUnitario2 = orderItem4.getValorUnitario();
            double quantidade3 = adapter.current_orderItem.getQuantidade();
            orderItem4.setValorTotal(valorUnitario2 * quantidade3);
            OrderItem orderItem5 = adapter.current_orderItem;
            double custoUnitario2 = orderItem5.getCustoUnitario();
            double quantidade4 = adapter.current_orderItem.getQuantidade();
            orderItem5.setCustoTotal(custoUnitario2 * quantidade4);
        }
        // The record goes into the caller-supplied list in place, the same list that containsItem
        // and updateItemQuantity search.
        adapter.orderItems.add(adapter.current_orderItem);
    }

    // Fills itens2 with the item names of the summary, without their "(n)" counts.
    public final void parseItemsSummary() {
        String str = this.mTotalResultado;
        if (str == null) {
            str = "";
        }
        // Every "(digits)" count is stripped first, so "Suco(2), Pão(1)" becomes "Suco, Pão",
        // which the loop splits into ["Suco", "Pão"]. An empty summary gives an empty list.
        String replaceAll = str.replaceAll("\\([0-9]+\\)", "");
        this.itens2 = new ArrayList<>();
        while (!replaceAll.isEmpty()) {
            if (replaceAll.contains(",")) {
                String substring = replaceAll.substring(0, replaceAll.indexOf(","));
                this.itens2.add(substring);
                // After a name is taken up to the first comma, the name and then the ", "
                // separator are cut from the front, so ", Pão" becomes "Pão" for the next pass.
                replaceAll = replaceAll.replaceFirst(substring, "");
                if (replaceAll.startsWith(",")) {
                    replaceAll = replaceAll.replaceFirst(", ", "");
                }
            } else {
                this.itens2.add(replaceAll);
                replaceAll = "";
            }
        }
    }

    /**
     * Linear search of orderItems by product id that stops at the first match. str must be
     * non-null, and an empty list gives false.
     */
    public final boolean containsItem(String str) {
        Iterator<OrderItem> it = this.orderItems.iterator();
        while (it.hasNext()) {
            if (str.equals(it.next().getIdItem())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets quantity i on every OrderItem whose item id matches produto and recomputes its totals
     * as unit price × i and unit cost × i, e.g. 8.00 × 3 = 24.00. No weight factor is applied
     * here, and nothing changes when no item matches.
     */
    public final void updateItemQuantity(Produto produto, int i) {
        Iterator<OrderItem> it = this.orderItems.iterator();
        while (it.hasNext()) {
            OrderItem next = it.next();
            if (next.getIdItem().equals(produto.getId())) {
                next.setQuantidade(i);
                double valor = produto.getValor();
                double d = i;
                next.setValorTotal(valor * d);
                double custo = produto.getCusto();
                next.setCustoTotal(custo * d);
            }
        }
    }

    /**
     * Builds a fresh row for position i on every call without reusing the recycled view argument,
     * so each row's holder and click listeners are new and bound to this position.
     */
    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.lista_selecao_produto, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder();
        itemViewHolder.tvNome = (TextView) inflate.findViewById(R.id.tv_list_nome_produto);
        itemViewHolder.tvDescricao = (TextView) inflate.findViewById(R.id.tv_list_descricao_produto);
        itemViewHolder.tvValor = (TextView) inflate.findViewById(R.id.tv_list_valor_produto);
        itemViewHolder.ivAdicionar = (ImageView) inflate.findViewById(R.id.iv_adicionar_produto);
        itemViewHolder.ivRemover = (ImageView) inflate.findViewById(R.id.iv_remover_produto);
        itemViewHolder.tvQuantidade = (TextView) inflate.findViewById(R.id.tv_quantidade_produto);
        itemViewHolder.tvAvisoEstoqueVazio = (TextView) inflate.findViewById(R.id.tv_aviso_estoque_vazio);
        itemViewHolder.ivFoto = (ImageView) inflate.findViewById(R.id.iv_foto_produto_selecionar);
        itemViewHolder.ivTipoProduto = (ImageView) inflate.findViewById(R.id.iv_tipo_produto_selecao_produtos);
        itemViewHolder.ivServeNPessoas = (ImageView) inflate.findViewById(R.id.iv_serve_n_pessoas_selecao_produtos);
        itemViewHolder.tvServeNPessoas = (TextView) inflate.findViewById(R.id.tv_serve_n_pessoas_selecao_produtos);
        itemViewHolder.ivObservacoes = (ImageView) inflate.findViewById(R.id.iv_adicionar_observacoes);
        ArrayList<Produto> arrayList = this.produtos;
        // current is shared by every getView call and changes as other rows are drawn, so the
        // click handlers below re-read produtos.get(i) into current_2 instead of using it.
        this.current = arrayList.get(i);
        itemViewHolder.tvNome.setText(this.current.getNome());
        itemViewHolder.tvDescricao.setText(this.current.getDescricao());
        StringBuilder a = new StringBuilder();
        // The unit suffix is " / l" only for "Litro"; any other unit, or null, gives " / kg". The
        // suffix is shown only when the product is charged by weight, e.g. "R$ 39,90 / kg".
        if (this.current.getCobrancaUnidade() == null || !this.current.getCobrancaUnidade().equals("Litro")) {
            a.append(" / kg");
        } else {
            a.append(" / l");
        }
        String sb = !this.current.isCobrancaPorPeso() ? "" : a.toString();
        itemViewHolder.tvValor.setText("R$ " + String.format(this.locale, "%.2f", Double.valueOf(this.current.getValor())) + sb);
        String tipoProduto = this.current.getTipoProduto();
        boolean isBebidaAlcoolica = this.current.isBebidaAlcoolica();
        // c picks the type icon: 0 for "Bebida alcoólica", 1 for "Bebida", 2 for "Comida", and it
        // keeps its initial value for any other text. Each hash test is confirmed with equals, so
        // only exact, case-sensitive matches count. getTipoProduto() must not be null here.
        char c = 65535;
        int hashCode = tipoProduto.hashCode();
        if (hashCode != 469648286) {
            if (hashCode != 1985823207) {
                if (hashCode == 2024015269 && tipoProduto.equals("Comida")) {
                    c = 2;
                }
            } else if (tipoProduto.equals("Bebida")) {
                c = 1;
            }
        } else if (tipoProduto.equals("Bebida alcoólica")) {
            c = 0;
        }
        if (c == 0) {
            itemViewHolder.ivTipoProduto.setImageResource(R.drawable.bebida_alcoolica_icon);
        } else if (c == 1) {
            // A plain "Bebida" still gets the alcoholic icon when the product's alcohol flag is
            // set.
            if (!isBebidaAlcoolica) {
                itemViewHolder.ivTipoProduto.setImageResource(R.drawable.bebida_icon);
            } else {
                itemViewHolder.ivTipoProduto.setImageResource(R.drawable.bebida_alcoolica_icon);
            }
        } else if (c != 2) {
            // Resource id 0 clears the icon for unknown types.
            itemViewHolder.ivTipoProduto.setImageResource(0);
        } else {
            itemViewHolder.ivTipoProduto.setImageResource(R.drawable.comida_icon);
        }
        // The empty-stock warning applies only to products marked "Não requer preparo" whose stock
        // is exactly zero, counted in units or kg depending on the charging mode. It hides the
        // add, remove and quantity controls so the product cannot be picked from this row.
        // Products that need preparation stay selectable at zero stock.
        if ((!this.current.isCobrancaPorPeso() && this.current.getQuantidade() == 0 && this.current.getRequerPreparo().equals("Não requer preparo")) || (this.current.isCobrancaPorPeso() && this.current.getQuantidadeKg() == 0.0d && this.current.getRequerPreparo().equals("Não requer preparo"))) {
            itemViewHolder.tvAvisoEstoqueVazio.setVisibility(View.VISIBLE);
            itemViewHolder.ivAdicionar.setVisibility(View.INVISIBLE);
            itemViewHolder.ivRemover.setVisibility(View.INVISIBLE);
            itemViewHolder.tvQuantidade.setVisibility(View.INVISIBLE);
        }
        // Serving size is shown only for "Comida"; other types hide both the icon and the number.
        if (this.current.getTipoProduto().equals("Comida")) {
            itemViewHolder.tvServeNPessoas.setText("" + this.current.getServeNPessoas());
            itemViewHolder.tvServeNPessoas.setVisibility(View.VISIBLE);
            itemViewHolder.ivServeNPessoas.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tvServeNPessoas.setVisibility(View.INVISIBLE);
            itemViewHolder.ivServeNPessoas.setVisibility(View.INVISIBLE);
        }
        if (this.current.isFoto()) {
            // Photos are read from Firebase Storage under barelanchonete, then the establishment
            // id, fotosProdutos and the product id. The photo click handler loads the same path.
            StorageReference fotoRef = FirebaseProvider.getStorage().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos").child(this.current.getId());
            Glide.with(this.activity).load(fotoRef).into(itemViewHolder.ivFoto);
        }
        // produto and str are snapshots for this bind only; the click handlers read the live
        // fields instead, because mTotalResultado changes after every add or remove.
        final Produto produto = this.current;
        final String str = this.mTotalResultado;
        parseItemsSummary();
        // An already selected row shows its current count and the observations button. Any product
        // present in orderItems must also have a "Nome(" entry in the summary for this lookup.
        if (containsItem(produto.getId())) {
            // The quantity is the number inside "Nome(n)" in the summary.
            String substring = str.substring(str.indexOf(produto.getNome() + "("));
            // For "Suco(2), Pão(3)" and product "Pão", the search gives "Pão(3)", cutting at ")"
            // gives "Pão(3", and skipping the name plus "(" leaves "3".
            String replace = substring.substring(0, substring.indexOf(")")).substring(produto.getNome().length() + 1);
            itemViewHolder.tvQuantidade.setText(replace);
            itemViewHolder.ivObservacoes.setVisibility(View.VISIBLE);
        }
        // Opens a dialog titled with the product name that shows its photo from the same Storage
        // path; the Ok button's listener does nothing. The builder is stored in mBuilderTelefone,
        // then show is called on it.
        itemViewHolder.ivFoto.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                ProductSelectionAdapter productSelectionAdapter = ProductSelectionAdapter.this;
                productSelectionAdapter.current_2 = productSelectionAdapter.produtos.get(i);
                ProductSelectionAdapter productSelectionAdapter2 = ProductSelectionAdapter.this;
                String nome = productSelectionAdapter2.current_2.getNome();
                String id = ProductSelectionAdapter.this.current_2.getId();
                View inflate = productSelectionAdapter2.activity.getLayoutInflater().inflate(R.layout.layout_detalhe_produto, null);
                productSelectionAdapter2.foto = (ImageView) inflate.findViewById(R.id.iv);
                StorageReference fotoRef = FirebaseProvider.getStorage().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos").child(id);
                Glide.with(productSelectionAdapter2.activity).load(fotoRef).into(productSelectionAdapter2.foto);
                AlertDialog.Builder builder = new AlertDialog.Builder(productSelectionAdapter2.context);
                productSelectionAdapter2.mBuilderTelefone = builder;
                builder.setTitle(nome);
                builder.setView(inflate);
                builder.setPositiveButton("Ok", new NoOpDialogListener());
                ProductSelectionAdapter.this.mBuilderTelefone.show();
            }
        });
        // Asks for free-text observations for this row's product. Input type 16385 is a text field
        // with sentence capitalisation. Ok passes the adapter, the field and the product to
        // ObservacaoClickListener2, and Cancelar does nothing.
        itemViewHolder.ivObservacoes.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                ProductSelectionAdapter productSelectionAdapter = ProductSelectionAdapter.this;
                productSelectionAdapter.current_2 = productSelectionAdapter.produtos.get(i);
                ProductSelectionAdapter productSelectionAdapter2 = ProductSelectionAdapter.this;
                Produto produto2 = productSelectionAdapter2.current_2;
                AlertDialog.Builder builder = new AlertDialog.Builder(productSelectionAdapter2.activity);
                builder.setTitle("Observações");
                builder.setMessage("Adicione a(s) observação(ões) na linha abaixo:");
                EditText editText = new EditText(productSelectionAdapter2.activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                builder.setView(editText);
                editText.setInputType(16385);
                editText.setLayoutParams(layoutParams);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton("Ok", new ObservacaoClickListener2(productSelectionAdapter2, editText, produto2));
                builder.setNegativeButton("Cancelar", new NoOpDialogListener());
                builder.show();
            }
        });
        // Adds one unit of this row's product. A product not yet in orderItems is either added
        // directly with count 1 or, when charged by weight, sent to a weight or volume dialog. A
        // weighted product already present is refused with a toast, and a unit-priced product
        // already present has its count raised by one.
        itemViewHolder.ivAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                ProductSelectionAdapter productSelectionAdapter = ProductSelectionAdapter.this;
                productSelectionAdapter.current_2 = productSelectionAdapter.produtos.get(i);
                KeyboardUtil.hideKeyboard(ProductSelectionAdapter.this.activity);
                ProductSelectionAdapter productSelectionAdapter2 = ProductSelectionAdapter.this;
                if (!productSelectionAdapter2.containsItem(productSelectionAdapter2.current_2.getId())) {
                    if (!ProductSelectionAdapter.this.current_2.isCobrancaPorPeso()) {
                        // The ", " separator is added only after an existing entry, so adding
                        // "Pão" to "" gives "Pão(1)", and adding it to "Suco(2)" gives "Suco(2),
                        // Pão(1)".
                        if (ProductSelectionAdapter.this.mTotalResultado.equals("")) {
                            ProductSelectionAdapter productSelectionAdapter3 = ProductSelectionAdapter.this;
                            productSelectionAdapter3.mTotalResultado = productSelectionAdapter3.mTotalResultado.concat(ProductSelectionAdapter.this.current_2.getNome() + "(1)");
                        } else {
                            ProductSelectionAdapter productSelectionAdapter4 = ProductSelectionAdapter.this;
                            productSelectionAdapter4.mTotalResultado = productSelectionAdapter4.mTotalResultado.concat(", " + ProductSelectionAdapter.this.current_2.getNome() + "(1)");
                        }
                        ProductSelectionAdapter productSelectionAdapter5 = ProductSelectionAdapter.this;
                        // The totals grow by one unit's price and cost, e.g. 25.00 plus 12.50
                        // gives 37.50, and all three labels are rewritten from the new state.
                        productSelectionAdapter5.mTotalCompra = productSelectionAdapter5.current_2.getValor() + productSelectionAdapter5.mTotalCompra;
                        ProductSelectionAdapter productSelectionAdapter6 = ProductSelectionAdapter.this;
                        productSelectionAdapter6.mTotalCusto = productSelectionAdapter6.current_2.getCusto() + productSelectionAdapter6.mTotalCusto;
                        ProductSelectionAdapter.this.itens.setText(ProductSelectionAdapter.this.mTotalResultado);
                        ProductSelectionAdapter.this.txtValorTotal.setText(String.format(ProductSelectionAdapter.this.locale, "%.2f", Double.valueOf(ProductSelectionAdapter.this.mTotalCompra)));
                        ProductSelectionAdapter.this.txtValorTotalCusto.setText(String.format(ProductSelectionAdapter.this.locale, "%.2f", Double.valueOf(ProductSelectionAdapter.this.mTotalCusto)));
                        itemViewHolder.tvQuantidade.setText("1");
                        ProductSelectionAdapter productSelectionAdapter7 = ProductSelectionAdapter.this;
                        // The quantity label was just set to "1", so the new OrderItem gets
                        // quantity 1.
                        ProductSelectionAdapter.addOrderItem(productSelectionAdapter7, productSelectionAdapter7.current_2, Integer.parseInt(itemViewHolder.tvQuantidade.getText().toString()));
                    } else if (ProductSelectionAdapter.this.current_2.getCobrancaUnidade() == null || !ProductSelectionAdapter.this.current_2.getCobrancaUnidade().equals("Litro")) {
                        itemViewHolder.tvQuantidade.setText("1");
                        ProductSelectionAdapter productSelectionAdapter8 = ProductSelectionAdapter.this;
                        Produto produto2 = productSelectionAdapter8.current_2;
                        AlertDialog.Builder pesoBuilder = new AlertDialog.Builder(productSelectionAdapter8.activity);
                        pesoBuilder.setTitle("Informe o peso (g)");
                        pesoBuilder.setMessage("Toque na linha abaixo e digite o peso para cálculo do valor a ser cobrado.\n\nExemplo: para informar 1 kg e 400 gramas, digite: 1400.");
                        EditText editText2 = new EditText(productSelectionAdapter8.activity);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -1);
                        pesoBuilder.setView(editText2);
                        // Input type 2 is the number class, which opens a numeric keyboard for
                        // entries like the 1400 example for 1 kg and 400 g.
                        editText2.setInputType(2);
                        editText2.setLayoutParams(layoutParams2);
                        pesoBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        pesoBuilder.setPositiveButton("Ok", new PesoConfirmListener(productSelectionAdapter8, editText2, produto2));
                        pesoBuilder.setCancelable(false);
                        pesoBuilder.show();
                    } else {
                        // Products sold by the litre take the same path, with a millilitre prompt
                        // and the same PesoConfirmListener.
                        itemViewHolder.tvQuantidade.setText("1");
                        ProductSelectionAdapter productSelectionAdapter9 = ProductSelectionAdapter.this;
                        Produto produto3 = productSelectionAdapter9.current_2;
                        AlertDialog.Builder volumeBuilder = new AlertDialog.Builder(productSelectionAdapter9.activity);
                        volumeBuilder.setTitle("Informe a quantidade (ml)");
                        volumeBuilder.setMessage("Toque na linha abaixo e digite a quantidade de ml para cálculo do valor a ser cobrado.\n\nExemplo: para informar 1 l e 200 ml, digite: 1200.");
                        EditText editText3 = new EditText(productSelectionAdapter9.activity);
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
                        volumeBuilder.setView(editText3);
                        editText3.setInputType(2);
                        editText3.setLayoutParams(layoutParams3);
                        volumeBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        volumeBuilder.setPositiveButton("Ok", new PesoConfirmListener(productSelectionAdapter9, editText3, produto3));
                        volumeBuilder.setCancelable(false);
                        volumeBuilder.show();
                    }
                } else if (ProductSelectionAdapter.this.current_2.isCobrancaPorPeso()) {
                    // A weighted product can appear in the order only once; the summary, totals
                    // and orderItems stay as they are on this path.
                    Toast.makeText(ProductSelectionAdapter.this.activity, "Alerta: Não é possível adicionar o mesmo item mais de uma vez caso ele seja cobrado por peso!", Toast.LENGTH_LONG).show();
                } else {
                    ProductSelectionAdapter productSelectionAdapter10 = ProductSelectionAdapter.this;
                    Produto produto4 = productSelectionAdapter10.current_2;
                    ArrayList<ItemCount> arrayList3 = new ArrayList<>();
                    String str3 = productSelectionAdapter10.mTotalResultado;
                    // The totals are raised by one unit's price and cost before the summary is
                    // rebuilt.
                    productSelectionAdapter10.mTotalCompra = produto4.getValor() + productSelectionAdapter10.mTotalCompra;
                    productSelectionAdapter10.mTotalCusto = produto4.getCusto() + productSelectionAdapter10.mTotalCusto;
                    String str2 = str3;
                    // str3 holds only the names, with counts removed, while str2 keeps the
                    // original text so that each entry's count can be read from it in the same
                    // order.
                    if (str3.contains("(")) {
                        str3 = str3.replaceAll("\\([0-9]+\\)", "");
                    }
                    int i2 = 0;
                    // Reads each "Nome(n)" entry, adding one to the count of the selected product.
                    while (!str3.isEmpty()) {
                        if (str3.contains(",")) {
                            // Trace for "Suco(2), Pão(1)" with product Pão: the first pass reads
                            // "Suco" with count 2 from "Suco(2)", and then both strings drop their
                            // first entry, leaving "Pão" and "Pão(1)". The last pass reads 1, adds
                            // one for the match and yields "Pão" with 2.
                            String substring4 = str3.substring(0, str3.indexOf(","));
                            String substring5 = str2.substring(0, str2.indexOf(","));
                            String substring6 = str2.substring(str2.indexOf("(") + 1, str2.indexOf(")"));
                            // A count that fails to parse leaves i2 at the previous entry's value,
                            // or 0 for the first entry.
                            try {
                                i2 = Integer.parseInt(substring6);
                            } catch (Exception unused) {
                            }
                            if (substring4.equals(produto4.getNome())) {
                                i2++;
                            }
                            arrayList3.add(new ItemCount(substring4, i2));
                            // The name and the next comma are cut from str3 and the rest is
                            // trimmed, so ", Pão" becomes "Pão" before the next pass.
                            str3 = str3.replaceFirst(substring4, "").replaceFirst(",", "").trim();
                            // str2 drops its first entry's text; a leading comma left behind is
                            // removed and the rest trimmed, so the next "(" found belongs to the
                            // next entry.
                            str2 = str2.replace(substring5, "");
                            if (str2.startsWith(",")) {
                                str2 = str2.replaceFirst(",", "").trim();
                            }
                        } else {
                            String substring7 = str2.substring(str2.indexOf("(") + 1, str2.indexOf(")"));
                            try {
                                i2 = Integer.parseInt(substring7);
                            } catch (Exception unused2) {
                            }
                            if (str3.equals(produto4.getNome())) {
                                i2++;
                            }
                            arrayList3.add(new ItemCount(str3, i2));
                            str3 = "";
                            str2 = "";
                        }
                    }
                    // The summary is rebuilt from the counted entries joined by ", ", giving
                    // "Suco(2), Pão(2)" for the trace above, and the row's label takes the new
                    // count of the selected product.
                    Iterator<ItemCount> it = arrayList3.iterator();
                    String str4 = "";
                    while (it.hasNext()) {
                        ItemCount next = it.next();
                        if (!str4.isEmpty()) {
                            str4 = str4.concat(", ");
                        }
                        str4 = str4.concat(next.serviceName).concat("(").concat("" + next.quantity).concat(")");
                        if (next.serviceName.equals(produto4.getNome())) {
                            itemViewHolder.tvQuantidade.setText("" + next.quantity);
                        }
                    }
                    productSelectionAdapter10.mTotalResultado = str4;
                    ProductSelectionAdapter productSelectionAdapter11 = ProductSelectionAdapter.this;
                    // The OrderItem is set to the count now shown in the row, so it matches the
                    // summary entry.
                    productSelectionAdapter11.updateItemQuantity(productSelectionAdapter11.current_2, Integer.parseInt(itemViewHolder.tvQuantidade.getText().toString()));
                    ProductSelectionAdapter.this.itens.setText(ProductSelectionAdapter.this.mTotalResultado);
                    ProductSelectionAdapter.this.txtValorTotal.setText(String.format(ProductSelectionAdapter.this.locale, "%.2f", Double.valueOf(ProductSelectionAdapter.this.mTotalCompra)));
                    ProductSelectionAdapter.this.txtValorTotalCusto.setText(String.format(ProductSelectionAdapter.this.locale, "%.2f", Double.valueOf(ProductSelectionAdapter.this.mTotalCusto)));
                }
                // This runs on every add path, including the duplicate-weight refusal and the
                // weight dialogs, so the observations button appears whenever the add button is
                // pressed.
                itemViewHolder.ivObservacoes.setVisibility(View.VISIBLE);
                // The low-stock check compares the product's stock figure, in units or kg
                // depending on the charging mode, with its alert threshold. It uses the stock
                // values held on the Produto, which this adapter does not change.
                if ((!ProductSelectionAdapter.this.current_2.isCobrancaPorPeso() && ProductSelectionAdapter.this.current_2.getQuantidade() <= ProductSelectionAdapter.this.current_2.getQuantidadeAlerta()) || (ProductSelectionAdapter.this.current_2.isCobrancaPorPeso() && ProductSelectionAdapter.this.current_2.getQuantidadeKg() <= ProductSelectionAdapter.this.current_2.getQuantidadeAlertaKg())) {
                    Toast.makeText(ProductSelectionAdapter.this.activity, "Alerta: Produto com quantidade inferior à desejada no estoque!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Removes one unit of this row's product, or shows "Produto não selecionado" when
        // orderItems has no record with its id.
        itemViewHolder.ivRemover.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                KeyboardUtil.hideKeyboard(ProductSelectionAdapter.this.activity);
                ProductSelectionAdapter productSelectionAdapter2 = ProductSelectionAdapter.this;
                productSelectionAdapter2.current_2 = productSelectionAdapter2.produtos.get(i);
                ProductSelectionAdapter productSelectionAdapter3 = ProductSelectionAdapter.this;
                Produto produto3 = productSelectionAdapter3.current_2;
                productSelectionAdapter3.parseItemsSummary();
                if (productSelectionAdapter3.containsItem(produto3.getId())) {
                    // An entry whose count is exactly 1 is dropped from the summary entirely; any
                    // other count is decremented in place.
                    if (productSelectionAdapter3.mTotalResultado.contains(produto3.getNome() + "(1)")) {
                        if (!produto3.isCobrancaPorPeso()) {
                            double d = productSelectionAdapter3.mTotalCompra;
                            double valor = produto3.getValor();
                            productSelectionAdapter3.mTotalCompra = d - valor;
                            double d2 = productSelectionAdapter3.mTotalCusto;
                            double custo = produto3.getCusto();
                            productSelectionAdapter3.mTotalCusto = d2 - custo;
                        } else {
                            double d3 = productSelectionAdapter3.mTotalCompra;
                            double valor2 = produto3.getValor();
                            productSelectionAdapter3.mTotalCompra = d3 - produto3.getPeso() * valor2;
                            double d5 = productSelectionAdapter3.mTotalCusto;
                            double custo2 = produto3.getCusto();
                            productSelectionAdapter3.mTotalCusto = d5 - produto3.getPeso() * custo2;
                        }
                        // Removing the entry text can leave stray separators, which the next three
                        // steps tidy. "Suco(2), Pão(1), Bolo(1)" without Pão becomes "Suco(2), ,
                        // Bolo(1)" and then "Suco(2), Bolo(1)". A removed first entry leaves a
                        // leading ", ", and a removed last entry leaves a trailing ", ". Removing
                        // the only entry leaves an empty summary.
                        productSelectionAdapter3.mTotalResultado = productSelectionAdapter3.mTotalResultado.replace(produto3.getNome() + "(1)", "");
                        if (productSelectionAdapter3.mTotalResultado.contains(", ,")) {
                            productSelectionAdapter3.mTotalResultado = productSelectionAdapter3.mTotalResultado.replaceFirst(", ,", ",");
                        }
                        if (productSelectionAdapter3.mTotalResultado.startsWith(", ")) {
                            productSelectionAdapter3.mTotalResultado = productSelectionAdapter3.mTotalResultado.replaceFirst(", ", "");
                        }
                        if (!productSelectionAdapter3.mTotalResultado.isEmpty() && productSelectionAdapter3.mTotalResultado.substring(productSelectionAdapter3.mTotalResultado.length() - 2).equals(", ")) {
                            productSelectionAdapter3.mTotalResultado = productSelectionAdapter3.mTotalResultado.substring(0, productSelectionAdapter3.mTotalResultado.length() - 2);
                        }
                        productSelectionAdapter3.itens.setText(productSelectionAdapter3.mTotalResultado);
                        productSelectionAdapter3.txtValorTotal.setText(String.format(productSelectionAdapter3.locale, "%.2f", Double.valueOf(productSelectionAdapter3.mTotalCompra)));
                        productSelectionAdapter3.txtValorTotalCusto.setText(String.format(productSelectionAdapter3.locale, "%.2f", Double.valueOf(productSelectionAdapter3.mTotalCusto)));
                        itemViewHolder.tvQuantidade.setText("0");
                    } else {
                        String str2 = productSelectionAdapter3.mTotalResultado;
                        // Decrement trace: in "Suco(3), Pão(1)", removing Suco finds "Suco(3" up
                        // to the first ")" and splits it into the name "Suco" and the count "3".
                        // It then replaces "Suco(3)" with "Suco(2)", and the totals drop by one
                        // unit's price and cost.
                        String substring = str2.substring(str2.indexOf(produto3.getNome() + "("));
                        String substring2 = substring.substring(0, substring.indexOf(")"));
                        String substring3 = substring2.substring(0, substring2.indexOf("("));
                        String substring4 = substring2.substring(substring2.indexOf("(") + 1);
                        String concat = substring2.concat(")");
                        int novaQuantidade = Integer.parseInt(substring4) - 1;
                        productSelectionAdapter3.mTotalResultado = productSelectionAdapter3.mTotalResultado.replace(concat, substring3 + "(" + novaQuantidade + ")");
                        productSelectionAdapter3.mTotalCompra = productSelectionAdapter3.mTotalCompra - produto3.getValor();
                        productSelectionAdapter3.mTotalCusto = productSelectionAdapter3.mTotalCusto - produto3.getCusto();
                        productSelectionAdapter3.itens.setText(productSelectionAdapter3.mTotalResultado);
                        productSelectionAdapter3.txtValorTotal.setText(String.format(productSelectionAdapter3.locale, "%.2f", Double.valueOf(productSelectionAdapter3.mTotalCompra)));
                        productSelectionAdapter3.txtValorTotalCusto.setText(String.format(productSelectionAdapter3.locale, "%.2f", Double.valueOf(productSelectionAdapter3.mTotalCusto)));
                        itemViewHolder.tvQuantidade.setText("" + novaQuantidade);
                    }
                    // The row's label now holds the new count and decides the next step: 0 removes
                    // the OrderItem, and any other value syncs it through updateItemQuantity.
                    int parseInt = Integer.parseInt(itemViewHolder.tvQuantidade.getText().toString());
                    if (parseInt == 0) {
                        // With nothing selected, the observations button is reset to its empty
                        // icon and hidden.
                        itemViewHolder.ivObservacoes.setImageResource(R.drawable.sem_observacao_icon);
                        itemViewHolder.ivObservacoes.setVisibility(View.INVISIBLE);
                        String id = produto3.getId();
                        int i2 = 0;
                        String str3 = null;
                        // Finds the position of the first OrderItem for this product. i2 is an
                        // int, so remove(i2) deletes by position, not by object equality. If no
                        // record is found, the list stays as it is.
                        for (OrderItem orderItem : productSelectionAdapter3.orderItems) {
                            if (orderItem.getIdItem().equals(id)) {
                                str3 = id;
                                break;
                            }
                            i2++;
                        }
                        if (str3 != null) {
                            productSelectionAdapter3.orderItems.remove(i2);
                            return;
                        }
                        return;
                    }
                    productSelectionAdapter3.updateItemQuantity(produto3, parseInt);
                    return;
                }
                Toast.makeText(productSelectionAdapter3.activity, "Produto não selecionado", Toast.LENGTH_SHORT).show();
            }
        });
        inflate.setTag(itemViewHolder);
        return inflate;
    }
}
