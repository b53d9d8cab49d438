/*
 * Settles a customer's bill on an Android screen, using values kept in Firebase Realtime Database.
 * onCreate binds the views and reads the intent extras, then takes one of two setups. A fresh
 * closing attaches listener objects to the account, orders and cash-history nodes. An open payment
 * of a deferred account takes the Tab from the intent and loads its summarized items. The cashier
 * can then change the discount, service fee, couvert, people count and bill-split mode, and type
 * amounts for cash, debit, credit and PIX; text watchers recompute the amount still due and the
 * change. The pay button records a partial payment, refuses a short amount, settles an open
 * account, or closes the account by freeing the table, writing history and lowering stock, then
 * prints and/or sends a receipt. The Tab object carries the shared state that the static helpers,
 * the listeners and the handlers read and write.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import text.pattern.PhoneMask;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.mellatra.meubarelanchonete.R;

import app.util.DateFormatter;
import app.data.FirebaseProvider;
import helpers.QrCodeHelper;
import app.auth.WhatsAppSender;
import app.listeners.PagamentoDiscountListener;
import app.listeners.EnviarContaWhatsAppClickListener;
import app.listeners.ItensPedidoListener;
import app.listeners.NoOpDialogListener2;
import app.listeners.PagamentoCancelListener;
import app.listeners.PagamentoLoadCallback;
import app.listeners.PagamentoLoadListener;
import app.listeners.PagamentoRecalculateListener;
import app.listeners.PagamentoSaveListener;
import app.listeners.PagamentoTotalsListener;
import app.listeners.NoOpClickListener;
import app.listeners.PixKeySendClickListener;
import app.order.print.BillItem;
import app.order.print.Customer;
import app.order.print.Produto;
import app.order.print.Tab;
import history.HistoricoSaver;
import app.store.DatabaseService;
import app.store.ProdutoRepository;
import app.config.AppConfig;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.PermissionHelper;
import app.sales.PrinterConnection;
import app.sales.ReceiptPrinter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * All fields are public, and the static helpers and every listener object built here receive the
 * whole activity instance rather than separate values. The activity's state is therefore shared
 * through these fields and the Tab they hold.
 */
public class PagamentoActivity extends AppCompatActivity {

    // --- Views ---
    public Toolbar toolbar;
    /**
     * Pay button. Its label becomes "Pagamento parcial" in partial mode and "Pagar outro dia"
     * after a customer is chosen for deferred payment.
     */
    public Button payButton;
    public Button printBillButton;
    /**
     * Receipt printing switch. onCreate unchecks and disables it when no printer is configured.
     * Clicking it saves its state to preferences and AppConfig. printReceiptAndFinish,
     * askSignatureThenFinish and the partial-payment path read it to decide whether to print.
     */
    public Switch printReceiptSwitch;
    public TextView tableNumberText;
    public TextView totalText;
    public TextView discountCurrencyText;
    public TextView discountLabel;
    public TextView itemsText;
    public TextView changeLabel;
    public TextView cashLabel;
    public TextView pixLabel;
    public TextView debitLabel;
    public TextView creditLabel;
    public TextView peopleCountLabel;
    /**
     * Shows the change. In partial payment the watchers relabel it "Crédito" and show any excess
     * there. Each received-amount watcher first sets it to a bare "R$" and then fills in the
     * amount.
     */
    public TextView changeText;
    /**
     * Editable cash amount. readReceivedTotal parses its inner EditText. It swaps visibility with
     * cashValueText, the read-only display of the same value.
     */
    public TextInputLayout cashInput;
    public TextView cashValueText;
    public TextView pixValueText;
    public TextView debitValueText;
    public TextView creditValueText;
    /**
     * Discount input. It starts hidden until editDiscountButton is clicked. Its watcher recomputes
     * every charged value on each change.
     */
    public EditText discountInput;
    public Button payLaterButton;
    public ImageButton editReceivedButton;
    public ImageButton editDiscountButton;
    public View discountDivider;
    public Switch serviceFeeSwitch;
    public TextView serviceFeeText;
    public TextView serviceFeeLabel;
    public TextView splitExplanationText;
    /**
     * The three split-mode radio buttons. definirFormaDivisaoConta receives one of them as its
     * view. They are disabled for delivery, direct sale, token sale, open payment and deferred
     * payment.
     */
    public RadioButton defaultSplitRadio;
    public RadioButton alcoholOnlySplitRadio;
    public RadioButton allDrinksSplitRadio;
    public Button summaryButton;
    public TextView peopleCountText;
    public EditText peopleCountInput;
    public TextView perPersonText;
    public ImageButton editPeopleButton;
    public TextView peopleText;
    public ImageView peopleIcon;
    public TextView couvertText;
    public Switch couvertSwitch;
    /**
     * Bound only when showNonDrinkerPanel inflates the split panel, so it stays null until then.
     * Its visibility doubles as an "editing non-drinkers" flag that applySplitMode and
     * updatePerPersonValues test.
     */
    public EditText nonDrinkerInput;
    public TextView nonDrinkerCountText;
    public ImageButton editNonDrinkerButton;
    public TextView withAlcoholValueText;
    public TextView withoutAlcoholValueText;
    public View debitDivider;
    public View creditDivider;
    public TextInputLayout debitInput;
    public TextInputLayout creditInput;
    public TextInputLayout pixInput;
    /**
     * Line that shows either "Falta receber" (amount still due) or "Valor recebido" (amount
     * received).
     */
    public TextView receivedText;
    public TextView tableNumberLabel;
    public EditText customerNameInput;
    public EditText customerPhoneInput;
    public ImageButton sendWhatsAppButton;
    public ImageView qrCodeImage;
    public TextView qrCodeTitle;
    public TextView pixKeyText;
    /**
     * Container into which the split, couvert, customer and WhatsApp panels are inserted. The
     * insert indexes are counted from its current child count, so the order in which panels are
     * added changes where each one lands.
     */
    public LinearLayout parentLayout;
    /**
     * Non-null only while an alcohol-based split mode is shown. The null checks on it protect
     * every access to the views inside the panel. Switching to the default mode removes it and
     * sets it back to null.
     */
    public View splitPanel;
    public View customerPanel;
    public View whatsAppPanel;
    /**
     * Inflated in onCreate only for a fresh closing with a positive configured couvert and a
     * service type other than Delivery, Venda direta or Venda ficha. Otherwise it and
     * couvertSwitch stay null.
     */
    public View couvertPanel;
    public TextView customerNameText;
    public TextView customerPhoneText;
    public TextView customerAddressText;

    // --- Data & Listeners ---
    public DatabaseService caixaRepository;
    /**
     * The account being paid. It starts as an empty Tab and is replaced by the parcel
     * "contaEmAberto" in open payment; the other setup details are read from the intent extras.
     */
    public Tab tab = new Tab();
    /**
     * True when settling an account that was earlier left unpaid. It decides which listeners
     * onCreate attaches and which branch the pay button takes.
     */
    public boolean openPayment = false;
    /**
     * From the "pagamentoParcial" extra. When true, the amounts entered are stored on the account
     * without closing it, and the pay-later button is hidden.
     */
    public boolean partialPayment = false;
    public int tableNumber;
    /**
     * People count from the intent, with a default of 1. It caps the number of non-drinkers, even
     * after the people count has been edited.
     */
    public int initialPeopleCount;
    public String accountId;
    public String serviceType;
    /**
     * Last accepted discount. The discount watcher writes it, restores the tab's discount when a
     * value is too large, and sets it to 0 when the field is cleared.
     */
    public double discountValue;
    /**
     * Set to true by each of the three pay-button paths that commit a payment.
     */
    public boolean paymentDone = false;
    public Locale locale = new Locale("pt", "BR");
    /**
     * The current split mode. It must match exactly one of the three case strings used by
     * applySplitMode and updatePerPersonValues; any other value falls into the empty default case.
     */
    public String splitMode = "padrão";
    /**
     * A single builder that is reused, and replaced for each dialog this class shows.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Bill items used for the summary, receipts, WhatsApp messages, history writes and stock
     * reduction. Open payment replaces it with an empty list before attaching the summary
     * listener.
     */
    public ArrayList<BillItem> items = new ArrayList<>();
    /**
     * Items already merged into the cash history during this session. The closing path tests
     * membership through the list's string form.
     */
    public ArrayList<BillItem> savedItems = new ArrayList<>();
    /**
     * Customer returned by the lookup screen under request code 600.
     */
    public Customer selectedCustomer;
    /**
     * Set from the "pagarDepois" result extra. When true, a short payment is not refused and a
     * full amount is recorded as zero received.
     */
    public boolean payLaterFlag;
    /**
     * Requested in onCreate only on API levels 23 through 32.
     */
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Replaced with a new instance just before the stock updates on closing.
     */
    public ProdutoRepository produtoRepository = new ProdutoRepository();

    // --- Firebase ---
    public DatabaseReference ordersReference;
    public DatabaseReference itemsReference;
    public DatabaseReference accountReference;
    public DatabaseReference cashHistoryReference;
    public DatabaseReference productsReference;
    public DatabaseReference summaryReference;

    // --- Listener Instances ---
    public PagamentoTotalsListener totalsListener;
    public PagamentoSaveListener saveListener;
    public PagamentoLoadListener loadListener;
    public PagamentoLoadCallback loadCallback;
    public ContasLoadListener contasLoadListener;
    public ItensPedidoListener itemsListener;

    // --- Values ---
    public double totalBeforeFees;
    /**
     * Total minus discount, without service fee or couvert. The discount watcher, the people
     * editor and the fee switch write it. Clicking a payment-method label puts it as the full
     * amount for that method.
     */
    public double valueAfterDiscount;
    public double pendingAmount;
    /**
     * Service fee. It is the configured percentage of the discounted total when the fee switch is
     * on, and 0 otherwise.
     */
    public double serviceFeeAmount;
    /**
     * Configured couvert per person times the people count, or 0 when the couvert switch is absent
     * or off.
     */
    public double couvertAmount;
    /**
     * The four fields below are reset and refilled by readReceivedTotal on every call, so they
     * hold the latest parsed input values.
     */
    public double cashAmount;
    public double debitAmount;
    public double creditAmount;
    public double pixAmount;
    /**
     * Part of the bill that every person shares in the alcohol-based split formulas.
     */
    public double itemsSubtotal;
    public double nonAlcoholicTotal;
    /**
     * Together with alcoholicTotal, it feeds the split formulas. Their difference is treated as
     * the non-alcoholic part.
     */
    public double grossTotal;
    public double alcoholicTotal;
    public double foodTotal;
    public double drinksTotal;
    public double dessertsTotal;
    public double otherItemsTotal;
    public double costTotal;
    public double weightTotal;
    public double deliveryFeeTotal;
    /** Pizza totals and counts per size, and the charged total, as PagamentoTotalsListener works them out. */
    public double pizzaSubtotal, pizzaMiniTotal, pizzaPequenaTotal, pizzaMediaTotal, pizzaGrandeTotal, pizzaFamiliaTotal,
            pizzaGiganteTotal, valorCobrado;
    public int qtdPizza, qtdPizzaMini, qtdPizzaPequena, qtdPizzaMedia, qtdPizzaGrande, qtdPizzaFamilia, qtdPizzaGigante;
    public int itemCount;
    public int foodCount;
    public int drinksCount;
    public int dessertsCount;
    public int otherItemsCount;
    public int alcoholicCount;
    public int nonAlcoholicCount;
    public int weighedItemCount;
    public int orderCount;
    public int pendingOrderCount;
    public int deliveredOrderCount;
    /**
     * Number of people who do not drink alcohol. The split panel editor sets it, and it starts at
     * 0.
     */
    public int nonDrinkerCount = 0;
    /**
     * Per-person values shown in the split panel, for drinkers and for non-drinkers.
     */
    public double perPersonWithAlcohol = 0.0;
    public double perPersonWithoutAlcohol = 0.0;
    public Locale currencyLocale = new Locale("pt", "BR");
    /**
     * Toggle flags for the three edit/save buttons. Each button's first click starts editing, and
     * a later click saves.
     */
    public boolean editingPeopleCount;
    public boolean editingNonDrinkers;
    public boolean editingReceivedValue;

