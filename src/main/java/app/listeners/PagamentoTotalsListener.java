/*
 * Works out a payment screen's bill from a snapshot of order groups, each holding order items.
 * Only items in one of three delivery-related statuses are counted. Their amounts go into the
 * activity's per-category and per-pizza-size accumulators, and matching items are merged into one
 * bill list. The totals, service fee, couvert and delivery fee are copied into the activity's tab,
 * which is saved while payment is not yet done. The received-amount fields are then filled in, and
 * the activity's totals listener is detached.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.store.DatabaseService;
import app.order.print.BillItem;
import app.order.print.OrderItem;
import app.order.print.Tab;
import app.sales.AppUtils;
import app.config.AppConfig;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * All state lives in the activity. This class only reads and writes the activity's fields and its
 * tab.
 */
public final class PagamentoTotalsListener implements ValueEventListener {
    public final PagamentoActivity pagamentoActivity;

    public PagamentoTotalsListener(PagamentoActivity pagamentoActivity) {
        this.pagamentoActivity = pagamentoActivity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        PagamentoActivity pagamentoActivity = this.pagamentoActivity;
        // Every accumulator and the bill list restart from zero, so the results reflect only this
        // snapshot and never add to an earlier pass.
        pagamentoActivity.totalBeforeFees = 0.0d;
        pagamentoActivity.costTotal = 0.0d;
        pagamentoActivity.itemsSubtotal = 0.0d;
        pagamentoActivity.otherItemsTotal = 0.0d;
        pagamentoActivity.grossTotal = 0.0d;
        pagamentoActivity.alcoholicTotal = 0.0d;
        pagamentoActivity.pizzaSubtotal = 0.0d;
        pagamentoActivity.serviceFeeAmount = 0.0d;
        pagamentoActivity.couvertAmount = 0.0d;
        pagamentoActivity.pizzaMiniTotal = 0.0d;
        pagamentoActivity.pizzaPequenaTotal = 0.0d;
        pagamentoActivity.pizzaMediaTotal = 0.0d;
        pagamentoActivity.pizzaGrandeTotal = 0.0d;
        pagamentoActivity.pizzaFamiliaTotal = 0.0d;
        pagamentoActivity.pizzaGiganteTotal = 0.0d;
        pagamentoActivity.drinksCount = 0;
        pagamentoActivity.foodCount = 0;
        pagamentoActivity.otherItemsCount = 0;
        pagamentoActivity.alcoholicCount = 0;
        pagamentoActivity.qtdPizza = 0;
        pagamentoActivity.qtdPizzaMini = 0;
        pagamentoActivity.qtdPizzaPequena = 0;
        pagamentoActivity.qtdPizzaMedia = 0;
        pagamentoActivity.qtdPizzaGrande = 0;
        pagamentoActivity.qtdPizzaFamilia = 0;
        pagamentoActivity.qtdPizzaGigante = 0;
        pagamentoActivity.items.clear();
        // The outer loop goes over order groups, and the inner loop goes over the items inside
        // each group.
        for (DataSnapshot dataSnapshot2 : dataSnapshot.getChildren()) {
            for (DataSnapshot dataSnapshot3 : dataSnapshot2.getChildren()) {
                OrderItem orderItem = dataSnapshot3.getValue(OrderItem.class);
                // Items in any other status add nothing at all, neither to the totals nor to the
                // bill list.
                if (orderItem.getStatus().equals("Entregue") || orderItem.getStatus().equals("Pronto para entrega delivery") || orderItem.getStatus().equals("Separando produto")) {
                    pagamentoActivity = this.pagamentoActivity;
                    // Value and cost are counted for every accepted item, whatever its type. So an
                    // item whose type is not one of the known values still reaches the total,
                    // though it lands in none of the type subtotals.
                    pagamentoActivity.totalBeforeFees += orderItem.getValorTotal();
                    pagamentoActivity = this.pagamentoActivity;
                    pagamentoActivity.costTotal += orderItem.getCustoTotal();
                    // A missing or empty type counts as food, so items saved without a type end up
                    // in the food subtotal.
                    if (orderItem.getBebidaComida() == null || orderItem.getBebidaComida().isEmpty() || orderItem.getBebidaComida().equals("Comida")) {
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.itemsSubtotal += orderItem.getValorTotal();
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.foodCount += orderItem.getQuantidade();
                    } else if (orderItem.getBebidaComida().equals("Bebida") || orderItem.getBebidaComida().equals("Bebida alcoólica")) {
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.grossTotal += orderItem.getValorTotal();
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.drinksCount += orderItem.getQuantidade();
                        // The alcoholic subtotal depends on the item's flag, not on the type text.
                        // A "Bebida alcoólica" item whose flag is false counts only as a drink.
                        if (orderItem.isBebidaAlcoolica()) {
                            pagamentoActivity = this.pagamentoActivity;
                            pagamentoActivity.alcoholicTotal += orderItem.getValorTotal();
                            pagamentoActivity = this.pagamentoActivity;
                            pagamentoActivity.alcoholicCount += orderItem.getQuantidade();
                        }
                    } else if (orderItem.getBebidaComida().equals("Outros")) {
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.otherItemsTotal += orderItem.getValorTotal();
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.otherItemsCount += orderItem.getQuantidade();
                    }
                    // Pizzas are counted apart from the type branches above, so a pizza typed as
                    // food adds to both the food subtotal and the pizza subtotal.
                    if (orderItem.isPizza()) {
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.pizzaSubtotal += orderItem.getValorTotal();
                        pagamentoActivity = this.pagamentoActivity;
                        pagamentoActivity.qtdPizza += orderItem.getQuantidade();
                        // Each size count goes up by one per order line, while the overall pizza
                        // count adds the quantity. For example, one line of 3 "Média" pizzas adds
                        // 3 to the pizza count but 1 to the medium count.
                        switch (orderItem.getTamanho()) {
                            case "Mini":
                                pagamentoActivity = this.pagamentoActivity;
                                pagamentoActivity.qtdPizzaMini++;
                                pagamentoActivity.pizzaMiniTotal += orderItem.getValorTotal();
                                break;
                            case "Média":
                                pagamentoActivity = this.pagamentoActivity;
                                pagamentoActivity.qtdPizzaMedia++;
                                pagamentoActivity.pizzaMediaTotal += orderItem.getValorTotal();
                                break;
                            case "Família":
                                pagamentoActivity = this.pagamentoActivity;
                                pagamentoActivity.qtdPizzaFamilia++;
                                pagamentoActivity.pizzaFamiliaTotal += orderItem.getValorTotal();
                                break;
                            case "Pequena":
                                pagamentoActivity = this.pagamentoActivity;
                                pagamentoActivity.qtdPizzaPequena++;
                                pagamentoActivity.pizzaPequenaTotal += orderItem.getValorTotal();
                                break;
                            case "Gigante":
                                pagamentoActivity = this.pagamentoActivity;
                                pagamentoActivity.qtdPizzaGigante++;
                                pagamentoActivity.pizzaGiganteTotal += orderItem.getValorTotal();
                                break;
                            case "Grande":
                                pagamentoActivity = this.pagamentoActivity;
                                pagamentoActivity.qtdPizzaGrande++;
                                pagamentoActivity.pizzaGrandeTotal += orderItem.getValorTotal();
                                break;
                            // A size that is not one of the six listed still counts in the pizza
                            // subtotal and quantity, but in no size bucket.
                            default:
                                break;
                        }
                    }
                    // Items already in the bill are merged into the existing entry
                    if (!this.pagamentoActivity.items.toString().contains("'" + orderItem.getIdItem() + "'")) {
                        // A pizza with a new id still joins an entry that has the same size and
                        // flavour name. That entry keeps the id of the first item that created it.
                        if (orderItem.isPizza() && hasBillItemNamed("Pizza " + orderItem.getTamanho() + " " + orderItem.getSabor())) {
                            for (BillItem billItem : this.pagamentoActivity.items) {
                                if (billItem.getNome().equals("Pizza " + orderItem.getTamanho() + " " + orderItem.getSabor())) {
                                    billItem.setQuantidade(billItem.getQuantidade() + orderItem.getQuantidade());
                                    billItem.setCustoTotal(billItem.getCustoTotal() + orderItem.getCustoTotal());
                                    billItem.setValorTotal(billItem.getValorTotal() + orderItem.getValorTotal());
                                    billItem.setPeso(billItem.getPeso() + orderItem.getPeso());
                                    // The weight flag and unit type are overwritten by the latest
                                    // item, while quantity, cost, value and weight are summed.
                                    billItem.setCobrancaPorPeso(orderItem.isCobrancaPorPeso());
                                    billItem.setTipoUnidade(orderItem.getTipoUnidade());
                                }
                            }
                        } else {
                            // Pizzas are named "Pizza <size> <flavour>", which is the same name
                            // the merge check above searches for. Other items keep their own name.
                            BillItem billItem2 = new BillItem();
                            billItem2.setId(orderItem.getIdItem());
                            if (orderItem.isPizza()) {
                                billItem2.setNome("Pizza " + orderItem.getTamanho() + " " + orderItem.getSabor());
                                billItem2.setPizza(true);
                            } else {
                                billItem2.setNome(orderItem.getItem());
                                billItem2.setPizza(false);
                            }
                            billItem2.setQuantidade(orderItem.getQuantidade());
                            billItem2.setCustoUnitario(orderItem.getCustoUnitario());
                            billItem2.setCustoTotal(orderItem.getCustoTotal());
                            billItem2.setValorUnitario(orderItem.getValorUnitario());
                            billItem2.setValorTotal(orderItem.getValorTotal());
                            billItem2.setCobrancaPorPeso(orderItem.isCobrancaPorPeso());
                            billItem2.setTipoUnidade(orderItem.getTipoUnidade());
                            billItem2.setPeso(orderItem.getPeso());
                            this.pagamentoActivity.items.add(billItem2);
                        }
                    } else {
                        // Adds to every entry whose id equals the item id. If ids repeat in the
                        // list, each of those entries grows.
                        for (BillItem billItem3 : this.pagamentoActivity.items) {
                            if (billItem3.getId().equals(orderItem.getIdItem())) {
                                billItem3.setQuantidade(billItem3.getQuantidade() + orderItem.getQuantidade());
                                billItem3.setCustoTotal(billItem3.getCustoTotal() + orderItem.getCustoTotal());
                                billItem3.setValorTotal(billItem3.getValorTotal() + orderItem.getValorTotal());
                                billItem3.setPeso(billItem3.getPeso() + orderItem.getPeso());
                                billItem3.setCobrancaPorPeso(orderItem.isCobrancaPorPeso());
                                billItem3.setTipoUnidade(orderItem.getTipoUnidade());
                            }
                        }
                    }
                }
            }
        }
        // Builds a comma-separated summary such as "Suco (2), Pizza Média Calabresa (1)".
        // Weight-charged entries add the formatted weight right after the quantity inside the
        // parentheses.
        String itens = "";
        for (BillItem billItem2 : this.pagamentoActivity.items) {
            if (!itens.isEmpty()) {
                itens = itens.concat(", ");
            }
            if (!billItem2.isCobrancaPorPeso()) {
                itens = itens.concat(billItem2.getNome()).concat(" (")
                        .concat("" + billItem2.getQuantidade()).concat(")");
            } else {
                itens = itens.concat(billItem2.getNome()).concat(" (")
                        .concat("" + billItem2.getQuantidade() + AppUtils.formatQuantity(billItem2.getPeso(), billItem2.getTipoUnidade())).concat(")");
            }
        }
        // A delivery tab with a positive fee shows the fee on an extra line, and "), " is replaced
        // with ")\n" so each item gets its own line. For example, "A (1), B (2)" with a fee of 8
        // becomes "A (1)", "B (2)" and "Taxa entrega: R$ 8.00" on three lines, with the decimal
        // sign set by the activity's locale.
        if (!this.pagamentoActivity.tab.getTipo().equals("Delivery") || this.pagamentoActivity.tab.getTaxaEntrega() <= 0.0d) {
            this.pagamentoActivity.itemsText.setText(itens);
        } else {
            String comTaxa = itens.concat("\nTaxa entrega: R$ ");
            comTaxa = comTaxa.concat(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getTaxaEntrega())}));
            this.pagamentoActivity.itemsText.setText(comTaxa.replace("), ", ")\n"));
        }
        CompoundButton couvertSwitch = this.pagamentoActivity.couvertSwitch;
        // A missing switch, a switch that is off, or a delivery tab gives no couvert. In those
        // cases the couvert label is left as it is.
        if (couvertSwitch == null || !couvertSwitch.isChecked() || this.pagamentoActivity.tab.getTipo().equals("Delivery")) {
            this.pagamentoActivity.couvertAmount = 0.0d;
            this.pagamentoActivity.tab.setTaxaCouvert(0.0d);
        } else {
            double couvertPorPessoa = AppConfig.taxaCouvert;
            double numeroPessoas = this.pagamentoActivity.tab.getNumeroPessoas();
            // The couvert is a per-person rate times the tab's head count. For example, 5.00 for 4
            // people gives 20.00.
            this.pagamentoActivity.couvertAmount = couvertPorPessoa * numeroPessoas;
            this.pagamentoActivity.couvertText.setText("R$ " + String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{this.pagamentoActivity.couvertAmount}));
            this.pagamentoActivity.tab.setTaxaCouvert(this.pagamentoActivity.couvertAmount);
        }
        this.pagamentoActivity.peopleCountText.setText("(" + this.pagamentoActivity.tab.getNumeroPessoas() + ")");
        this.pagamentoActivity.peopleCountInput.setText("" + this.pagamentoActivity.tab.getNumeroPessoas());
        // Runs once the head count and this first couvert value are set, before the service fee is
        // worked out.
        this.pagamentoActivity.updatePerPersonValues();
        // The tab keeps the plain comma-separated text, without the delivery fee line or the line
        // breaks shown on screen.
        this.pagamentoActivity.tab.setItens(itens);
        this.pagamentoActivity.tab.setValorEmComida(this.pagamentoActivity.itemsSubtotal);
        this.pagamentoActivity.tab.setQtdComida(this.pagamentoActivity.foodCount);
        this.pagamentoActivity.tab.setValorEmOutroTipoProduto(this.pagamentoActivity.otherItemsTotal);
        this.pagamentoActivity.tab.setQtdOutroTipoProduto(this.pagamentoActivity.otherItemsCount);
        this.pagamentoActivity.tab.setValorEmBebida(this.pagamentoActivity.grossTotal);
        this.pagamentoActivity.tab.setQtdBebida(this.pagamentoActivity.drinksCount);
        this.pagamentoActivity.tab.setValorEmBebidaAlcoolica(this.pagamentoActivity.alcoholicTotal);
        this.pagamentoActivity.tab.setQtdBebidaAlcoolica(this.pagamentoActivity.alcoholicCount);
        this.pagamentoActivity.tab.setValorEmPizza(this.pagamentoActivity.pizzaSubtotal);
        this.pagamentoActivity.tab.setValorEmPizzaMini(this.pagamentoActivity.pizzaMiniTotal);
        this.pagamentoActivity.tab.setValorEmPizzaPequena(this.pagamentoActivity.pizzaPequenaTotal);
        this.pagamentoActivity.tab.setValorEmPizzaMedia(this.pagamentoActivity.pizzaMediaTotal);
        this.pagamentoActivity.tab.setValorEmPizzaGrande(this.pagamentoActivity.pizzaGrandeTotal);
        this.pagamentoActivity.tab.setValorEmPizzaFamilia(this.pagamentoActivity.pizzaFamiliaTotal);
        this.pagamentoActivity.tab.setValorEmPizzaGigante(this.pagamentoActivity.pizzaGiganteTotal);
        this.pagamentoActivity.tab.setQtdPizza(this.pagamentoActivity.qtdPizza);
        this.pagamentoActivity.tab.setQtdPizzaMini(this.pagamentoActivity.qtdPizzaMini);
        this.pagamentoActivity.tab.setQtdPizzaPequena(this.pagamentoActivity.qtdPizzaPequena);
        this.pagamentoActivity.tab.setQtdPizzaMedia(this.pagamentoActivity.qtdPizzaMedia);
        this.pagamentoActivity.tab.setQtdPizzaGrande(this.pagamentoActivity.qtdPizzaGrande);
        this.pagamentoActivity.tab.setQtdPizzaFamilia(this.pagamentoActivity.qtdPizzaFamilia);
        this.pagamentoActivity.tab.setQtdPizzaGigante(this.pagamentoActivity.qtdPizzaGigante);
        this.pagamentoActivity.tab.setCusto(this.pagamentoActivity.costTotal);
        this.pagamentoActivity.tab.setTotal(this.pagamentoActivity.totalBeforeFees);
        // The service fee is a percentage of the item total only, leaving out the delivery fee and
        // couvert. For example, 10 percent of 200.00 gives 20.00.
        if (this.pagamentoActivity.serviceFeeSwitch.isChecked()) {
            double taxaComissaoPercentual = AppConfig.taxaServico;
            this.pagamentoActivity.serviceFeeAmount = taxaComissaoPercentual / 100.0d * this.pagamentoActivity.totalBeforeFees;
        } else {
            this.pagamentoActivity.serviceFeeAmount = 0.0d;
        }
        // Couvert is worked out again here with the same delivery check. This second value is the
        // one that goes into the charged total and the tab.
        CompoundButton couvertSwitch2 = this.pagamentoActivity.couvertSwitch;
        if (couvertSwitch2 == null || !couvertSwitch2.isChecked() || this.pagamentoActivity.tab.getTipo().equals("Delivery")) {
            this.pagamentoActivity.couvertAmount = 0.0d;
        } else {
            double d2 = AppConfig.taxaCouvert;
            double numeroPessoas = this.pagamentoActivity.tab.getNumeroPessoas();
            this.pagamentoActivity.couvertAmount = d2 * numeroPessoas;
        }
        // The charged total is items plus service fee plus delivery fee plus couvert. For example,
        // 200 + 20 + 0 + 20 gives 240.
        this.pagamentoActivity.valorCobrado = ((this.pagamentoActivity.totalBeforeFees + this.pagamentoActivity.serviceFeeAmount) + this.pagamentoActivity.tab.getTaxaEntrega()) + this.pagamentoActivity.couvertAmount;
        this.pagamentoActivity.tab.setComissao(this.pagamentoActivity.serviceFeeAmount);
        this.pagamentoActivity.tab.setTaxaCouvert(this.pagamentoActivity.couvertAmount);
        this.pagamentoActivity.tab.setValorCobrado(this.pagamentoActivity.valorCobrado);
        // The tab is written back under its own id only while the payment is not yet done, so a
        // finished payment's record is never overwritten from here.
        if (!this.pagamentoActivity.paymentDone) {
            DatabaseService caixaRepository = this.pagamentoActivity.caixaRepository;
            Tab tab = this.pagamentoActivity.tab;
            caixaRepository.contasRef.child(tab.getId()).setValue(tab);
        }
        StringBuilder stringBuilder7;
        // With nothing received and partial payment on, the received value stays at zero and the
        // whole charged amount is shown as still owed.
        if (this.pagamentoActivity.tab.getValorRecebido() == 0.0d && this.pagamentoActivity.partialPayment) {
            this.pagamentoActivity.tab.setValorRecebido(0.0d);
            this.pagamentoActivity.cashInput.getEditText().setText(String.valueOf(this.pagamentoActivity.tab.getValorRecebido()));
            this.pagamentoActivity.cashValueText.setText(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorRecebido())}));
            stringBuilder7 = new StringBuilder();
            stringBuilder7.append("Falta receber: R$ ");
            stringBuilder7.append(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorCobrado() - this.pagamentoActivity.tab.getValorRecebido())}));
            this.pagamentoActivity.receivedText.setText(stringBuilder7.toString());
        } else if (this.pagamentoActivity.tab.getValorRecebido() == 0.0d) {
            this.pagamentoActivity.tab.setValorRecebido(this.pagamentoActivity.valorCobrado);
            this.pagamentoActivity.cashInput.getEditText().setText(String.valueOf(this.pagamentoActivity.tab.getValorRecebido()));
            this.pagamentoActivity.cashValueText.setText(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorRecebido())}));
            stringBuilder7 = new StringBuilder();
            stringBuilder7.append("Valor recebido: R$ ");
            stringBuilder7.append(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorRecebido())}));
            this.pagamentoActivity.receivedText.setText(stringBuilder7.toString());
        } else {
            // An earlier partial payment exists. The per-method amounts are loaded back, and the
            // owed amount is charged minus received, for example 240 - 100 = 140.
            this.pagamentoActivity.pixAmount = this.pagamentoActivity.tab.getValorRecebidoPIX();
            this.pagamentoActivity.cashAmount = this.pagamentoActivity.tab.getValorRecebidoEmEspecie();
            this.pagamentoActivity.creditAmount = this.pagamentoActivity.tab.getValorRecebidoCredito();
            this.pagamentoActivity.debitAmount = this.pagamentoActivity.tab.getValorRecebidoDebito();
            stringBuilder7 = new StringBuilder();
            stringBuilder7.append("Falta receber: R$ ");
            stringBuilder7.append(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorCobrado() - this.pagamentoActivity.tab.getValorRecebido())}));
            this.pagamentoActivity.receivedText.setText(stringBuilder7.toString());
            this.pagamentoActivity.cashValueText.setText(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorRecebidoEmEspecie())}));
            // The read-only values and labels are hidden and the editable inputs are shown with
            // the stored amounts, so a partial payment can be continued.
            this.pagamentoActivity.cashValueText.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.debitValueText.setText(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorRecebidoDebito())}));
            this.pagamentoActivity.debitValueText.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.creditValueText.setText(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorRecebidoCredito())}));
            this.pagamentoActivity.creditValueText.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.pixValueText.setText(String.format(this.pagamentoActivity.locale, "%.2f", new Object[]{Double.valueOf(this.pagamentoActivity.tab.getValorRecebidoPIX())}));
            this.pagamentoActivity.pixValueText.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.cashInput.getEditText().setText(String.valueOf(this.pagamentoActivity.tab.getValorRecebidoEmEspecie()));
            this.pagamentoActivity.debitInput.getEditText().setText(String.valueOf(this.pagamentoActivity.tab.getValorRecebidoDebito()));
            this.pagamentoActivity.creditInput.getEditText().setText(String.valueOf(this.pagamentoActivity.tab.getValorRecebidoCredito()));
            this.pagamentoActivity.pixInput.getEditText().setText(String.valueOf(this.pagamentoActivity.tab.getValorRecebidoPIX()));
            this.pagamentoActivity.cashInput.setVisibility(View.VISIBLE);
            this.pagamentoActivity.debitInput.setVisibility(View.VISIBLE);
            this.pagamentoActivity.creditInput.setVisibility(View.VISIBLE);
            this.pagamentoActivity.pixInput.setVisibility(View.VISIBLE);
            // The cash field gets focus, since it is the first of the four editable inputs.
            this.pagamentoActivity.cashInput.getEditText().requestFocus();
            this.pagamentoActivity.cashLabel.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.debitLabel.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.creditLabel.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.pixLabel.setVisibility(View.INVISIBLE);
            this.pagamentoActivity.editReceivedButton.setVisibility(View.INVISIBLE);
        }
        // Runs after the received values are set, so the split mode starts from the numbers worked
        // out above.
        this.pagamentoActivity.applySplitMode();
        // Detaches the listener the activity holds as its totals listener from the orders
        // reference, so later changes to the orders do not rerun this calculation.
        this.pagamentoActivity.ordersReference.removeEventListener(this.pagamentoActivity.totalsListener);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    /**
     * Does an exact, case-sensitive name search over the bill list. Calling equals on the searched
     * name keeps entries with no name from throwing.
     */
    private boolean hasBillItemNamed(String nome) {
        for (BillItem billItem : this.pagamentoActivity.items) {
            if (nome.equals(billItem.getNome())) {
                return true;
            }
        }
        return false;
    }
}