    public static void printReceiptAndFinish(PagamentoActivity activity, boolean fecharConta, boolean todosPedidos, boolean todosDetalhesItem, boolean ultimoPedido, boolean payLater) {
        if ((activity.tab.getTipo().equals("Delivery") || (!activity.tab.getTipo().equals("Delivery")
                && activity.tab.getCelular() != null && !activity.tab.getCelular().isEmpty()
                && activity.tab.getNomeCliente() != null && !activity.tab.getNomeCliente().isEmpty()))
                && todosPedidos && todosDetalhesItem) {
            WhatsAppSender.sendReceipt(activity.items, activity.tab, payLater, activity);
        }

        // Printing is skipped only when the switch is off and either no printer is configured or
        // ultimoPedido is false. Example: the bill-print button passes ultimoPedido=true, so with
        // a configured printer it prints even with the switch off.
        if (!activity.printReceiptSwitch.isChecked() && (!AppConfig.printerConfigured || !ultimoPedido)) {
            if (!ultimoPedido) activity.finish();
        } else {
            try {
                // Opens the printer connection on demand before each print.
                if (!PrinterConnection.isConnected()) {
                    PrinterConnection.connect();
                }

                Toast.makeText(activity, "Imprimindo recibo...", Toast.LENGTH_SHORT).show();

                // "Venda ficha" tabs use the token-sale layout, and every other type uses the
                // account layout.
                if (!activity.tab.getTipo().equals("Venda ficha")) {
                    ReceiptPrinter.printAccount(activity.items, activity.tab, todosPedidos, fecharConta, todosDetalhesItem, payLater);
                } else {
                    ReceiptPrinter.printTokenSale(activity.items, activity.tab, todosPedidos, fecharConta, payLater);
                }

                // The second-copy dialog is offered only for full-order receipts. Its buttons call
                // finish themselves.
                if (AppConfig.segundaViaReciboSaida && todosPedidos) {
                    activity.showSecondReceiptDialog(todosPedidos, fecharConta, todosDetalhesItem);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The single & evaluates both sides, but the truth table matches &&. The activity finishes
        // here only when no second copy is configured and ultimoPedido is false.
        if (!AppConfig.segundaViaReciboSaida & !ultimoPedido) activity.finish();
    }

    /**
     * Parses the four payment inputs into cashAmount, debitAmount, creditAmount and pixAmount, and
     * returns their sum. Example: cash "50", PIX "20.5", the others empty gives 70.5.
     */
    public static double readReceivedTotal(PagamentoActivity activity) {
        // The fields are cleared first, so an input that is now empty counts as 0 instead of
        // keeping an old value.
        activity.cashAmount = 0;
        activity.debitAmount = activity.creditAmount = activity.pixAmount = 0;
        double valorRecebido;

        // Only an empty field or a lone "." is treated as zero. Any other text goes to
        // Double.parseDouble as it is, which throws NumberFormatException for non-numeric text.
        if (!activity.cashInput.getEditText().getText().toString().equals("") && !(activity.cashInput.getEditText().getText().toString().equals("."))) {
            activity.cashAmount = Double.parseDouble(activity.cashInput.getEditText().getText().toString());
        }
        if (!activity.creditInput.getEditText().getText().toString().equals("") && !(activity.creditInput.getEditText().getText().toString().equals("."))) {
            activity.creditAmount = Double.parseDouble(activity.creditInput.getEditText().getText().toString());
        }
        if (!activity.debitInput.getEditText().getText().toString().equals("") && !(activity.debitInput.getEditText().getText().toString().equals("."))) {
            activity.debitAmount = Double.parseDouble(activity.debitInput.getEditText().getText().toString());
        }
        if (!activity.pixInput.getEditText().getText().toString().equals("") && !(activity.pixInput.getEditText().getText().toString().equals("."))) {
            activity.pixAmount = Double.parseDouble(activity.pixInput.getEditText().getText().toString());
        }

        valorRecebido = activity.cashAmount + activity.debitAmount + activity.creditAmount + activity.pixAmount;
        return valorRecebido;
    }

    /**
     * Spreads valorRecebido over the payment methods, works out the service commission from any
     * excess, stamps the closing data on a fresh closing, and writes everything to the tab.
     * Callers pass the amount already capped to what is owed.
     */
    public static void applyPaymentValues(PagamentoActivity activity, double valorRecebido, double desconto, double especie, double credito, double debito, double pix) {
        Date dataAtual = new Date();

        // Each payment type is capped to what is still left to receive: credit, debit, PIX, then cash
        if (credito >= valorRecebido) {
            especie = 0.0;
            pix = 0.0;
            debito = 0.0;
            credito = valorRecebido;
        }

        double restante = valorRecebido - credito;
        if (debito >= restante) debito = restante;

        restante -= debito;
        if (pix >= restante) pix = restante;

        restante -= pix;
        if (especie >= restante) especie = restante;

        Tab tab = activity.tab;
        // Money received beyond the order total, minus couvert, becomes the commission. Example:
        // total 100, couvert 10, received 120 gives 10, which is kept as commission only when the
        // fee switch is on.
        if (valorRecebido >= tab.getTotal()) {
            tab.setValorRecebidoComissao(valorRecebido - tab.getTotal() - tab.getTaxaCouvert());
            if (activity.serviceFeeSwitch.isChecked()) {
                tab.setComissao(valorRecebido - tab.getTotal() - tab.getTaxaCouvert());
            } else {
                tab.setComissao(0);
            }
        } else if (valorRecebido >= tab.getTotal() - tab.getDesconto() - tab.getTaxaCouvert()) {
            tab.setValorRecebidoComissao(valorRecebido - (tab.getTotal() - tab.getDesconto() - tab.getTaxaCouvert()));
            if (activity.serviceFeeSwitch.isChecked()) {
                tab.setComissao(valorRecebido - (tab.getTotal() - tab.getDesconto() - tab.getTaxaCouvert()));
            } else {
                tab.setComissao(0);
            }
        } else {
            tab.setValorRecebidoComissao(0);
            tab.setComissao(0);
        }

        tab.setValorCobrado(tab.getTotal() + tab.getComissao() + tab.getTaxaCouvert());

        // Closing date, time, staff and duration are stamped only on a fresh closing. An open
        // payment keeps the values from when the account was first closed.
        if (!activity.openPayment) {
            tab.setDataFechamento(DateFormatter.format("dd-MM-yy", dataAtual));
            tab.setHoraFechamento(DateFormatter.format("HH:mm:ss", dataAtual));
            tab.setFuncionarioFechamento(AppState.establishmentId);
            tab.setIdFuncionarioFechamento(AppState.cashierId);

            // The opening date and time are joined with " - " and parsed with a matching pattern,
            // so the tab's stored formats must be "dd-MM-yy" and "HH:mm:ss". The absolute value
            // makes the order of the subtraction irrelevant.
            long durationMillis = Math.abs(
                    DateFormatter.parse("dd-MM-yy - HH:mm:ss", tab.getDataAbertura() + " - " + tab.getHoraAbertura()).getTime() - dataAtual.getTime());
            // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
            // stored as "01:02:05". Hours are not wrapped at 24.
            int permanenciaHoras = (int) (durationMillis / (60 * 60 * 1000));
            int permanenciaMinutos = (int) ((durationMillis / (60 * 1000)) % 60);
            int permanenciaSegundos = (int) ((durationMillis / 1000) % 60);
            Locale locale = new Locale("pt", "BR");

            tab.setPermanencia(String.format(locale, "%02d", permanenciaHoras) + ":" + String.format(locale, "%02d", permanenciaMinutos) + ":"
                    + String.format(locale, "%02d", permanenciaSegundos));
            tab.setIdCaixa(AppConfig.caixa.getIdentificador());
        }

        // These setters run last. The commission branches above therefore read the discount that
        // was already on the tab, not the desconto argument.
        tab.setDesconto(desconto);
        tab.setValorRecebido(valorRecebido);
        tab.setValorRecebidoEmEspecie(especie);
        tab.setValorRecebidoCredito(credito);
        tab.setValorRecebidoDebito(debito);
        tab.setValorRecebidoPIX(pix);
    }

    /**
     * Ends a payment. With the print switch on, it asks whether to print a signature space and
     * hands the rest to the two listener objects. With the switch off, it may send the receipt and
     * then finishes at once.
     */
    public static void askSignatureThenFinish(PagamentoActivity activity) {
        if (activity.printReceiptSwitch.isChecked()) {
            activity.dialogBuilder = new AlertDialog.Builder(activity);
            activity.dialogBuilder.setTitle("Assinatura do cliente");
            activity.dialogBuilder.setMessage("Imprimir espaço para assinatura do cliente?");
            activity.dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            activity.dialogBuilder.setPositiveButton("Sim", new PagamentoDiscountListener(activity));
            activity.dialogBuilder.setNegativeButton("Não", new PagamentoCancelListener(activity));
            activity.dialogBuilder.setCancelable(false).show();
        } else {
            // Same send rule as printReceiptAndFinish, but with no check on the order flags.
            if (activity.tab.getTipo().equals("Delivery") || (!activity.tab.getTipo().equals("Delivery")
                    && activity.tab.getCelular() != null && !activity.tab.getCelular().isEmpty()
                    && activity.tab.getNomeCliente() != null && !activity.tab.getNomeCliente().isEmpty())) {
                WhatsAppSender.sendReceipt(activity.items, activity.tab, activity.payLaterFlag, activity);
            }
            activity.finish();
        }
    }

    /**
     * Sets the explanation text and the visibility for the current split mode, then recomputes the
     * per-person values. definirFormaDivisaoConta calls it after changing splitMode.
     */
    public final void applySplitMode() {
        switch (splitMode) {
            case "padrão":
                // When reached from definirFormaDivisaoConta, the panel has just been removed and
                // set to null, so this reset only runs if applySplitMode is called from elsewhere.
                if (splitPanel != null) editNonDrinkerButton.setImageResource(R.drawable.ic_edit_white_24dp);
                splitExplanationText.setText("O valor da conta é dividido igualmente entre todas as pessoas da mesa");
                // Delivery tabs have no per-person split, so the default mode only sets the text
                // for them.
                if (!tab.getTipo().equals("Delivery")) {
                    perPersonText.setVisibility(View.VISIBLE);
                    peopleText.setVisibility(View.VISIBLE);
                    editingNonDrinkers = false;
                    updatePerPersonValues();
                }
                break;
            case "Apenas bebidas alcoólicas":
                // While the non-drinker field is being edited, the count label stays hidden.
                if (splitPanel != null && nonDrinkerInput.getVisibility() == View.VISIBLE) nonDrinkerCountText.setVisibility(View.INVISIBLE);
                splitExplanationText.setText("O valor da conta é dividido entre todas as pessoas da mesa. As pessoas que não consomem beb. alcoólicas não pagam pelas beb. alcoólicas.");
                perPersonText.setVisibility(View.INVISIBLE);
                peopleText.setVisibility(View.INVISIBLE);
                updatePerPersonValues();
                break;
            case "Todas as bebidas":
                if (splitPanel != null && nonDrinkerInput.getVisibility() == View.VISIBLE) nonDrinkerCountText.setVisibility(View.INVISIBLE);
                splitExplanationText.setText("O valor da conta é dividido entre todas as pessoas da mesa. As pessoas que não consomem beb. alcoólicas não pagam pelas beb. alcoólicas. As pessoas que consomem beb. alcoólicas não pagam pelas beb. não alcoólicas.");
                perPersonText.setVisibility(View.INVISIBLE);
                peopleText.setVisibility(View.INVISIBLE);
                updatePerPersonValues();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the total label and the per-person amounts for the current split mode. The
     * discount watcher, the people editor, the fee switch and the non-drinker editor all call it.
     */
    public final void updatePerPersonValues() {
        if (serviceFeeSwitch.isChecked()) {
            totalText.setText(String.format(currencyLocale, "%.2f", tab.getValorCobrado()));
        } else {
            totalText.setText(String.format(currencyLocale, "%.2f", tab.getValorCobrado()));
        }

        switch (splitMode) {
            // Example: itemsSubtotal 60, 4 people, 1 non-drinker, grossTotal 100, alcoholicTotal
            // 40. The shared part is 15. A non-drinker pays (100−40)/1+15 = 75, and each of the 3
            // drinkers pays 40/3+15 ≈ 28.33.
            case "Todas as bebidas": {
                // Shared part split by everyone; non-alcoholic drinks only by non-drinkers, alcoholic only by drinkers
                double sharedPart = itemsSubtotal / tab.getNumeroPessoas();
                perPersonWithoutAlcohol = (grossTotal - alcoholicTotal) / nonDrinkerCount + sharedPart;
                int drinkers = tab.getNumeroPessoas() - nonDrinkerCount;
                // Takes the absolute value, so a non-drinker count above the people count still
                // gives a positive divisor.
                int drinkersAbs = drinkers < 0 ? drinkers * -1 : drinkers;
                perPersonWithAlcohol = alcoholicTotal / drinkersAbs + sharedPart;

                // Uses the same percentage factor for both values. Example: 10% turns 75 into
                // 82.50.
                if (serviceFeeSwitch.isChecked()) {
                    double serviceFactor = AppConfig.taxaServico / 100.0 + 1.0;
                    perPersonWithoutAlcohol = perPersonWithoutAlcohol * serviceFactor;
                    perPersonWithAlcohol = serviceFactor * perPersonWithAlcohol;
                }

                // With 0 non-drinkers, the divisions above give Infinity or NaN without throwing.
                // calculateSpareValues then overwrites both values.
                if (nonDrinkerCount == 0) perPersonWithoutAlcohol = 0.0;
                if (nonDrinkerCount == 0) calculateSpareValues();

                if (splitPanel != null) {
                    withAlcoholValueText.setText(String.format(currencyLocale, "%.2f", perPersonWithAlcohol));
                    withoutAlcoholValueText.setText(String.format(currencyLocale, "%.2f", perPersonWithoutAlcohol));
                }
                break;
            }
            // Example: charged 120 and 4 people shows "R$ 30,00". The pt-BR locale formats with a
            // comma.
            case "padrão":
                perPersonText.setText("R$ " + String.format(currencyLocale, "%.2f", tab.getValorCobrado() / tab.getNumeroPessoas()));
                break;
            case "Apenas bebidas alcoólicas":
                calculateSpareValues();
                if (splitPanel != null) {
                    withAlcoholValueText.setText(String.format(currencyLocale, "%.2f", perPersonWithAlcohol));
                    withoutAlcoholValueText.setText(String.format(currencyLocale, "%.2f", perPersonWithoutAlcohol));
                }
                break;
            default:
                break;
        }

        // While the number of non-drinkers is being edited, the values are hidden
        if (splitPanel != null && nonDrinkerInput.getVisibility() == View.VISIBLE) {
            withAlcoholValueText.setText("");
            withoutAlcoholValueText.setText("");
        }
    }

    /**
     * Per-person values for the "Apenas bebidas alcoólicas" mode, and for "Todas as bebidas" when
     * nobody abstains. Everyone pays an equal share of the non-alcoholic part plus itemsSubtotal,
     * and drinkers also split the alcoholic total.
     */
    public final void calculateSpareValues() {
        // Calculate initial average
        double baseAverage = (grossTotal - alcoholicTotal + itemsSubtotal) / tab.getNumeroPessoas();

        perPersonWithoutAlcohol = baseAverage;
        perPersonWithAlcohol = alcoholicTotal / (tab.getNumeroPessoas() - nonDrinkerCount) + baseAverage;

        // Apply service fee if applicable
        if (serviceFeeSwitch.isChecked()) {
            perPersonWithoutAlcohol = perPersonWithoutAlcohol * (1 + (AppConfig.taxaServico / 100));
            perPersonWithAlcohol = perPersonWithAlcohol * (1 + (AppConfig.taxaServico / 100));
        }

        // Reset the non-drinker value if everyone is drinking
        if (nonDrinkerCount == 0) perPersonWithoutAlcohol = 0;
    }

    /**
     * Inflates the non-drinker split panel the first time it is needed, binds its views and wires
     * the edit/save toggle. Later calls do nothing while the panel exists.
     */
    public final void showNonDrinkerPanel() {
        if (splitPanel == null) {
            getApplicationContext();
            splitPanel = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_calcular_valor_clientes, null);
            // Inserts the panel two positions before the end of the container. The findViewById
            // calls below can find its views only after this addView.
            parentLayout.addView(splitPanel, parentLayout.getChildCount() - 2);

            ImageView nonDrinkerIcon = (ImageView) findViewById(R.id.iv_pessoas_nao_bebida_alcoolica);
            nonDrinkerInput = (EditText) findViewById(R.id.et_numero_pessoas_nao_bebida_alcoolica);
            nonDrinkerCountText = (TextView) findViewById(R.id.tv_numero_pessoas_nao_bebida_alcoolica);
            editNonDrinkerButton = (ImageButton) findViewById(R.id.ib_editar_pessoas_nao_bebida_alcoolica);
            TextView nonDrinkerLabel = (TextView) findViewById(R.id.tv_descricao_pessoas_nao_bebida_alcoolica);
            TextView withAlcoholLabel = (TextView) findViewById(R.id.tv_descricao_valor_por_pessoa_com_bebida_alcoolica);
            TextView withAlcoholCurrency = (TextView) findViewById(R.id.tv_sifrao_valor_por_pessoa_com_bebida_alcoolica);
            withAlcoholValueText = (TextView) findViewById(R.id.tv_valor_por_pessoa_com_bebida_alcoolica);
            TextView withoutAlcoholLabel = (TextView) findViewById(R.id.tv_descricao_valor_por_pessoa_sem_bebida_alcoolica);
            TextView withoutAlcoholCurrency = (TextView) findViewById(R.id.tv_sifrao_valor_por_pessoa_sem_bebida_alcoolica);
            withoutAlcoholValueText = (TextView) findViewById(R.id.tv_valor_por_pessoa_sem_bebida_alcoolica);

            // Shows the current count, which survives from an earlier panel because
            // nonDrinkerCount is a field.
            nonDrinkerCountText.setText("(" + nonDrinkerCount + ")");

            editNonDrinkerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First click opens the input and hides the split values. Second click
                    // validates the count, closes the input and recomputes.
                    if (!editingNonDrinkers) {
                        editNonDrinkerButton.setImageResource(R.drawable.icone_salvar);
                        editingNonDrinkers = true;
                        nonDrinkerInput.setVisibility(View.VISIBLE);
                        nonDrinkerInput.requestFocus();
                        nonDrinkerCountText.setVisibility(View.INVISIBLE);
                        withAlcoholValueText.setText("");
                        withoutAlcoholValueText.setText("");
                    } else {
                        // An empty value or "0" means nobody abstains. The "1" placed in the field
                        // is replaced by the final count at the end of this branch.
                        if (nonDrinkerInput.getText().toString().trim().isEmpty() || nonDrinkerInput.getText().toString().trim().equals("0")) {
                            nonDrinkerCount = 0;
                            nonDrinkerInput.setText("1");
                        } else {
                            nonDrinkerCount = Integer.parseInt(nonDrinkerInput.getText().toString().trim());
                        }
                        // More non-drinkers than initialPeopleCount are refused and reset to 1.
                        // The cap is the count from the intent, not the edited people count.
                        if (nonDrinkerCount > initialPeopleCount) {
                            nonDrinkerCount = 1;
                            Toast.makeText(PagamentoActivity.this, "O número de pessoas que não bebe não pode ser maior que o número de pessoas na mesa", Toast.LENGTH_LONG).show();
                        }
                        nonDrinkerCountText.setText("(" + nonDrinkerCount + ")");
                        nonDrinkerInput.setText(nonDrinkerCount + "");
                        nonDrinkerInput.setVisibility(View.INVISIBLE);
                        nonDrinkerCountText.setVisibility(View.VISIBLE);
                        editNonDrinkerButton.setImageResource(R.drawable.ic_edit_white_24dp);
                        editingNonDrinkers = false;
                        updatePerPersonValues();
                    }
                }
            });
        }
    }

    /**
     * Offers a second copy of the full receipt. The dialog cannot be cancelled, and both buttons
     * finish the activity, so it replaces the finish in printReceiptAndFinish.
     */
    public final void showSecondReceiptDialog(final boolean todosPedidos, final boolean fecharConta, final boolean todosDetalhesItem) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Imprimir 2ª via");
        dialogBuilder.setMessage("Imprimir 2ª via do recibo de saída?");
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(PagamentoActivity.this, "Imprimindo 2ª via...", Toast.LENGTH_SHORT).show();
                if (!tab.getTipo().equals("Venda ficha")) {
                    ReceiptPrinter.printAccount(items, tab, todosPedidos, fecharConta, todosDetalhesItem, payLaterFlag);
                } else {
                    ReceiptPrinter.printTokenSale(items, tab, todosPedidos, fecharConta, payLaterFlag);
                }
                finish();
            }
        });
        dialogBuilder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Offers a second copy of the partial-payment receipt, printed with the same timestamp. It
     * does not finish the activity.
     */
    public final void showSecondPaymentReceiptDialog(final Date dataAtual) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Imprimir 2ª via");
        dialogBuilder.setMessage("Imprimir 2ª via do comprovante de pagamento?");
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(PagamentoActivity.this, "Imprimindo 2ª via...", Toast.LENGTH_SHORT).show();
                ReceiptPrinter.printPartialBill(items, tab, dataAtual);
            }
        });
        dialogBuilder.setNegativeButton("Não", new DismissDialogListener());
        dialogBuilder.show();
    }

    /**
     * Handler for the three split radio buttons. It sets splitMode, then creates the non-drinker
     * panel for the alcohol-based modes or removes it for the default mode, and then calls
     * applySplitMode. A radio that is being unchecked is ignored.
     */
    public void definirFormaDivisaoConta(View view) {
        boolean isSelecionado = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rb_forma_divisao_apenas_bebida_alcoolica:
                if (isSelecionado) {
                    splitMode = "Apenas bebidas alcoólicas";
                    showNonDrinkerPanel();
                    applySplitMode();
                }
                break;
            case R.id.rb_forma_divisao_padrao:
                if (isSelecionado) {
                    splitMode = "padrão";
                    // Removing the panel and setting it to null lets the next alcohol-based mode
                    // inflate a new one through showNonDrinkerPanel.
                    if (splitPanel != null) {
                        parentLayout.removeView(splitPanel);
                        splitPanel = null;
                    }
                    applySplitMode();
                }
                break;
            case R.id.rb_forma_divisao_todas_as_bebidas:
                if (isSelecionado) {
                    splitMode = "Todas as bebidas";
                    showNonDrinkerPanel();
                    applySplitMode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the customer chosen on the lookup screen that the pay-later button opens. It copies
     * the customer into the tab and, for deferred payment, switches the screen into pay-later
     * mode.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 600 matches the startActivityForResult call in the pay-later handler.
        if (requestCode == 600 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                selectedCustomer = bundle.getParcelable("clienteSelecionado");
                payLaterFlag = bundle.getBoolean("pagarDepois");
                // The customer panel is inflated once and placed at index 1. Later results reuse
                // its text views.
                if (customerPanel == null) {
                    getApplicationContext();
                    customerPanel = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dados_cliente, null);
                    parentLayout.addView(customerPanel, 1);
                    customerNameText = (TextView) findViewById(R.id.tv_nome_cliente_cadastro);
                    customerPhoneText = (TextView) findViewById(R.id.tv_celular_um_cliente_cadastro);
                    customerAddressText = (TextView) findViewById(R.id.tv_endereco_cliente_cadastro);
                }
                customerNameText.setText(selectedCustomer.getNome());
                customerPhoneText.setText(selectedCustomer.getCelular());
                customerAddressText.setText(selectedCustomer.getRua());
                // Copies every customer field onto the tab, so receipts, WhatsApp messages and
                // pending-payment records use this customer.
                tab.setIdCliente(selectedCustomer.getId());
                tab.setNomeCliente(selectedCustomer.getNome());
                tab.setRgCpfCnpj(selectedCustomer.getRgCpfCnpj());
                tab.setCelular(selectedCustomer.getCelular());
                tab.setTelefoneDois(selectedCustomer.getTelefoneDois());
                tab.setRua(selectedCustomer.getRua());
                tab.setBairro(selectedCustomer.getBairro());
                tab.setCep(selectedCustomer.getCep());
                tab.setCidade(selectedCustomer.getCidade());
                tab.setPontoReferencia(selectedCustomer.getPontoReferencia());

                if (payLaterFlag) {
                    payButton.setText("Pagar outro dia");
                    payLaterButton.setText("Selecionar outro cliente");
                    receivedText.setText("Falta receber: R$ " + String.format(currencyLocale, "%.2f", tab.getValorCobrado() - tab.getValorRecebido()));

                    // If nothing was received yet, the payment fields show as empty read-only
                    // values with the edit button. Otherwise the inputs stay open for editing.
                    if (tab.getValorRecebido() == 0) {
                        cashValueText.setText("");
                        cashValueText.setVisibility(View.VISIBLE);
                        debitValueText.setText("");
                        debitValueText.setVisibility(View.VISIBLE);
                        creditValueText.setText("");
                        creditValueText.setVisibility(View.VISIBLE);
                        pixValueText.setText("");
                        pixValueText.setVisibility(View.VISIBLE);

                        cashInput.setVisibility(View.INVISIBLE);
                        debitInput.setVisibility(View.INVISIBLE);
                        creditInput.setVisibility(View.INVISIBLE);
                        pixInput.setVisibility(View.INVISIBLE);

                        cashLabel.setVisibility(View.INVISIBLE);
                        debitLabel.setVisibility(View.INVISIBLE);
                        creditLabel.setVisibility(View.INVISIBLE);
                        pixLabel.setVisibility(View.INVISIBLE);
                        editReceivedButton.setVisibility(View.VISIBLE);
                    } else {
                        cashInput.setVisibility(View.VISIBLE);
                        debitInput.setVisibility(View.VISIBLE);
                        creditInput.setVisibility(View.VISIBLE);
                        pixInput.setVisibility(View.VISIBLE);

                        cashLabel.setVisibility(View.INVISIBLE);
                        debitLabel.setVisibility(View.INVISIBLE);
                        creditLabel.setVisibility(View.INVISIBLE);
                        pixLabel.setVisibility(View.INVISIBLE);
                        editReceivedButton.setVisibility(View.INVISIBLE);

                        cashValueText.setVisibility(View.INVISIBLE);
                        debitValueText.setVisibility(View.INVISIBLE);
                        creditValueText.setVisibility(View.INVISIBLE);
                        pixValueText.setVisibility(View.INVISIBLE);

                        editingReceivedValue = true;
                    }

                    creditDivider.setVisibility(View.VISIBLE);
                    debitDivider.setVisibility(View.VISIBLE);

                    defaultSplitRadio.setEnabled(false);
                    allDrinksSplitRadio.setEnabled(false);
                    alcoholOnlySplitRadio.setEnabled(false);

                    splitExplanationText.setVisibility(View.INVISIBLE);
                    peopleText.setVisibility(View.INVISIBLE);
                    perPersonText.setVisibility(View.INVISIBLE);
                    changeText.setVisibility(View.VISIBLE);
                    changeLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the screen. It binds views, configures printing, the fee and permissions, reads the
     * extras, attaches the data listeners for a fresh closing or loads items for open payment,
     * applies the per-service-type layout, and registers every handler.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento);

        // --- Bindings ---
        toolbar = (Toolbar) findViewById(R.id.toolbar_pagamento);
        payButton = (Button) findViewById(R.id.bt_saida);
        printBillButton = (Button) findViewById(R.id.bt_imprimir_conta);
        printReceiptSwitch = (Switch) findViewById(R.id.st_imprimir_recibo);
        itemsText = (TextView) findViewById(R.id.tv_itens_pedidos);
        tableNumberText = (TextView) findViewById(R.id.tv_numero_mesa);
        totalText = (TextView) findViewById(R.id.tv_total_calculado);
        changeText = (TextView) findViewById(R.id.tv_sugestao_troco);
        discountCurrencyText = (TextView) findViewById(R.id.tv_sifrao_desconto);
        discountLabel = (TextView) findViewById(R.id.tv_descricao_desconto);
        cashInput = (TextInputLayout) findViewById(R.id.et_valor_recebido_especie);
        pixInput = (TextInputLayout) findViewById(R.id.et_valor_recebido_pix);
        debitInput = (TextInputLayout) findViewById(R.id.et_valor_recebido_debito);
        creditInput = (TextInputLayout) findViewById(R.id.et_valor_recebido_credito);
        cashValueText = (TextView) findViewById(R.id.tv_valor_recebido_em_especie);
        creditValueText = (TextView) findViewById(R.id.tv_valor_recebido_credito);
        debitValueText = (TextView) findViewById(R.id.tv_valor_recebido_debito);
        pixValueText = (TextView) findViewById(R.id.tv_valor_recebido_pix);
        discountInput = (EditText) findViewById(R.id.et_valor_desconto);
        parentLayout = (LinearLayout) findViewById(R.id.parent_linear_layout);
        payLaterButton = (Button) findViewById(R.id.bt_pagar_depois);
        peopleCountText = (TextView) findViewById(R.id.tv_numero_pessoas);
        peopleCountInput = (EditText) findViewById(R.id.et_numero_total_pessoas);
        perPersonText = (TextView) findViewById(R.id.tv_valor_por_pessoa);
        editPeopleButton = (ImageButton) findViewById(R.id.ib_editar_numero_pessoas);
        peopleText = (TextView) findViewById(R.id.tv_pessoas);
        peopleIcon = (ImageView) findViewById(R.id.iv_pessoas);
        editReceivedButton = (ImageButton) findViewById(R.id.ib_editar_valor_recebido);
        editDiscountButton = (ImageButton) findViewById(R.id.ib_editar_valor_desconto);
        discountDivider = findViewById(R.id.dv_desconto);
        serviceFeeSwitch = (Switch) findViewById(R.id.st_taxa_servico);
        serviceFeeText = (TextView) findViewById(R.id.tv_taxa_servico);
        serviceFeeLabel = (TextView) findViewById(R.id.tv_descricao_taxa_servico);
        splitExplanationText = (TextView) findViewById(R.id.tv_explicacao_divisao_conta);
        debitDivider = findViewById(R.id.dv_debito);
        creditDivider = findViewById(R.id.dv_credito);
        debitInput = (TextInputLayout) findViewById(R.id.et_valor_recebido_debito);
        creditInput = (TextInputLayout) findViewById(R.id.et_valor_recebido_credito);
        pixInput = (TextInputLayout) findViewById(R.id.et_valor_recebido_pix);
        receivedText = (TextView) findViewById(R.id.tv_valor_recebido);
        tableNumberLabel = (TextView) findViewById(R.id.tv_descricao_numero_mesa);
        defaultSplitRadio = (RadioButton) findViewById(R.id.rb_forma_divisao_padrao);
        alcoholOnlySplitRadio = (RadioButton) findViewById(R.id.rb_forma_divisao_apenas_bebida_alcoolica);
        allDrinksSplitRadio = (RadioButton) findViewById(R.id.rb_forma_divisao_todas_as_bebidas);
        summaryButton = (Button) findViewById(R.id.bt_conta_resumida);
        changeLabel = (TextView) findViewById(R.id.tv_descricao_troco);
        cashLabel = (TextView) findViewById(R.id.tv_descricao_valor_recebido_em_especie);
        debitLabel = (TextView) findViewById(R.id.tv_descricao_valor_recebido_debito);
        creditLabel = (TextView) findViewById(R.id.tv_descricao_valor_recebido_credito);
        pixLabel = (TextView) findViewById(R.id.tv_descricao_valor_recebido_pix);
        peopleCountLabel = (TextView) findViewById(R.id.tv_descricao_numero_pessoas);

        toolbar.setTitle("Pagamento");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // The establishment id is loaded before any database path is built, since every reference
        // starts with it.
        AppUtils.loadEstablishmentId(getApplicationContext());
        productsReference = FirebaseProvider.getReference()
                .child(AppConstants.establishmentId)
                .child("produtos");

        // --- Permissions Check ---
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestMissingPermissions(storagePermissions, this);
        }

        // With no printer configured, the switch is off and locked. Otherwise it follows the saved
        // preference.
        if (!AppConfig.printerConfigured) {
            printReceiptSwitch.setChecked(false);
            printReceiptSwitch.setEnabled(false);
        } else {
            if (AppConfig.printReceiptByDefault) {
                printReceiptSwitch.setChecked(true);
            } else {
                printReceiptSwitch.setChecked(false);
            }
            printReceiptSwitch.setEnabled(true);
            printBillButton.setEnabled(true);
        }

        serviceFeeText.setText(String.format(locale, "%.2f", AppConfig.taxaServico) + "%");
        // A zero service fee hides the whole fee row, including its switch.
        if (AppConfig.taxaServico == 0) {
            serviceFeeText.setVisibility(View.INVISIBLE);
            serviceFeeLabel.setVisibility(View.INVISIBLE);
            serviceFeeSwitch.setVisibility(View.INVISIBLE);
        }

        // --- Intent Extras ---
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            openPayment = extras.getBoolean("pagamentoEmAberto");
            tableNumber = extras.getInt("numeroMesa", 0);
            // The people count defaults to 1, so the divisions by tab.getNumeroPessoas() start
            // with a non-zero divisor.
            initialPeopleCount = extras.getInt("numeroPessoas", 1);
            accountId = extras.getString("identificadorConta");
            serviceType = extras.getString("tipoAtendimento");
            partialPayment = extras.getBoolean("pagamentoParcial");

            // Open payment takes the whole tab from the parcel. Table number, people count and id
            // are then overwritten from the extras.
            if (openPayment) {
                tab = extras.getParcelable("contaEmAberto");
            }
            tab.setNumeroMesa(tableNumber);
            tab.setNumeroPessoas(initialPeopleCount);
            tab.setId(accountId);
        }

        // A fresh closing listens to the account, the cash-history orders for this register and
        // the account's orders. The listener objects fill the totals, and the pay handler later
        // detaches them.
        if (!openPayment) {
            accountReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                    .child("contas")
                    .child(accountId);
            loadListener = new PagamentoLoadListener(this);
            accountReference.addValueEventListener(loadListener);

            cashHistoryReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                    .child("historicoCaixaPedidos")
                    .child(AppConfig.identificadorCaixa);
            loadCallback = new PagamentoLoadCallback(this);
            cashHistoryReference.addValueEventListener(loadCallback);

            totalsListener = new PagamentoTotalsListener(this);
            ordersReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                    .child("pedidos")
                    .child(accountId);
            ordersReference.addValueEventListener(totalsListener);

            // Couvert switch when a couvert is configured and the service type allows it
            if (couvertPanel == null && AppConfig.taxaCouvert > 0 && !serviceType.equals("Delivery") && !serviceType.equals("Venda direta") && !serviceType.equals("Venda ficha")) {
                getApplicationContext();
                couvertPanel = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_couvert, null);
                parentLayout.addView(couvertPanel, parentLayout.getChildCount() - 2);
                couvertSwitch = (Switch) findViewById(R.id.st_taxa_couvert);
                couvertText = (TextView) findViewById(R.id.tv_valor_couvert);
                couvertText.setText("R$ ");
                couvertSwitch.setChecked(true);
                couvertSwitch.setOnClickListener(new PagamentoRecalculateListener(this));
            }
        } else {
            // Open payment setup
            serviceFeeSwitch.setEnabled(false);
            editPeopleButton.setVisibility(View.INVISIBLE);
            peopleCountText.setText("(" + tab.getNumeroPessoas() + ")");

            // When part of the bill was already received, the stored amounts are prefilled into
            // the inputs for editing. Otherwise the whole charged value is prefilled as cash.
            if (tab.getValorRecebido() > 0) {
                receivedText.setText("Falta receber: R$ " + String.format(currencyLocale, "%.2f", tab.getValorCobrado() - tab.getValorRecebido()));
                cashValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebidoEmEspecie()));
                cashValueText.setVisibility(View.INVISIBLE);
                debitValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebidoDebito()));
                debitValueText.setVisibility(View.INVISIBLE);
                creditValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebidoCredito()));
                creditValueText.setVisibility(View.INVISIBLE);
                pixValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebidoPIX()));
                pixValueText.setVisibility(View.INVISIBLE);

                cashInput.getEditText().setText("" + tab.getValorRecebidoEmEspecie());
                debitInput.getEditText().setText("" + tab.getValorRecebidoDebito());
                creditInput.getEditText().setText("" + tab.getValorRecebidoCredito());
                pixInput.getEditText().setText("" + tab.getValorRecebidoPIX());
                cashInput.setVisibility(View.VISIBLE);
                debitInput.setVisibility(View.VISIBLE);
                creditInput.setVisibility(View.VISIBLE);
                pixInput.setVisibility(View.VISIBLE);
                cashInput.getEditText().requestFocus();

                cashLabel.setVisibility(View.INVISIBLE);
                debitLabel.setVisibility(View.INVISIBLE);
                creditLabel.setVisibility(View.INVISIBLE);
                pixLabel.setVisibility(View.INVISIBLE);
            } else {
                receivedText.setText("Valor a receber: R$ " + String.format(currencyLocale, "%.2f", tab.getValorCobrado()));
                cashValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorCobrado()));
                cashInput.getEditText().setText("" + tab.getValorCobrado());
            }
            totalText.setText(String.format(currencyLocale, "%.2f", tab.getValorCobrado()));
            itemsText.setText(tab.getItens());
            perPersonText.setVisibility(View.INVISIBLE);
            peopleText.setVisibility(View.INVISIBLE);
            splitExplanationText.setVisibility(View.INVISIBLE);

            allDrinksSplitRadio.setEnabled(false);
            alcoholOnlySplitRadio.setEnabled(false);
            defaultSplitRadio.setEnabled(false);

            totalBeforeFees = tab.getValorCobrado();
            items = new ArrayList<>();
            // Splits the register id into day, month and year. Example: "15032024" gives "15",
            // "03" and "24". The resulting year/month/day/register/account path matches the one
            // the closing path writes.
            String dia = tab.getIdCaixa().substring(0, 2);
            String mes = tab.getIdCaixa().substring(2, 4);
            String ano = tab.getIdCaixa().substring(6, 8);
            summaryReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                    .child("historicoPedidosContasResumido")
                    .child(ano)
                    .child(mes)
                    .child(dia)
                    .child(tab.getIdCaixa())
                    .child(tab.getId());
            itemsListener = new ItensPedidoListener(this);
            summaryReference.addValueEventListener(itemsListener);
        }

        // --- UI Visibility based on Config ---
        if (AppConfig.habilitarPagamentoPosterior) {
            payLaterButton.setVisibility(View.VISIBLE);
        }
        if (openPayment) {
            payLaterButton.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.habilitarDesconto) {
            discountCurrencyText.setVisibility(View.VISIBLE);
            discountLabel.setVisibility(View.VISIBLE);
            editDiscountButton.setVisibility(View.VISIBLE);
            discountDivider.setVisibility(View.VISIBLE);
        }

        tableNumberText.setText("" + tableNumber);

        // --- Logic based on Service Type ---
        if (serviceType.equals("Delivery")) {
            peopleCountText.setVisibility(View.INVISIBLE);
            peopleIcon.setVisibility(View.INVISIBLE);
            peopleCountLabel.setVisibility(View.INVISIBLE);
            editPeopleButton.setVisibility(View.INVISIBLE);
            serviceFeeSwitch.setChecked(false);
            serviceFeeSwitch.setEnabled(false);
            serviceFeeText.setTextColor(getApplicationContext().getResources().getColor(R.color.corPadraoBotao));
            serviceFeeText.setText("0 %");
            splitExplanationText.setVisibility(View.INVISIBLE);
            tableNumberText.setText("Delivery");
            tableNumberText.setTextSize(26);
            tableNumberLabel.setVisibility(View.INVISIBLE);
            defaultSplitRadio.setEnabled(false);
            alcoholOnlySplitRadio.setEnabled(false);
            allDrinksSplitRadio.setEnabled(false);
            perPersonText.setVisibility(View.INVISIBLE);
            peopleText.setVisibility(View.INVISIBLE);
            printBillButton.setVisibility(View.INVISIBLE);
        } else if (serviceType.equals("Venda balcão")) {
            peopleCountLabel.setText("Nº de pessoas");
            tableNumberText.setText("Balcão");
            tableNumberText.setTextSize(26);
            tableNumberLabel.setVisibility(View.INVISIBLE);
            serviceFeeSwitch.setChecked(false);
        } else if (serviceType.equals("Venda direta")) {
            peopleCountText.setVisibility(View.INVISIBLE);
            peopleIcon.setVisibility(View.INVISIBLE);
            peopleCountLabel.setVisibility(View.INVISIBLE);
            editPeopleButton.setVisibility(View.INVISIBLE);
            splitExplanationText.setVisibility(View.INVISIBLE);
            tableNumberText.setText("Venda");
            tableNumberText.setTextSize(26);
            tableNumberLabel.setVisibility(View.INVISIBLE);
            serviceFeeSwitch.setChecked(false);
            serviceFeeSwitch.setEnabled(false);
            serviceFeeText.setTextColor(getApplicationContext().getResources().getColor(R.color.corPadraoBotao));
            serviceFeeText.setText("0 %");
            defaultSplitRadio.setEnabled(false);
            alcoholOnlySplitRadio.setEnabled(false);
            allDrinksSplitRadio.setEnabled(false);
            perPersonText.setVisibility(View.INVISIBLE);
            peopleText.setVisibility(View.INVISIBLE);
            printBillButton.setVisibility(View.VISIBLE);
        } else if (serviceType.equals("Venda ficha")) {
            peopleCountText.setVisibility(View.INVISIBLE);
            peopleIcon.setVisibility(View.INVISIBLE);
            peopleCountLabel.setVisibility(View.INVISIBLE);
            editPeopleButton.setVisibility(View.INVISIBLE);
            splitExplanationText.setVisibility(View.INVISIBLE);
            tableNumberText.setText("Fichas");
            tableNumberText.setTextSize(26);
            tableNumberLabel.setVisibility(View.INVISIBLE);
            serviceFeeSwitch.setChecked(false);
            serviceFeeSwitch.setEnabled(false);
            serviceFeeText.setTextColor(getApplicationContext().getResources().getColor(R.color.corPadraoBotao));
            serviceFeeText.setText("0 %");
            defaultSplitRadio.setEnabled(false);
            alcoholOnlySplitRadio.setEnabled(false);
            allDrinksSplitRadio.setEnabled(false);
            perPersonText.setVisibility(View.INVISIBLE);
            peopleText.setVisibility(View.INVISIBLE);
            printBillButton.setVisibility(View.VISIBLE);
        }

        // --- Partial Payment ---
        if (partialPayment) {
            payLaterButton.setVisibility(View.INVISIBLE);
            payButton.setText("Pagamento parcial");
            toolbar.setTitle("Pagamento parcial");
            creditInput.getEditText().setText("" + tab.getValorRecebidoCredito());
            debitInput.getEditText().setText("" + tab.getValorRecebidoDebito());
            cashInput.getEditText().setText("" + tab.getValorRecebidoEmEspecie());
            pixInput.getEditText().setText("" + tab.getValorRecebidoPIX());
            creditInput.setVisibility(View.VISIBLE);
            debitInput.setVisibility(View.VISIBLE);
            cashInput.setVisibility(View.VISIBLE);
            pixInput.setVisibility(View.VISIBLE);
            cashValueText.setVisibility(View.INVISIBLE);
            debitValueText.setVisibility(View.INVISIBLE);
            creditValueText.setVisibility(View.INVISIBLE);
            pixValueText.setVisibility(View.INVISIBLE);
            cashLabel.setVisibility(View.INVISIBLE);
            debitLabel.setVisibility(View.INVISIBLE);
            creditLabel.setVisibility(View.INVISIBLE);
            pixLabel.setVisibility(View.INVISIBLE);
            editReceivedButton.setVisibility(View.INVISIBLE);
            editingReceivedValue = true;
        }

        // --- Listeners for buttons and inputs ---
        printReceiptSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.printerConfigured) {
                    SharedPreferences.Editor editor = getSharedPreferences("preferencias.properties", MODE_PRIVATE).edit();
                    editor.putBoolean("Imprimir conta", printReceiptSwitch.isChecked());
                    editor.commit();
                    AppConfig.printReceiptByDefault = printReceiptSwitch.isChecked();
                }
            }
        });

        // Created here because onStart attaches it to productsReference, and onStart runs after
        // onCreate.
        contasLoadListener = new ContasLoadListener();
        // Clicking a method label puts the whole discounted total into that method, clears the
        // other three, and highlights the chosen label. The value excludes service fee and
        // couvert. The text changes fire the input watchers.
        cashLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setValorRecebido(valueAfterDiscount);
                cashInput.getEditText().setText("" + tab.getValorRecebido());
                pixInput.getEditText().setText("");
                debitInput.getEditText().setText("");
                creditInput.getEditText().setText("");

                cashValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebido()));
                debitValueText.setText("");
                creditValueText.setText("");
                pixValueText.setText("");

                cashLabel.setTextColor(Color.parseColor("#FF9B37"));
                debitLabel.setTextColor(Color.parseColor("#aaaaaa"));
                creditLabel.setTextColor(Color.parseColor("#aaaaaa"));
                pixLabel.setTextColor(Color.parseColor("#aaaaaa"));

                cashLabel.setTypeface(cashLabel.getTypeface(), Typeface.BOLD);
                debitLabel.setTypeface(null, 0);
                creditLabel.setTypeface(null, 0);
                pixLabel.setTypeface(null, 0);
            }
        });

        // Same as the cash label, with PIX as the single method.
        pixLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setValorRecebido(valueAfterDiscount);
                pixInput.getEditText().setText("" + tab.getValorRecebido());
                cashInput.getEditText().setText("");
                debitInput.getEditText().setText("");
                creditInput.getEditText().setText("");

                cashValueText.setText("");
                debitValueText.setText("");
                creditValueText.setText("");
                pixValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebido()));

                cashLabel.setTextColor(Color.parseColor("#aaaaaa"));
                pixLabel.setTextColor(Color.parseColor("#FF9B37"));
                creditLabel.setTextColor(Color.parseColor("#aaaaaa"));
                debitLabel.setTextColor(Color.parseColor("#aaaaaa"));

                pixLabel.setTypeface(pixLabel.getTypeface(), Typeface.BOLD);
                debitLabel.setTypeface(null, 0);
                creditLabel.setTypeface(null, 0);
                cashLabel.setTypeface(null, 0);
            }
        });

        // Same as the cash label, with debit as the single method.
        debitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setValorRecebido(valueAfterDiscount);
                debitInput.getEditText().setText("" + tab.getValorRecebido());
                cashInput.getEditText().setText("");
                pixInput.getEditText().setText("");
                creditInput.getEditText().setText("");

                cashValueText.setText("");
                pixValueText.setText("");
                creditValueText.setText("");
                debitValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebido()));

                cashLabel.setTextColor(Color.parseColor("#aaaaaa"));
                debitLabel.setTextColor(Color.parseColor("#FF9B37"));
                creditLabel.setTextColor(Color.parseColor("#aaaaaa"));
                pixLabel.setTextColor(Color.parseColor("#aaaaaa"));

                pixLabel.setTypeface(null, 0);
                debitLabel.setTypeface(debitLabel.getTypeface(), Typeface.BOLD);
                creditLabel.setTypeface(null, 0);
                cashLabel.setTypeface(null, 0);
            }
        });

        // Same as the cash label, with credit as the single method.
        creditLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.setValorRecebido(valueAfterDiscount);
                creditInput.getEditText().setText("" + tab.getValorRecebido());
                cashInput.getEditText().setText("");
                pixInput.getEditText().setText("");
                debitInput.getEditText().setText("");

                cashValueText.setText("");
                pixValueText.setText("");
                debitValueText.setText("");
                creditValueText.setText(String.format(currencyLocale, "%.2f", tab.getValorRecebido()));

                cashLabel.setTextColor(Color.parseColor("#aaaaaa"));
                creditLabel.setTextColor(Color.parseColor("#FF9B37"));
                debitLabel.setTextColor(Color.parseColor("#aaaaaa"));
                pixLabel.setTextColor(Color.parseColor("#aaaaaa"));

                pixLabel.setTypeface(null, 0);
                debitLabel.setTypeface(null, 0);
                creditLabel.setTypeface(creditLabel.getTypeface(), Typeface.BOLD);
                cashLabel.setTypeface(null, 0);
            }
        });

        printBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceiptAndFinish(PagamentoActivity.this, false, false, false, true, payLaterFlag);
            }
        });

        // Builds a plain-text summary of the items and charges and shows it in a dismissable
        // dialog.
        summaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder contaResumida = new StringBuilder();
                for (BillItem item : items) {
                    contaResumida.append("Item: ").append(item.getNome());

                    // Items charged by weight show weight and price per kg in place of quantity
                    // and unit price.
                    if (!item.isCobrancaPorPeso()) {
                        contaResumida.append("\nQuantidade: ").append(item.getQuantidade() + "");
                        contaResumida.append("\nValor unitário: R$ ").append(String.format(currencyLocale, "%.2f", item.getValorUnitario()));
                    } else {
                        contaResumida.append("\nPeso: ").append(AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()));
                        contaResumida.append("\nValor kg: R$ ").append(String.format(currencyLocale, "%.2f", item.getValorUnitario()));
                    }

                    contaResumida.append("\nTotal: R$ ").append(String.format(currencyLocale, "%.2f", item.getValorTotal()));
                    contaResumida.append("\n--------------------------------\n");
                }

                contaResumida.append("Valor em pedidos: R$ ").append(String.format(currencyLocale, "%.2f", tab.getTotal()));
                if (tab.getTaxaEntrega() > 0) {
                    contaResumida.append("\nTaxa de entrega: R$ ").append(String.format(currencyLocale, "%.2f", tab.getTaxaEntrega()));
                }
                // The people count is listed only together with a positive couvert, since couvert
                // is charged per person.
                if (couvertAmount > 0) {
                    contaResumida.append("\nNúmero de pessoas: ").append(tab.getNumeroPessoas() + "");
                    contaResumida.append("\nCouvert artístico: R$ ").append(String.format(currencyLocale, "%.2f", couvertAmount));
                }
                if (serviceFeeAmount > 0) {
                    contaResumida.append("\nTaxa de serviço: ").append(AppConfig.taxaServico + "").append("%");
                    contaResumida.append("\nValor da taxa de serviço: R$ ").append(String.format(currencyLocale, "%.2f", serviceFeeAmount));
                }
                contaResumida.append("\nTotal: R$ ").append(String.format(currencyLocale, "%.2f", tab.getValorCobrado()));

                dialogBuilder = new AlertDialog.Builder(PagamentoActivity.this);
                dialogBuilder.setTitle("Conta resumida");
                dialogBuilder.setMessage(contaResumida);
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                dialogBuilder.setPositiveButton("Ok", new EmptyDialogClickListener());
                dialogBuilder.setCancelable(true);
                dialogBuilder.show();
            }
        });

        // Settles the bill after a role check. It picks one of four outcomes: partial payment,
        // refusal of a short amount, settling an open account, or a full closing.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.loadEstablishmentId(getApplicationContext());

                // Payment is allowed for administrators and supervisors always, and for waiters
                // only when AppConfig.apenasAdminSupervisorFecharConta is off and their permission is null, empty,
                // "apenas fechar conta" or "registrar pedidos e fechar conta". The isEmpty/equals
                // tests are written so that a null permission is denied rather than dereferenced.
                if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor")
                        || (AppState.userName.equals("garçom") && AppState.userPassword == null && !AppConfig.apenasAdminSupervisorFecharConta)
                        || (AppState.userName.equals("garçom") && AppState.userPassword != null && AppState.userPassword.isEmpty() && !AppConfig.apenasAdminSupervisorFecharConta)
                        || (AppState.userName.equals("garçom") && "apenas fechar conta".equals(AppState.userPassword) && !AppConfig.apenasAdminSupervisorFecharConta)
                        || (AppState.userName.equals("garçom") && "registrar pedidos e fechar conta".equals(AppState.userPassword) && !AppConfig.apenasAdminSupervisorFecharConta)) {

                    // Example: total 100, commission 10, delivery 5, couvert 0 gives 115 charged.
                    // With discount 5, the minimum accepted (valorRecebidoTemp) is 115 − 10 − 5 =
                    // 100, so the service fee is optional.
                    double valorCobrado = tab.getTotal() + tab.getComissao() + tab.getTaxaEntrega() + tab.getTaxaCouvert();
                    double valorRecebido = readReceivedTotal(PagamentoActivity.this);
                    double valorRecebidoTemp = valorCobrado - tab.getComissao() - discountValue;

                    // "#.##" rounds to two decimals in the default locale. The replace turns a
                    // comma decimal separator back into a dot before parsing. Example: 100.456
                    // becomes "100,46" and then 100.46.
                    NumberFormat formatter = new DecimalFormat("#.##");
                    valorRecebidoTemp = Double.valueOf(formatter.format(valorRecebidoTemp).replace(",", "."));
                    double valorRecebidoArredondado = Double.valueOf(formatter.format(valorRecebido).replace(",", "."));

                    // Partial payment stores the four amounts exactly as entered, with no capping,
                    // and then sets the received total to their sum.
                    if (partialPayment) {
                        Date dataAtual = new Date();
                        double especie = cashAmount;
                        double credito = creditAmount;
                        double debito = debitAmount;
                        double pix = pixAmount;

                        tab.setValorRecebidoEmEspecie(especie);
                        tab.setValorRecebidoCredito(credito);
                        tab.setValorRecebidoDebito(debito);
                        tab.setValorRecebidoPIX(pix);
                        tab.setValorRecebido(especie + credito + debito + pix);

                        if (tab.getTipo().equals("Delivery") || (!tab.getTipo().equals("Delivery")
                                && tab.getCelular() != null && !tab.getCelular().isEmpty()
                                && tab.getNomeCliente() != null && !tab.getNomeCliente().isEmpty())) {
                            Locale mensagemLocale = new Locale("pt", "BR");
                            // The phone is sent with 55 placed in front of the stored number.
                            String celular = "55" + tab.getCelular();
                            StringBuilder mensagem = new StringBuilder("Oi, *");
                            mensagem.append(tab.getNomeCliente());
                            mensagem.append("*! Tudo bem?");
                            mensagem.append("\n\nAbaixo, apresentamos o comprovante de pagamento parcial e os pedidos realizados até o momento:");
                            mensagem.append("\n\n========================");
                            mensagem.append("\nItem do pedido - Total (R$)");
                            mensagem.append("\n_Qtd - Unidade (R$)_");
                            mensagem.append("\n------------------------");
                            for (BillItem item : items) {
                                mensagem.append("\n");
                                mensagem.append(item.getNome());
                                mensagem.append(" - R$ ");
                                mensagem.append(String.format(mensagemLocale, "%.2f", item.getValorTotal()));
                                if (!item.isCobrancaPorPeso()) {
                                    mensagem.append("\n_");
                                    mensagem.append("" + item.getQuantidade());
                                    mensagem.append(" - R$ ");
                                    mensagem.append(String.format(mensagemLocale, "%.2f", item.getValorUnitario())).append("_");
                                } else if (item.getTipoUnidade() != null && item.getTipoUnidade().equals("Litro")) {
                                    mensagem.append("\n_");
                                    mensagem.append(AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()));
                                    mensagem.append(" - l: R$ ");
                                    mensagem.append(String.format(mensagemLocale, "%.2f", item.getValorUnitario())).append("_");
                                } else {
                                    mensagem.append("\n_");
                                    mensagem.append(AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()));
                                    mensagem.append(" - kg: R$ ");
                                    mensagem.append(String.format(mensagemLocale, "%.2f", item.getValorUnitario())).append("_");
                                }
                                mensagem.append("\n------------------------");
                            }
                            if (tab.getTaxaCouvert() > 0.0) {
                                mensagem.append("\n*Número de pessoas:* ");
                                mensagem.append("" + tab.getNumeroPessoas());
                                mensagem.append("\n*Couvert artístico:* R$ ");
                                mensagem.append(String.format(mensagemLocale, "%.2f", tab.getTaxaCouvert()));
                            }
                            if (tab.getComissao() > 0.0) {
                                mensagem.append("\n*Taxa de serviço:* R$ ");
                                mensagem.append(String.format(mensagemLocale, "%.2f", tab.getComissao()));
                            }
                            mensagem.append("\n*Total:* R$ ");
                            double totalConta = tab.getTotal() + tab.getTaxaEntrega() + tab.getComissao() + tab.getTaxaCouvert();
                            mensagem.append(String.format(mensagemLocale, "%.2f", totalConta)).append("\n*Valor pago até agora:* R$ ");
                            mensagem.append(String.format(mensagemLocale, "%.2f", tab.getValorRecebido()));
                            // A negative balance means the customer paid more than the bill.
                            // Example: bill 110 with nothing discounted and 120 received gives
                            // −10, shown as "Crédito: R$ 10,00".
                            double emAberto = tab.getTotal() + tab.getTaxaEntrega() + tab.getComissao() + tab.getTaxaCouvert() - tab.getDesconto() - tab.getValorRecebido();
                            if (emAberto >= 0.0) {
                                mensagem.append("\n*Em aberto:* R$ ");
                                mensagem.append(String.format(mensagemLocale, "%.2f", emAberto));
                            } else {
                                mensagem.append("\n*Crédito:* R$ ");
                                mensagem.append(String.format(mensagemLocale, "%.2f", -emAberto));
                            }
                            // sendMessage returns whether the message could be prepared, and the
                            // toast reports the result.
                            if (WhatsAppSender.sendMessage(celular,
                                    mensagem.append("\n\nObrigado!\n").append("*").append(AppConfig.nomeFantasia).append("*").toString(),
                                    PagamentoActivity.this)) {
                                Toast.makeText(PagamentoActivity.this, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PagamentoActivity.this, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (printReceiptSwitch.isChecked()) {
                            try {
                                if (!PrinterConnection.isConnected()) {
                                    PrinterConnection.connect();
                                }
                                Toast.makeText(PagamentoActivity.this, "Imprimindo comprovante...", Toast.LENGTH_SHORT).show();
                                ReceiptPrinter.printPartialBill(items, tab, dataAtual);

                                if (AppConfig.segundaViaReciboSaida) {
                                    showSecondPaymentReceiptDialog(dataAtual);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // caixaRepository is created in onStart, so it exists by the time this
                        // click handler runs. Only the received amounts and the people count are
                        // written. The account stays open.
                        paymentDone = true;
                        caixaRepository.contasRef.child(tab.getId()).child("valorRecebidoEmEspecie").setValue(tab.getValorRecebidoEmEspecie());
                        caixaRepository.contasRef.child(tab.getId()).child("valorRecebidoDebito").setValue(tab.getValorRecebidoDebito());
                        caixaRepository.contasRef.child(tab.getId()).child("valorRecebidoCredito").setValue(tab.getValorRecebidoCredito());
                        caixaRepository.contasRef.child(tab.getId()).child("valorRecebidoPIX").setValue(tab.getValorRecebidoPIX());
                        caixaRepository.contasRef.child(tab.getId()).child("valorRecebido").setValue(tab.getValorRecebido());
                        caixaRepository.contasRef.child(tab.getId()).child("numeroPessoas").setValue(tab.getNumeroPessoas());

                        Toast.makeText(PagamentoActivity.this, "Pagamento parcial registrado", Toast.LENGTH_LONG).show();
                        finish();

                    } else if (valorRecebidoArredondado < valorRecebidoTemp && !payLaterFlag) {
                        Toast.makeText(PagamentoActivity.this, "Valor recebido precisa ser maior ou igual ao valor cobrado", Toast.LENGTH_LONG).show();
                    } else if (openPayment) {
                        double desconto = discountValue;
                        double valorCobradoFinal = valorCobrado - desconto;
                        // The received amount is capped at the charged value minus discount, so
                        // change is not recorded as payment.
                        double valorRecebidoFinal = (valorRecebido >= valorCobradoFinal ? valorCobradoFinal : valorRecebido);

                        applyPaymentValues(PagamentoActivity.this, valorRecebidoFinal, desconto, cashAmount, creditAmount, debitAmount, pixAmount);

                        Date dataAtual = new Date();
                        tab.setDataPagamento(DateFormatter.format("dd-MM-yy", dataAtual));
                        tab.setHoraPagamento(DateFormatter.format("HH:mm:ss", dataAtual));
                        tab.setPaga(true);
                        tab.setIdCaixaPagamento(AppConfig.caixa.getIdentificador());

                        // The settled tab goes to history, and its entry under pagamentoPendente
                        // for this customer is removed.
                        new HistoricoSaver().save(tab);

                        DatabaseReference contasPagamentoPendenteReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                                .child("pagamentoPendente");
                        contasPagamentoPendenteReference.child(tab.getIdCliente()).child(tab.getId()).setValue(null);

                        Toast.makeText(PagamentoActivity.this, "Pagamento efetuado", Toast.LENGTH_SHORT).show();
                        paymentDone = true;

                        if (AppConfig.habilitarAssinaturaCliente) {
                            askSignatureThenFinish(PagamentoActivity.this);
                        } else {
                            printReceiptAndFinish(PagamentoActivity.this, false, true, true, false, payLaterFlag);
                        }
                    } else {
                        double desconto = discountValue;
                        double valorCobradoFinal = valorCobrado - desconto;

                        // Capping follows the same rule as open payment.
                        double valorRecebidoFinal = (valorRecebido >= valorCobradoFinal ? valorCobradoFinal : valorRecebido);

                        // Deferring a bill while entering the full amount records zero received
                        // and clears every method amount.
                        if (payLaterFlag && valorRecebidoFinal == valorCobradoFinal) {
                            valorRecebidoFinal = 0;
                            cashAmount = 0;
                            creditAmount = 0;
                            debitAmount = 0;
                            pixAmount = 0;
                        }

                        applyPaymentValues(PagamentoActivity.this, valorRecebidoFinal, desconto, cashAmount, creditAmount, debitAmount, pixAmount);

                        // Closing a table tab marks the table available and unlinks the account.
                        if (tab.getTipo().equals("Mesa")) {
                            DatabaseReference mesaReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                                    .child("mesas");
                            mesaReference.child("" + tab.getNumeroMesa()).child("disponivel").setValue(true);
                            mesaReference.child("" + tab.getNumeroMesa()).child("idConta").setValue("");
                        }

                        paymentDone = true;

                        // The data listeners are detached before the history and stock writes
                        // below, so they receive no more updates for this account.
                        if (loadListener != null) {
                            accountReference.removeEventListener(loadListener);
                        }
                        if (totalsListener != null) {
                            ordersReference.removeEventListener(totalsListener);
                        }
                        if (loadCallback != null) {
                            cashHistoryReference.removeEventListener(loadCallback);
                        }

                        DatabaseReference caixaReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                                .child("historicoCaixaPedidos");

                        // The membership test looks for the id in single quotes in the list's
                        // string form, so it depends on how BillItem.toString prints ids. A match
                        // merges the counts, and a miss adds a new record.
                        for (BillItem b : items) {
                            if (savedItems.toString().contains("'" + b.getId() + "'")) {
                                for (BillItem saved : savedItems) {
                                    if (saved.getId().equals(b.getId())) {
                                        // Example: a saved qty 2 value 20 plus a sold qty 1 value
                                        // 10 becomes qty 3 value 30, along with cost and weight.
                                        // The merged record overwrites the one in the database.
                                        int count = saved.getQuantidade();
                                        saved.setQuantidade(count + b.getQuantidade());
                                        double custo = saved.getCustoTotal();
                                        saved.setCustoTotal(custo + b.getCustoTotal());
                                        double valor = saved.getValorTotal();
                                        saved.setValorTotal(valor + b.getValorTotal());
                                        double peso = saved.getPeso();
                                        saved.setPeso(peso + b.getPeso());
                                        saved.setCobrancaPorPeso(b.isCobrancaPorPeso());
                                        caixaReference.child(AppConfig.caixa.getIdentificador()).child(saved.getId()).setValue(saved);
                                    }
                                }
                            } else {
                                savedItems.add(b);
                                caixaReference.child(AppConfig.caixa.getIdentificador()).child(b.getId()).setValue(b);
                            }
                        }

                        caixaReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                                .child("historicoPedidosContasResumido");
                        for (BillItem b : items) {
                            // The date is split at positions 0–2, 3–5 and from 8, so the stored
                            // opening date needs one-character separators. Example: "15/03/2024"
                            // gives 15, 03 and 24.
                            String dia = AppConfig.caixa.getDataAbertura().substring(0, 2);
                            String mes = AppConfig.caixa.getDataAbertura().substring(3, 5);
                            String ano = AppConfig.caixa.getDataAbertura().substring(8);
                            String idCaixa = tab.getIdCaixa();
                            caixaReference.child(ano).child(mes).child(dia).child(idCaixa).child(tab.getId()).child(b.getId()).setValue(b);
                        }

                        // Listens to this account's orders through PagamentoSaveListener. onStop
                        // detaches it.
                        itemsReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                                .child("pedidos");
                        saveListener = new PagamentoSaveListener(PagamentoActivity.this);
                        itemsReference.child(tab.getId()).addValueEventListener(saveListener);

                        AppUtils.loadEstablishmentId(getApplicationContext());
                        produtoRepository = new ProdutoRepository();
                        // Stock is reduced by the quantity (or weight) of each item sold
                        for (BillItem b : items) {
                            for (Produto p : AppState.items) {
                                if (b.getId().equals(p.getId())) {
                                    if (!b.isCobrancaPorPeso()) {
                                        int quantidade = p.getQuantidade() - b.getQuantidade();
                                        if (quantidade < 0) quantidade = 0;
                                        p.setQuantidade(quantidade);
                                        produtoRepository.saveProductQuantity(p);

                                    } else {
                                        double quantidadeKg = p.getQuantidadeKg() - b.getPeso();
                                        if (quantidadeKg < 0.0) quantidadeKg = 0.0;
                                        p.setQuantidadeKg(quantidadeKg);
                                        produtoRepository.referencia.child(p.getId()).child("quantidadeKg").setValue(p.getQuantidadeKg());
                                    }
                                    break;
                                }
                            }
                        }

                        if (payLaterFlag) {
                            Toast.makeText(PagamentoActivity.this, "Conta em aberto registrada", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PagamentoActivity.this, "Pagamento efetuado", Toast.LENGTH_SHORT).show();
                        }

                        if (AppConfig.habilitarAssinaturaCliente) {
                            askSignatureThenFinish(PagamentoActivity.this);
                        } else {
                            printReceiptAndFinish(PagamentoActivity.this, false, true, true, false, payLaterFlag);
                        }
                    }
                } else {
                    Toast.makeText(PagamentoActivity.this, "Usuário sem permissão para registrar pagamento", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Recomputes discount, fee, couvert, the charged value and the change each time the
        // discount text changes, then refreshes the per-person values.
        discountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only the cash field is read here for the change. Text that fails to parse leaves
                // it at 0, which skips the change update.
                String valorInformadoText = cashInput.getEditText().getText().toString();
                double valorInformado = 0;
                try {
                    valorInformado = Double.parseDouble(valorInformadoText);
                } catch (Exception e) {
                    // ignore
                }

                if (!discountInput.getText().toString().equals("") && !discountInput.getText().toString().equals(".")) {
                    discountValue = Double.parseDouble(discountInput.getText().toString());
                    // A discount above total + fee + couvert is refused with a message. The
                    // recalculation below is then skipped, and discountValue goes back to the
                    // last accepted discount.
                    if (discountValue > (tab.getTotal() + tab.getComissao() + tab.getTaxaCouvert())) {
                        discountValue = tab.getDesconto();
                        Toast.makeText(PagamentoActivity.this, "O desconto não pode ser maior do que o valor cobrado", Toast.LENGTH_LONG).show();
                    } else {
                        // Example: total 200, discount 20 gives 180. A 10% fee gives 18, and a
                        // couvert of 5 × 2 people gives 10, so 208 is charged.
                        tab.setDesconto(discountValue);
                        valueAfterDiscount = tab.getTotal() - tab.getDesconto();
                        tab.setValorCobrado(valueAfterDiscount);

                        if (serviceFeeSwitch.isChecked()) {
                            serviceFeeAmount = (AppConfig.taxaServico / 100) * tab.getValorCobrado();
                        } else {
                            serviceFeeAmount = 0;
                        }
                        tab.setComissao(serviceFeeAmount);

                        if (couvertSwitch != null && couvertSwitch.isChecked()) {
                            couvertAmount = (AppConfig.taxaCouvert) * tab.getNumeroPessoas();
                        } else {
                            couvertAmount = 0;
                        }
                        tab.setTaxaCouvert(couvertAmount);

                        tab.setValorCobrado(valueAfterDiscount + serviceFeeAmount + couvertAmount);
                        totalText.setText(String.format(locale, "%.2f", tab.getValorCobrado()));

                        // In partial payment an excess is labelled as credit, not change. A
                        // shortfall shows zero.
                        if (valorInformado > 0) {
                            double troco = valorInformado - tab.getValorCobrado();
                            if (!partialPayment) {
                                if (troco >= 0) changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                                else changeText.setText("R$ 0,00");
                            } else {
                                if (troco >= 0) {
                                    changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                                    changeLabel.setText("Crédito");
                                } else {
                                    changeText.setText("R$ 0,00");
                                    changeLabel.setText("Crédito");
                                }
                            }
                        }
                    }
                } else if (discountInput.getText().toString().equals("")) {
                    discountValue = 0;
                    tab.setDesconto(0);
                    valueAfterDiscount = tab.getTotal();
                    tab.setValorCobrado(valueAfterDiscount);

                    if (serviceFeeSwitch.isChecked()) {
                        serviceFeeAmount = (AppConfig.taxaServico / 100) * tab.getValorCobrado();
                    } else {
                        serviceFeeAmount = 0;
                    }
                    tab.setComissao(serviceFeeAmount);

                    if (couvertSwitch != null && couvertSwitch.isChecked()) {
                        couvertAmount = (AppConfig.taxaCouvert) * tab.getNumeroPessoas();
                    } else {
                        couvertAmount = 0;
                    }
                    tab.setTaxaCouvert(couvertAmount);

                    tab.setValorCobrado(valueAfterDiscount + serviceFeeAmount + couvertAmount);
                    totalText.setText(String.format(locale, "%.2f", tab.getValorCobrado()));

                    if (valorInformado > 0) {
                        double troco = valorInformado - tab.getValorCobrado();
                        if (!partialPayment) {
                            if (troco >= 0) changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                            else changeText.setText("R$ 0,00");
                        } else {
                            if (troco >= 0) {
                                changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                                changeLabel.setText("Crédito");
                            } else {
                                changeText.setText("R$ 0,00");
                                changeLabel.setText("Crédito");
                            }
                        }
                    }
                }
                updatePerPersonValues();
            }
        });

        // Recomputes the amount due and the change from all four inputs each time the cash text
        // changes. Example: base 100, fee 10 with the switch on, no delivery, couvert or discount
        // gives 110 due. Typing 80 shows "Falta receber: R$ 30,00", and 130 shows R$ 20,00 change.
        cashInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                changeText.setText("R$");

                double comissao = 0, taxaCouvert = 0;

                if (serviceFeeSwitch.isChecked()) { comissao = serviceFeeAmount; }
                if ((couvertSwitch != null && couvertSwitch.isChecked())) { taxaCouvert = couvertAmount; }

                double valorRecebido = readReceivedTotal(PagamentoActivity.this);
                // Fee and couvert are added only while their switches are on. The discount comes
                // from the tab.
                double valorCobrado = totalBeforeFees + tab.getTaxaEntrega() + comissao + taxaCouvert - tab.getDesconto();

                if (valorRecebido < valorCobrado) {
                    receivedText.setText("Falta receber: R$ " + String.format(currencyLocale, "%.2f", valorCobrado - valorRecebido));
                } else {
                    receivedText.setText("Valor recebido: R$ " + String.format(currencyLocale, "%.2f", valorRecebido));
                }

                double troco = valorRecebido - valorCobrado;
                if (!partialPayment) {
                    if (troco >= 0) changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                    else changeText.setText("R$ 0,00");
                } else {
                    if (troco >= 0) {
                        changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                        changeLabel.setText("Crédito");
                    } else {
                        changeText.setText("R$ 0,00");
                        changeLabel.setText("Crédito");
                    }
                }
            }
        });

        // Same recomputation as the cash watcher, triggered by the credit field.
        creditInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                changeText.setText("R$");
                double comissao = 0, taxaCouvert = 0;
                if (serviceFeeSwitch.isChecked()) { comissao = serviceFeeAmount; }
                if ((couvertSwitch != null && couvertSwitch.isChecked())) { taxaCouvert = couvertAmount; }

                double valorRecebido = readReceivedTotal(PagamentoActivity.this);
                double valorCobrado = totalBeforeFees + tab.getTaxaEntrega() + comissao + taxaCouvert - tab.getDesconto();

                if (valorRecebido < valorCobrado) {
                    receivedText.setText("Falta receber: R$ " + String.format(currencyLocale, "%.2f", valorCobrado - valorRecebido));
                } else {
                    receivedText.setText("Valor recebido: R$ " + String.format(currencyLocale, "%.2f", valorRecebido));
                }

                double troco = valorRecebido - valorCobrado;
                if (!partialPayment) {
                    if (troco >= 0) changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                    else changeText.setText("R$ 0,00");
                } else {
                    if (troco >= 0) {
                        changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                        changeLabel.setText("Crédito");
                    } else {
                        changeText.setText("R$ 0,00");
                        changeLabel.setText("Crédito");
                    }
                }
            }
        });

        // Same recomputation as the cash watcher, triggered by the debit field.
        debitInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                changeText.setText("R$");
                double comissao = 0, taxaCouvert = 0;
                if (serviceFeeSwitch.isChecked()) { comissao = serviceFeeAmount; }
                if ((couvertSwitch != null && couvertSwitch.isChecked())) { taxaCouvert = couvertAmount; }

                double valorRecebido = readReceivedTotal(PagamentoActivity.this);
                double valorCobrado = totalBeforeFees + tab.getTaxaEntrega() + comissao + taxaCouvert - tab.getDesconto();

                if (valorRecebido < valorCobrado) {
                    receivedText.setText("Falta receber: R$ " + String.format(currencyLocale, "%.2f", valorCobrado - valorRecebido));
                } else {
                    receivedText.setText("Valor recebido: R$ " + String.format(currencyLocale, "%.2f", valorRecebido));
                }

                double troco = valorRecebido - valorCobrado;
                if (!partialPayment) {
                    if (troco >= 0) changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                    else changeText.setText("R$ 0,00");
                } else {
                    if (troco >= 0) {
                        changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                        changeLabel.setText("Crédito");
                    } else {
                        changeText.setText("R$ 0,00");
                        changeLabel.setText("Crédito");
                    }
                }
            }
        });

        // Same recomputation as the cash watcher, triggered by the PIX field.
        pixInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                changeText.setText("R$");
                double comissao = 0, taxaCouvert = 0;
                if (serviceFeeSwitch.isChecked()) { comissao = serviceFeeAmount; }
                if ((couvertSwitch != null && couvertSwitch.isChecked())) { taxaCouvert = couvertAmount; }

                double valorRecebido = readReceivedTotal(PagamentoActivity.this);
                double valorCobrado = totalBeforeFees + tab.getTaxaEntrega() + comissao + taxaCouvert - tab.getDesconto();

                if (valorRecebido < valorCobrado) {
                    receivedText.setText("Falta receber: R$ " + String.format(currencyLocale, "%.2f", valorCobrado - valorRecebido));
                } else {
                    receivedText.setText("Valor recebido: R$ " + String.format(currencyLocale, "%.2f", valorRecebido));
                }

                double troco = valorRecebido - valorCobrado;
                if (!partialPayment) {
                    if (troco >= 0) changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                    else changeText.setText("R$ 0,00");
                } else {
                    if (troco >= 0) {
                        changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                        changeLabel.setText("Crédito");
                    } else {
                        changeText.setText("R$ 0,00");
                        changeLabel.setText("Crédito");
                    }
                }
            }
        });

        // Defers payment. It stamps the tab with its current values, frees the table and opens the
        // customer lookup. The check admits "administrador" and "garçom" roles, without the
        // supervisor role or the admin/supervisor-only setting used by the pay button.
        payLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.userName.equals("administrador") || (AppState.userName.equals("garçom") && AppState.userPassword == null)
                        || (AppState.userName.equals("garçom") && AppState.userPassword.isEmpty())
                        || (AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas fechar conta"))
                        || (AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta"))) {

                    // Runs applyPaymentValues with the amounts already on the tab, so a fresh
                    // closing also gets its closing data stamped here.
                    applyPaymentValues(PagamentoActivity.this, tab.getValorRecebido(), tab.getDesconto(), cashAmount, creditAmount, debitAmount, pixAmount);

                    if (tab.getValorRecebido() == 0) {
                        editingReceivedValue = false;
                        cashInput.getEditText().setText("");
                        debitInput.getEditText().setText("");
                        creditInput.getEditText().setText("");
                        pixInput.getEditText().setText("");
                        editReceivedButton.setImageResource(R.drawable.ic_edit_white_24dp);
                    } else {
                        editingReceivedValue = true;
                        editReceivedButton.setVisibility(View.INVISIBLE);
                    }

                    if (tab.getTipo().equals("Mesa")) {
                        DatabaseReference mesaReference = FirebaseProvider.getReference().child(AppConstants.establishmentId)
                                .child("mesas");
                        mesaReference.child("" + tab.getNumeroMesa()).child("disponivel").setValue(true);
                        mesaReference.child("" + tab.getNumeroMesa()).child("idConta").setValue("");
                    }

                    Toast.makeText(PagamentoActivity.this, "Pagamento em aberto", Toast.LENGTH_SHORT).show();
                    // The chosen customer comes back through onActivityResult under code 600.
                    Intent intent = new Intent(PagamentoActivity.this, ConsultarClienteActivity.class);
                    intent.putExtra("pagarDepois", true);
                    startActivityForResult(intent, 600);
                } else {
                    Toast.makeText(PagamentoActivity.this, "Usuário sem permissão para registrar o pagamento da conta", Toast.LENGTH_SHORT).show();
                }
            }
        });

        editDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountInput.setVisibility(View.VISIBLE);
                editDiscountButton.setVisibility(View.INVISIBLE);
            }
        });

        // Toggles editing of the received amounts. The first click opens and clears all four
        // inputs. A later click validates the cash amount and shows the values as read-only text.
        editReceivedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editingReceivedValue) {
                    editingReceivedValue = true;
                    cashInput.setVisibility(View.VISIBLE);
                    cashValueText.setVisibility(View.INVISIBLE);
                    debitValueText.setVisibility(View.INVISIBLE);
                    creditValueText.setVisibility(View.INVISIBLE);
                    pixValueText.setVisibility(View.INVISIBLE);
                    editReceivedButton.setImageResource(R.drawable.icone_salvar);

                    creditDivider.setVisibility(View.VISIBLE);
                    debitDivider.setVisibility(View.VISIBLE);
                    creditInput.setVisibility(View.VISIBLE);
                    debitInput.setVisibility(View.VISIBLE);
                    cashInput.setVisibility(View.VISIBLE);
                    pixInput.setVisibility(View.VISIBLE);

                    cashLabel.setVisibility(View.INVISIBLE);
                    debitLabel.setVisibility(View.INVISIBLE);
                    creditLabel.setVisibility(View.INVISIBLE);
                    pixLabel.setVisibility(View.INVISIBLE);
                    editReceivedButton.setVisibility(View.INVISIBLE);

                    cashInput.requestFocus();
                    cashInput.getEditText().setText("");
                    debitInput.getEditText().setText("");
                    creditInput.getEditText().setText("");
                    pixInput.getEditText().setText("");
                } else if (cashInput.getEditText().getText().toString().isEmpty() || cashInput.getEditText().getText().toString().equals("")) {
                    Toast.makeText(PagamentoActivity.this, "Informe um valor válido", Toast.LENGTH_SHORT).show();
                } else if ((Double.parseDouble(cashInput.getEditText().getText().toString())) + discountValue < totalBeforeFees) {
                    if (AppConfig.habilitarDesconto) {
                        Toast.makeText(PagamentoActivity.this, "O valor informado precisa ser maior ou igual ao valor cobrado menos o desconto", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PagamentoActivity.this, "O valor informado precisa ser maior ou igual ao valor cobrado", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    editingReceivedValue = false;
                    cashInput.setVisibility(View.INVISIBLE);
                    cashValueText.setVisibility(View.VISIBLE);
                    debitValueText.setVisibility(View.VISIBLE);
                    creditValueText.setVisibility(View.VISIBLE);
                    pixValueText.setVisibility(View.VISIBLE);
                    editReceivedButton.setImageResource(R.drawable.ic_edit_white_24dp);

                    cashValueText.setText(String.format(currencyLocale, "%.2f", AppUtils.parseDecimal(cashInput.getEditText().getText().toString())));
                    debitValueText.setText(String.format(currencyLocale, "%.2f", AppUtils.parseDecimal(debitInput.getEditText().getText().toString())));
                    creditValueText.setText(String.format(currencyLocale, "%.2f", AppUtils.parseDecimal(creditInput.getEditText().getText().toString())));
                    pixValueText.setText(String.format(currencyLocale, "%.2f", AppUtils.parseDecimal(pixInput.getEditText().getText().toString())));

                    receivedText.setText("Valor recebido: R$ " + String.format(currencyLocale, "%.2f", AppUtils.parseDecimal(cashInput.getEditText().getText().toString())));
                }
            }
        });

        // Toggles editing of the people count. Saving stores the count, recomputes couvert and
        // writes it, then rebuilds the charged value and the per-person values.
        editPeopleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editingPeopleCount) {
                    editPeopleButton.setImageResource(R.drawable.icone_salvar);
                    editingPeopleCount = true;
                    peopleCountInput.setVisibility(View.VISIBLE);
                    peopleCountInput.requestFocus();
                    peopleCountText.setVisibility(View.INVISIBLE);
                } else {
                    int numeroPessoas;
                    // An empty value or "0" is saved as 1 person, which keeps the per-person
                    // divisions non-zero.
                    if (peopleCountInput.getText().toString().trim().isEmpty() || peopleCountInput.getText().toString().trim().equals("0")) {
                        peopleCountInput.setText("1");
                        numeroPessoas = 1;
                    } else {
                        numeroPessoas = Integer.parseInt(peopleCountInput.getText().toString().trim());
                    }

                    // Couvert depends on the people count, so it is recomputed and saved to the
                    // account together with the count.
                    if (couvertSwitch != null && couvertSwitch.isChecked() && !tab.getTipo().equals("Delivery")) {
                        couvertAmount = (AppConfig.taxaCouvert) * numeroPessoas;
                        tab.setTaxaCouvert(couvertAmount);
                        couvertText.setText("R$ " + String.format(currencyLocale, "%.2f", couvertAmount));
                        caixaRepository.contasRef.child(accountId).child("taxaCouvert").setValue(tab.getTaxaCouvert());
                    }

                    tab.setNumeroPessoas(numeroPessoas);
                    caixaRepository.saveNumberOfPeople(accountId, tab.getNumeroPessoas());

                    peopleCountText.setText("(" + tab.getNumeroPessoas() + ")");
                    peopleCountInput.setVisibility(View.INVISIBLE);
                    peopleCountText.setVisibility(View.VISIBLE);
                    editPeopleButton.setImageResource(R.drawable.ic_edit_white_24dp);
                    Toast.makeText(PagamentoActivity.this, "Número de pessoas atualizado", Toast.LENGTH_SHORT).show();
                    editingPeopleCount = false;
                    perPersonText.setText("R$ " + String.format(currencyLocale, "%.2f", totalBeforeFees / tab.getNumeroPessoas()));

                    // Recomputes the charged value in the same order as the discount watcher:
                    // total minus discount, then fee, then couvert.
                    valueAfterDiscount = tab.getTotal() - tab.getDesconto();
                    tab.setValorCobrado(valueAfterDiscount);

                    if (serviceFeeSwitch.isChecked()) {
                        serviceFeeAmount = (AppConfig.taxaServico / 100) * tab.getValorCobrado();
                    } else {
                        serviceFeeAmount = 0;
                    }

                    tab.setComissao(serviceFeeAmount);
                    if (couvertSwitch != null && couvertSwitch.isChecked()) {
                        couvertAmount = (AppConfig.taxaCouvert) * tab.getNumeroPessoas();
                    } else {
                        couvertAmount = 0;
                    }

                    tab.setTaxaCouvert(couvertAmount);
                    tab.setValorCobrado(valueAfterDiscount + serviceFeeAmount + couvertAmount);
                    updatePerPersonValues();
                }
            }
        });

        // Toggling the fee recomputes the charged value and compares it with the amount already on
        // the tab to show change.
        serviceFeeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valueAfterDiscount = tab.getTotal() - tab.getDesconto();
                tab.setValorCobrado(valueAfterDiscount);

                if (serviceFeeSwitch.isChecked()) {
                    serviceFeeAmount = (AppConfig.taxaServico / 100) * tab.getValorCobrado();
                } else {
                    serviceFeeAmount = 0;
                }

                tab.setComissao(serviceFeeAmount);
                if (couvertPanel != null && couvertSwitch != null && couvertSwitch.isChecked()) {
                    couvertAmount = (AppConfig.taxaCouvert) * tab.getNumeroPessoas();
                } else {
                    couvertAmount = 0;
                }

                tab.setTaxaCouvert(couvertAmount);
                tab.setValorCobrado(valueAfterDiscount + serviceFeeAmount + couvertAmount);

                double troco = tab.getValorRecebido() - tab.getValorCobrado();
                if (troco > 0) changeText.setText("R$ " + String.format(locale, "%.2f", troco));
                else changeText.setText("R$ " + String.format(locale, "%.2f", 0.0));

                updatePerPersonValues();
            }
        });
    }

    /**
     * Adds the WhatsApp item (id 200) only for a fresh closing that is not a delivery. The QR item
     * is shown when a payment QR string or a PIX key is configured.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_pagamento, menu);
        if (!openPayment && !serviceType.equals("Delivery")) menu.add(0, 200, 0, "Enviar conta por WhatsApp");
        if ((AppConfig.qrCodePagamento != null && !AppConfig.qrCodePagamento.isEmpty()) || (AppConfig.chavePIX != null && !AppConfig.chavePIX.isEmpty())) {
            menu.findItem(R.id.item_qr_code).setVisible(true);
        }
        return true;
    }

    /**
     * Handles the WhatsApp item (id 200) by adding a contact panel once, and the QR item by
     * showing a payment dialog. Other items return false.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        if (id == 200) {
            if (whatsAppPanel == null) {
                getApplicationContext();
                whatsAppPanel = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dados_contato_cliente_whatsapp, null);
                // The contact panel goes one position before the container's end. Later selections
                // do nothing because the panel already exists.
                parentLayout.addView(whatsAppPanel, parentLayout.getChildCount() - 1);

                customerNameInput = (EditText) findViewById(R.id.et_nome_cliente);
                customerPhoneInput = (EditText) findViewById(R.id.et_celular_cliente);
                sendWhatsAppButton = (ImageButton) findViewById(R.id.ib_enviar_mensagem_whatsapp);

                // The phone field is masked as a Brazilian mobile number while typing.
                PhoneMask smf = new PhoneMask("(NN) NNNNN-NNNN");
                MaskTextWatcher mtw = new MaskTextWatcher(customerPhoneInput, smf);
                customerPhoneInput.addTextChangedListener(mtw);

                Toast.makeText(PagamentoActivity.this, "Informe o nome e o número de WhatsApp do cliente", Toast.LENGTH_SHORT).show();
                customerNameInput.requestFocus();

                if (!(tab.getNomeCliente() == null || tab.getNomeCliente().isEmpty())) {
                    customerNameInput.setText(tab.getNomeCliente());
                }
                if (!(tab.getCelular() == null || tab.getCelular().isEmpty())) {
                    customerPhoneInput.setText(tab.getCelular());
                }

                sendWhatsAppButton.setOnClickListener(new EnviarContaWhatsAppClickListener(this));
            }
            return true;
        } else if (id == R.id.item_qr_code) {
            LayoutInflater li = getLayoutInflater();
            View view = li.inflate(R.layout.layout_exibir_qr_code, null);
            qrCodeImage = (ImageView) view.findViewById(R.id.iv);
            qrCodeTitle = (TextView) view.findViewById(R.id.tv);
            pixKeyText = (TextView) view.findViewById(R.id.tv2);

            // Shows the configured QR string as a bitmap. With no QR string, the title is changed
            // to announce the PIX key alone.
            if (AppConfig.qrCodePagamento != null && !AppConfig.qrCodePagamento.isEmpty()) {
                Bitmap bmp = QrCodeHelper.generate(AppConfig.qrCodePagamento);
                qrCodeImage.setImageBitmap(bmp);
            } else {
                qrCodeTitle.setText("\nChave PIX");
            }

            if (!(AppConfig.chavePIX == null || AppConfig.chavePIX.isEmpty())) {
                qrCodeTitle.setVisibility(View.VISIBLE);
                pixKeyText.setVisibility(View.VISIBLE);
                // The key is labelled by its configured type. Any unlisted type is shown as a
                // phone key.
                switch (AppConfig.tipoChavePIX) {
                    case "Chave aleatória":
                        pixKeyText.setText("Chave aleatória" + ": " + AppConfig.chavePIX);
                        break;
                    case "E-mail":
                        pixKeyText.setText("E-mail" + ": " + AppConfig.chavePIX);
                        break;
                    case "CPF/CNPJ":
                        pixKeyText.setText("CPF/CNPJ" + ": " + AppConfig.chavePIX);
                        break;
                    default:
                        pixKeyText.setText("Telefone" + ": " + AppConfig.chavePIX);
                }
            }

            // Sending the key by WhatsApp is offered only when the tab has a phone number and a
            // key is configured.
            if (tab.getCelular() == null || tab.getCelular().isEmpty() || (AppConfig.chavePIX == null || AppConfig.chavePIX.isEmpty())) {
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Pagamento via PIX");
                dialogBuilder.setView(view);
                dialogBuilder.setPositiveButton("Ok", new NoOpClickListener());
                dialogBuilder.setCancelable(false).show();
            } else {
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Pagamento via PIX");
                dialogBuilder.setView(view);
                dialogBuilder.setNeutralButton("Enviar por WhatsApp", new PixKeySendClickListener(this));
                dialogBuilder.setPositiveButton("Ok", new NoOpDialogListener2());
                dialogBuilder.setCancelable(false).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Creates the database service and attaches the products listener on each start. onStop pairs
     * with this by removing the listener.
     */
    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.loadEstablishmentId(getApplicationContext());
        caixaRepository = new DatabaseService(0);
        productsReference.addValueEventListener(contasLoadListener);
    }

    /**
     * Detaches each listener that was created. The null checks cover listeners that only some
     * paths (fresh closing, open payment, closing) attach.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (summaryReference != null && itemsListener != null) {
            summaryReference.removeEventListener(itemsListener);
        }
        if (contasLoadListener != null) {
            productsReference.removeEventListener(contasLoadListener);
        }
        if (totalsListener != null) {
            ordersReference.removeEventListener(totalsListener);
        }
        if (saveListener != null) {
            itemsReference.removeEventListener(saveListener);
        }
        if (loadListener != null) {
            accountReference.removeEventListener(loadListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
