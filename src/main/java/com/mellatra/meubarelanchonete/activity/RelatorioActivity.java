/*
 * Runs the cash register report screen: the user picks one register (caixa) or a range of
 * registers from a list kept live from Firebase Realtime Database, optionally picks an employee,
 * and presses generate. The press zeroes counters held in the activity's public fields, shows a
 * progress dialog and registers single-read listeners on the history (historicoContas) and
 * expenses (despesas) nodes of each chosen register. Those listener classes read and update the
 * shared fields through the helpers and accessors at the end of the class. The helpers merge a
 * tab's order text into soldItems, add a tab's amounts to the totals and stay-time buckets, and
 * write history rows to an optional spreadsheet whose first two sheets are set up here. Lifecycle
 * order matters: onCreate registers the product and employee listeners, onStart subscribes to the
 * ordered register list, and onStop removes these subscriptions.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.listeners.RenewConfirmListener;
import app.listeners.DismissClickListener;
import app.listeners.DismissDialogListener;
import app.listeners.RelatorioDeleteListener;
import app.listeners.FileDeleteClickListener;
import app.listeners.RelatorioBinder;
import app.listeners.RelatorioContasListener;
import app.listeners.RelatorioFuncionariosListener;
import app.listeners.RelatorioResultCallback;
import app.listeners.ReportListener;
import app.listeners.PeriodExpensesListener;
import app.listeners.ReportRenderer;
import app.order.print.BillItem;
import app.order.print.CashRegister;
import app.order.print.ExpenseRecord;
import app.order.print.Produto;
import app.order.print.Tab;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.EmployeeReportRow;
import app.sales.PermissionHelper;
import app.sales.ReceiptPrinter;
import app.sales.SpreadsheetReport;
import app.ui.CashRegisterHistoryAdapter;
import app.util.DateFormatter;


import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Report state lives in public fields rather than locals because the work is finished in separate
 * listener objects that receive this activity. A generate press zeroes the fields its branch lists
 * before any listener is registered, and the listeners then accumulate into them as their reads
 * arrive.
 */
public class RelatorioActivity extends BaseActivity {
    /**
     * These paths are built at construction from the establishment id current at that moment.
     * onCreate rebuilds all of them when the id was still empty, and historyQuery is replaced for
     * each daily report.
     */
    public DatabaseReference boxQuery = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("caixa");
    /**
     * The daily branches replace this with historicoContas/<year>/<month>/<day>/<register id>
     * before reading one register's tabs, so the path built here is only the starting value.
     */
    public DatabaseReference historyQuery = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoContas");
    /**
     * The generate branches do not reassign this one. The period branches build per-register paths
     * from it as historicoContas/<year>/<month>/<day>/<register id>, both to toggle keepSynced and
     * to attach one listener per register.
     */
    public DatabaseReference historyByDateQuery = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("historicoContas");
    /**
     * Children are keyed by register identifier: the daily general report reads one child, and the
     * period general report reads one child per register in the range. keepSynced is turned on for
     * the whole node in onCreate.
     */
    public DatabaseReference expensesQuery = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("despesas");
    /**
     * Read once per onCreate with a single-value listener, so employees added later appear only
     * when the screen is created again.
     */
    public DatabaseReference employeesQuery = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("funcionarios");
    /**
     * productsListener stays attached to this node from onCreate until onStop.
     */
    public DatabaseReference productsQuery = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("produtos");

    /**
     * The text of these views doubles as selection state. An empty initialBoxView means no
     * register is chosen and blocks generation. The hint text "Caixas" means both ends of a range
     * are set, and list taps are then ignored.
     */
    public TextView initialBoxView, finalBoxView, selectionHintView;
    public RadioButton dailyRadio, periodRadio;
    public ImageView clearInitialButton, clearFinalButton;
    public Toolbar toolbar;
    /**
     * simplifiedCheck is relabelled per mode: "Simplificado" for daily and "Detalhado" for period.
     * The detailed history sheet is written only when it and createSheetCheck are both checked.
     */
    public CheckBox simplifiedCheck, createSheetCheck;
    /**
     * Its selection fills selectedEmployee and selectedLogin. The entry "Relatório por
     * funcionário" or an empty entry means a report for all employees.
     */
    public Spinner employeeSpinner;
    /**
     * Shows openBoxes through boxAdapter, newest register first; a row's position is its index
     * into openBoxes.
     */
    public ListView boxList;
    public Button generateButton;
    /**
     * somarConta raises saleCount for every tab, but raises a per-type counter only for the five
     * type strings it knows, so the per-type counts can add up to less than saleCount. stayHours
     * holds the hours of the last tab whose stay was parsed.
     */
    public int
            saleCount,
            tableSaleCount,
            counterSaleCount,
            directSaleCount,
            deliverySaleCount,
            tokenSaleCount,
            stayHours;
    /**
     * Money totals summed tab by tab in somarConta; the pizza size totals only grow for tabs with
     * at least one pizza.
     */
    public double
            cashTotal,
            debitTotal,
            creditTotal,
            pixTotal,
            discountTotal,
            drinkTotal,
            alcoholTotal,
            foodTotal,
            otherTotal,
            pizzaTotal,
            miniPizzaTotal,
            smallPizzaTotal,
            mediumPizzaTotal,
            largePizzaTotal,
            familyPizzaTotal,
            giantPizzaTotal,
            costTotal;
    /**
     * Item counts taken from each tab's per-category quantities in somarConta.
     */
    public int
            drinkCount,
            drinkAlcoholCount,
            foodCount,
            otherCount,
            pizzaCount,
            miniPizzaCount,
            smallPizzaCount,
            mediumPizzaCount,
            largePizzaCount,
            familyPizzaCount,
            giantPizzaCount;
    /**
     * Each per-type total adds a tab's received value to the total of its type. runningTotal is
     * set to zero for period reports and otherwise only grows through addToRunningTotal.
     * Commission, couvert and delivery fee are plain sums over the tabs.
     */
    public double
            receivedTotal,
            tableTotal,
            counterTotal,
            directTotal,
            tokenTotal,
            deliveryTotal,
            runningTotal,
            commissionTotal,
            deliveryFeeTotal,
            couvertTotal;
    public int peopleCount;
    /**
     * Holds the builder of the last report dialog; each show method replaces it.
     */
    public androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    /**
     * A new dialog is made on each generate press and is available to the listeners through
     * getProgressDialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept in a field so onStop can pass the same instance to removeEventListener; the null check
     * there covers the time before onCreate assigns it.
     */
    public RelatorioFuncionariosListener employeesListener;
    /**
     * Rebuilds openBoxes and boxIds from every snapshot of the ordered register list; attached in
     * onStart and removed in onStop.
     */
    public ValueEventListener orderListener;
    /**
     * Attached to productsQuery in onCreate and removed in onStop.
     */
    public RelatorioContasListener productsListener;
    /**
     * Each period branch creates reportBuilder with its header. The other four are assigned only
     * through setSummaryBuilder and its sibling setters below.
     */
    public StringBuilder
            reportBuilder,
            summaryBuilder,
            detailBuilder,
            sheetBuilder,
            footerBuilder;
    /**
     * A raw list that getDayRecords returns as ArrayList<ExpenseRecord> without checking its
     * elements. The general period branch clears it before registering its listeners.
     */
    public ArrayList dayRecords;
    /**
     * Holds one row per employee id, merged by addGroupTotal. Each period branch starts a new
     * empty list; before that it stays null unless setGroupTotals sets it.
     */
    public List<EmployeeReportRow> groupTotals;
    public CashRegisterHistoryAdapter boxAdapter;
    public ArrayAdapter employeeAdapter;
    /**
     * openBoxes holds the registers newest first and backs the list view; fetchedBoxes keeps them
     * in query order. boxesInPeriod is the slice of openBoxes from the final register to the
     * initial one, also newest first.
     */
    public ArrayList<CashRegister> openBoxes, fetchedBoxes, boxesInPeriod;
    /**
     * boxIds follows openBoxes position by position; employeeNames backs the spinner.
     */
    public ArrayList<String> boxIds, employeeNames;
    public ArrayList<UserAccount> employees;
    /**
     * In period mode, the generate press swaps these when needed so that startBox is the older
     * register.
     */
    public CashRegister startBox, endBox;
    /**
     * Positions in openBoxes, where a larger index means an older register; boxIndex is the scan
     * index used to find the ends of the period.
     */
    public int boxIndex, startBoxIndex, endBoxIndex;
    /**
     * Stored through setLastAmount and read back through getNetProfit.
     */
    public double lastAmount;
    /**
     * Created by a period branch only when createSheetCheck is checked. Sheet 0 holds the period
     * summary and sheet 1, when the detailed option is on, holds the tab history.
     */
    public SpreadsheetReport spreadsheet;
    /**
     * Portuguese (Brazil) locale, handed to the listeners through getBrazilLocale.
     */
    public Locale brazilLocale = new Locale("pt", "BR");
    /** The same locale, under the name RenewConfirmListener reads. */
    public Locale brazil = brazilLocale;
    /**
     * Empty means a report for all employees. Otherwise it holds the name chosen in the spinner,
     * and selectedLogin holds the login of the matching account.
     */
    public String selectedEmployee = "";
    public String selectedLogin = "";
    /**
     * Chooses between the daily and the period branch of the generate button; the radio handler
     * sets it to "Diário" or "Por período".
     */
    public String reportPeriod = "Diário"; //variável padrão
    /**
     * Starts true; clearFirstRun is the only method here that changes it.
     */
    public boolean firstRun = true;
    /**
     * periodRow is the current row on sheet 0, sheetCount is the index of the last sheet added,
     * rowCount is the last row written on the history sheet, and columnIndex is the column cursor
     * shared by the sheet writers.
     */
    public int periodRow = 0, sheetCount = 0, rowCount = 0, columnIndex = 0;
    /**
     * BillItem entries grown by somarItensPedido, which merges into an item already listed for the
     * same product. productCatalog holds the Produto entries the order text is matched against.
     */
    public ArrayList soldItems = new ArrayList<>();
    public ArrayList productCatalog = new ArrayList<>();
    /**
     * Counts of Mesa and Venda balcão tabs by stay time, with the received values of the same tabs
     * below; both are filled by somarConta.
     */
    public int stayUnder30MinCount = 0, stay30To60MinCount = 0,
            stayOver1hCount = 0, stayOver2hCount = 0, stayOver3hCount = 0,
            stayOver4hCount = 0, stayOver5hCount = 0, stayOver6hCount = 0;
    public double stayUnder30MinTotal = 0, stay30To60MinTotal = 0,
            stayOver1hTotal = 0, stayOver2hTotal = 0, stayOver3hTotal = 0,
            stayOver4hTotal = 0, stayOver5hTotal = 0, stayOver6hTotal = 0;
    /**
     * Guards the keepSynced(false) call in onStop and onDestroy so the call runs at most once per
     * true value.
     */
    public boolean subscribed = false;
    /**
     * Requested at runtime only on API 23 to 32, both in onCreate and when createSheetCheck is
     * ticked.
     */
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds the report dialog with the given text, and its Imprimir button hands this activity to
     * RelatorioDeleteListener. The builder is kept in alertBuilder. The isFinishing check skips
     * showing the dialog when the activity is already closing, since the report is finished in
     * callbacks that can arrive after the user has left.
     */
    public static void showReportDialog(RelatorioActivity activity, String relatorio) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        activity.alertBuilder = builder;
        builder.setTitle("Relatório");
        builder.setMessage(relatorio);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("Imprimir", new RelatorioDeleteListener(activity));
        activity.alertBuilder.setNegativeButton("Fechar", new DismissClickListener());
        activity.alertBuilder.setCancelable(true);
        if (!activity.isFinishing()) {
            activity.alertBuilder.show();
        }
    }

    /**
     * Writes one tab as a row of the history sheet (sheet 1) when both the sheet and the detailed
     * option are checked. rowCount is raised first, so once writeSheetHeader leaves it at 1, the
     * first tab lands on row 2. Columns run from 0 to 18 in the order of the headers, with text
     * written through writeCell and amounts through writeValue; couvert goes in column 19 only
     * when that column has a header.
     */
    public static void writeTabRow(RelatorioActivity activity, Tab tab) {
        if (activity.createSheetCheck.isChecked() && activity.simplifiedCheck.isChecked()) {
            activity.rowCount++;
            // Selects the sheet that writeSheetHeader inserted at ++sheetCount, which is index 1
            // once a period branch has reset sheetCount to 0.
            activity.spreadsheet.loadSheet(1);
            activity.columnIndex = 0;
            // A Mesa tab shows its table number, so table 5 gives "Mesa 5"; any other tab shows
            // its type string as it is.
            String atendimento = tab.getTipo().equals("Mesa") ? "Mesa " + tab.getNumeroMesa() : tab.getTipo();
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, atendimento);
            if (tab.getNomeCliente() != null && !tab.getNomeCliente().isEmpty()) {
                activity.spreadsheet.writeCell(activity.columnIndex, activity.rowCount, tab.getNomeCliente());
            }
            //a coluna do cliente fica em branco quando não há nome
            activity.columnIndex++;
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getDataAbertura());
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getHoraAbertura());
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getDataFechamento());
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getHoraFechamento());
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getPermanencia());
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getFuncionarioAbertura());
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getFuncionarioFechamento());
            activity.spreadsheet.writeCell(activity.columnIndex++, activity.rowCount, tab.getItens());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getValorRecebidoEmEspecie());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getValorRecebidoDebito());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getValorRecebidoCredito());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getValorRecebidoPIX());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getValorCobrado());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getCusto());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getDesconto());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getValorRecebido());
            activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getComissao());
            // This column is written under the same AppConfig.taxaCouvert > 0 test as its header. If
            // one test changes, the other must change too, or the values shift under the wrong
            // headers.
            if (AppConfig.taxaCouvert > 0.0) {
                activity.spreadsheet.writeValue(activity.columnIndex++, activity.rowCount, tab.getTaxaCouvert());
            }
        }
    }

    /**
     * Builds the same dialog as showReportDialog, except that the Imprimir button receives the
     * report text itself through FileDeleteClickListener and Fechar uses DismissDialogListener.
     */
    public static void showTextReportDialog(RelatorioActivity activity, String relatorio) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        activity.alertBuilder = builder;
        builder.setTitle("Relatório");
        builder.setMessage(relatorio);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("Imprimir", new FileDeleteClickListener(relatorio));
        activity.alertBuilder.setNegativeButton("Fechar", new DismissDialogListener());
        activity.alertBuilder.setCancelable(true);
        if (!activity.isFinishing()) {
            activity.alertBuilder.show();
        }
    }

    /**
     * Adds the products of one tab's order text to soldItems. For each catalog product, only the
     * first "Name (" in the text is read. A plain entry such as "3)" gives quantity 3. A weighed
     * entry such as "2 - 0,5kg)" gives quantity 2 and weight 0.5. The figures are then merged into
     * an existing item or added as a new one.
     */
    public static void somarItensPedido(RelatorioActivity relatorioActivity, String tabMix) {
        String mixSnapshot = tabMix;
        for (Produto produto : (ArrayList<Produto>) relatorioActivity.productCatalog) {

            if (mixSnapshot.contains(produto.getNome() + " (")) {

                // Takes everything after "Name (": the index of the match, plus the name length,
                // plus 2 for the space and the parenthesis. For "Suco (3) Bolo (1)" and the
                // product Suco, this gives "3) Bolo (1)".
                String subString22 = mixSnapshot.substring(mixSnapshot.indexOf(produto.getNome() + " (") +
                        produto.getNome().length() + 2);

                // Keeps the text up to and including the first closing parenthesis, for example
                // "3)" or "2 - 0,5kg)".
                String kkkkk = subString22.substring(0, subString22.indexOf(")") + 1);
                int quatidade = 0;
                double peso = 0;

                // A unit ending in g or l marks a weighed entry of the form "quantity - amount
                // unit)", and the quantity is the text before " -".
                if (kkkkk.contains("g)") || kkkkk.contains("l)")) {
                    quatidade = Integer.parseInt(kkkkk.substring(
                            0, kkkkk.indexOf(" -")));
                    // The suffixes are tested from the longest down, because "ml)" also contains
                    // "l)" and "kg)" also contains "g)". Millilitres and grams are divided by 1000
                    // so the weight is in litres or kilograms: "1 - 750ml)" gives 0.75 and "2 -
                    // 300g)" gives 0.3.
                    if (kkkkk.contains("ml)")) {
                        peso = Double.parseDouble(kkkkk.substring(kkkkk.indexOf(" - ") + 3, kkkkk.indexOf("ml)")));
                        peso = peso / 1000;
                    } else if (kkkkk.contains("l)")) {
                        // Litres and kilograms may use a decimal comma, which is turned into a
                        // point before parsing, so "1 - 1,5l)" gives 1.5.
                        peso = Double.parseDouble(kkkkk.substring(kkkkk.indexOf(" - ") + 3, kkkkk.indexOf("l)")).replace(",", "."));
                    } else if (kkkkk.contains("kg)")) {
                        peso = Double.parseDouble(kkkkk.substring(kkkkk.indexOf(" - ") + 3, kkkkk.indexOf("kg)")).replace(",", "."));
                    } else if (kkkkk.contains("g)")) {
                        peso = Double.parseDouble(kkkkk.substring(kkkkk.indexOf(" - ") + 3, kkkkk.indexOf("g)")));
                        peso = peso / 1000;
                    }

                    mixSnapshot = mixSnapshot.replace(produto.getNome() + " (" + kkkkk + ")", "");

                } else {

                    // A plain entry is just the quantity, so "3)" becomes "3"; any text that is
                    // not an integer makes parseInt throw.
                    if (kkkkk.contains(")")) {
                        kkkkk = kkkkk.replace(")", "");
                    }
                    quatidade = Integer.parseInt(kkkkk);
                    // Cuts the entry just read, such as "Suco (3)", from the working copy. A later
                    // product whose name ends another product's name, such as uva inside "Suco de
                    // uva (2)", then cannot match that entry again.
                    mixSnapshot = mixSnapshot.replace(produto.getNome() + " (" + quatidade + ")", "");

                }
                // The list's string form is searched for the product id. On a hit, the loop below
                // merges into the item with an equal id; otherwise a new item is added.
                if (relatorioActivity.soldItems.toString().contains(produto.getId())) {

                    for (BillItem item : (ArrayList<BillItem>) relatorioActivity.soldItems) {
                        if (item.getId().equals(produto.getId())) {
                            // Merging recomputes the totals from the unit prices instead of adding
                            // them. For example, an item of 2 units at 5.0 plus 1 more becomes 3
                            // units with a value total of 15.0. Weighed items add the weight and
                            // are priced by the total weight, so 0.5 kg plus 0.3 kg is charged 0.8
                            // times the unit value.
                            item.setQuantidade(item.getQuantidade() + quatidade);
                            if (!item.isCobrancaPorPeso()) {
                                item.setCustoTotal(item.getCustoUnitario() * item.getQuantidade());
                                item.setValorTotal(item.getValorUnitario() * item.getQuantidade());
                            } else {
                                item.setPeso(item.getPeso() + peso);
                                item.setCustoTotal(item.getCustoUnitario() * item.getPeso());
                                item.setValorTotal(item.getValorUnitario() * item.getPeso());
                            }
                            break;
                        }
                    }

                } else {
                    BillItem tabItem;
                    // A new item takes the catalog prices. Unit items total price times quantity,
                    // so 3 at 5.0 gives 15.0; weighed items total price times weight, so 0.8 at
                    // 40.0 gives 32.0.
                    if (!produto.isCobrancaPorPeso()) {
                        tabItem = new BillItem(
                                produto.getId(),
                                produto.getNome(),
                                produto.getCobrancaUnidade(),
                                quatidade,
                                produto.getCusto(),
                                produto.getCusto() * quatidade,
                                produto.getValor(),
                                produto.getValor() * quatidade, peso, false, produto.isCobrancaPorPeso());
                    } else {
                        tabItem = new BillItem(
                                produto.getId(),
                                produto.getNome(),
                                produto.getCobrancaUnidade(),
                                quatidade,
                                produto.getCusto(),
                                produto.getCusto() * peso,
                                produto.getValor(),
                                produto.getValor() * peso, peso, false, produto.isCobrancaPorPeso());
                    }

                    relatorioActivity.soldItems.add(tabItem);

                }
            }
        }
    }

    /**
     * Adds one closed tab to every running figure: payment methods, received value, commission,
     * couvert, delivery fee, discount, people, item counts and category values, cost, pizza sizes,
     * the tab's type and, for Mesa and Venda balcão, its stay-time bucket. Nothing is reset here,
     * so the caller must zero the figures before the first tab of a report.
     */
    public static void somarConta(RelatorioActivity activity, Tab tab) {
        activity.cashTotal += tab.getValorRecebidoEmEspecie();
        activity.debitTotal += tab.getValorRecebidoDebito();
        activity.creditTotal += tab.getValorRecebidoCredito();
        activity.pixTotal += tab.getValorRecebidoPIX();
        activity.receivedTotal += tab.getValorRecebido();
        activity.commissionTotal += tab.getComissao();
        activity.couvertTotal += tab.getTaxaCouvert();
        activity.deliveryFeeTotal += tab.getTaxaEntrega();
        activity.discountTotal += tab.getDesconto();
        //contas sem número de pessoas contam como uma pessoa
        activity.peopleCount += tab.getNumeroPessoas() != 0 ? tab.getNumeroPessoas() : 1;
        activity.foodCount += tab.getQtdComida();
        activity.foodTotal += tab.getValorEmComida();
        activity.otherCount += tab.getQtdOutroTipoProduto();
        activity.otherTotal += tab.getValorEmOutroTipoProduto();
        activity.drinkCount += tab.getQtdBebida();
        activity.drinkTotal += tab.getValorEmBebida();
        activity.drinkAlcoholCount += tab.getQtdBebidaAlcoolica();
        activity.alcoholTotal += tab.getValorEmBebidaAlcoolica();
        activity.costTotal += tab.getCusto();
        // Size figures are read only when the tab has pizzas at all, and each size only when its
        // own count is above zero.
        if (tab.getQtdPizza() > 0) {
            activity.pizzaCount += tab.getQtdPizza();
            activity.pizzaTotal += tab.getValorEmPizza();
            if (tab.getQtdPizzaMini() > 0) {
                activity.miniPizzaCount += tab.getQtdPizzaMini();
                activity.miniPizzaTotal += tab.getValorEmPizzaMini();
            }
            if (tab.getQtdPizzaPequena() > 0) {
                activity.smallPizzaCount += tab.getQtdPizzaPequena();
                activity.smallPizzaTotal += tab.getValorEmPizzaPequena();
            }
            if (tab.getQtdPizzaMedia() > 0) {
                activity.mediumPizzaCount += tab.getQtdPizzaMedia();
                activity.mediumPizzaTotal += tab.getValorEmPizzaMedia();
            }
            if (tab.getQtdPizzaGrande() > 0) {
                activity.largePizzaCount += tab.getQtdPizzaGrande();
                activity.largePizzaTotal += tab.getValorEmPizzaGrande();
            }
            if (tab.getQtdPizzaFamilia() > 0) {
                activity.familyPizzaCount += tab.getQtdPizzaFamilia();
                activity.familyPizzaTotal += tab.getValorEmPizzaFamilia();
            }
            if (tab.getQtdPizzaGigante() > 0) {
                activity.giantPizzaCount += tab.getQtdPizzaGigante();
                activity.giantPizzaTotal += tab.getValorEmPizzaGigante();
            }
        }
        // Counted for every tab before the type switch, so a type outside the five cases only
        // raises saleCount.
        activity.saleCount++;
        switch (tab.getTipo()) {
            case "Venda balcão":
                activity.counterSaleCount++;
                activity.counterTotal += tab.getValorRecebido();
                break;
            case "Venda direta":
                activity.directSaleCount++;
                activity.directTotal += tab.getValorRecebido();
                break;
            case "Venda ficha":
                activity.tokenSaleCount++;
                activity.tokenTotal += tab.getValorRecebido();
                break;
            case "Mesa":
                activity.tableSaleCount++;
                activity.tableTotal += tab.getValorRecebido();
                break;
            case "Delivery":
                activity.deliverySaleCount++;
                activity.deliveryTotal += tab.getValorRecebido();
                break;
            default:
                break;
        }
        //permanência no formato horas:minutos:segundos
        if (tab.getTipo().equals("Mesa") || tab.getTipo().equals("Venda balcão")) {
            // Hours are the text before the first colon, and minutes are the text between the
            // first two colons, so "01:45:10" gives 1 and 45. A permanência without two colons
            // makes substring throw.
            activity.stayHours = Integer.parseInt(tab.getPermanencia().substring(0, tab.getPermanencia().indexOf(":")));
            String resto = tab.getPermanencia().substring(tab.getPermanencia().indexOf(":") + 1);
            int stayMinutes = Integer.parseInt(resto.substring(0, resto.indexOf(":")));
            // Buckets are tested from the longest down, and hours is whole hours, so ">= 6" means 6
            // hours or more and ">= 1" one to two hours (printed as "Até 2 horas").
            if (activity.stayHours >= 6) {
                activity.stayOver6hCount++;
                activity.stayOver6hTotal += tab.getValorRecebido();
            } else if (activity.stayHours >= 5) {
                activity.stayOver5hCount++;
                activity.stayOver5hTotal += tab.getValorRecebido();
            } else if (activity.stayHours >= 4) {
                activity.stayOver4hCount++;
                activity.stayOver4hTotal += tab.getValorRecebido();
            } else if (activity.stayHours >= 3) {
                activity.stayOver3hCount++;
                activity.stayOver3hTotal += tab.getValorRecebido();
            } else if (activity.stayHours >= 2) {
                activity.stayOver2hCount++;
                activity.stayOver2hTotal += tab.getValorRecebido();
            } else if (activity.stayHours >= 1) {
                activity.stayOver1hCount++;
                activity.stayOver1hTotal += tab.getValorRecebido();
            } else if (activity.stayHours == 0 && stayMinutes > 30) {
                activity.stay30To60MinCount++;
                activity.stay30To60MinTotal += tab.getValorRecebido();
            } else {
                activity.stayUnder30MinCount++;
                activity.stayUnder30MinTotal += tab.getValorRecebido();
            }
        }
    }

    /**
     * Adds one account's commission to the row for the given employee id, creating the row the
     * first time the id appears. For calls (id X, 2.0) then (id X, 3.0), the row ends with
     * commission 5.0 and accountCount 2. The name is taken only from the first call for an id, and
     * groupTotals must already exist.
     */
    public static void addGroupTotal(RelatorioActivity activity, String id, String nome, double valor) {
        for (EmployeeReportRow row : activity.groupTotals) {
            if (row.employeeId.equals(id)) {
                row.commission += valor;
                row.accountCount++;
                return;
            }
        }
        EmployeeReportRow row = new EmployeeReportRow();
        row.employeeId = id;
        row.employeeName = nome;
        row.accountCount = 1;
        row.commission = valor;
        activity.groupTotals.add(row);
    }

    /**
     * Adds the history sheet and its header row when the detailed option is checked. The sheet
     * goes at ++sheetCount, which is index 1 after the period reset. The title goes on row
     * rowCount (0) and the headers on row 1, and rowCount is left at 1 for writeTabRow. The column
     * order and the couvert condition must stay the same as in writeTabRow.
     */
    public final void writeSheetHeader() {
        if (simplifiedCheck.isChecked()) {
            spreadsheet.insertRow("Histórico completo", ++sheetCount);
            spreadsheet.writeHeader(0, rowCount, "Histórico");
            columnIndex = 1;
            // Column 0 is given directly because columnIndex was already set to 1 for the columns
            // that follow.
            spreadsheet.writeHeader(0, ++rowCount, "ATENDIMENTO");
            spreadsheet.writeHeader(columnIndex++, rowCount, "CLIENTE");
            spreadsheet.writeHeader(columnIndex++, rowCount, "DATA ENTRADA");
            spreadsheet.writeHeader(columnIndex++, rowCount, "HORA ENTRADA");
            spreadsheet.writeHeader(columnIndex++, rowCount, "DATA SAÍDA");
            spreadsheet.writeHeader(columnIndex++, rowCount, "HORA SAÍDA");
            spreadsheet.writeHeader(columnIndex++, rowCount, "PERMANÊNCIA");
            spreadsheet.writeHeader(columnIndex++, rowCount, "FUNCIONÁRIO ABERTURA");
            spreadsheet.writeHeader(columnIndex++, rowCount, "FUNCIONÁRIO FECHAMENTO");
            spreadsheet.writeHeader(columnIndex++, rowCount, "PEDIDOS");
            spreadsheet.writeHeader(columnIndex++, rowCount, "PAGO EM ESPÉCIE");
            spreadsheet.writeHeader(columnIndex++, rowCount, "PAGO EM DÉBITO");
            spreadsheet.writeHeader(columnIndex++, rowCount, "PAGO EM CRÉDITO");
            spreadsheet.writeHeader(columnIndex++, rowCount, "PAGO EM PIX");
            spreadsheet.writeHeader(columnIndex++, rowCount, "VALOR TOTAL");
            spreadsheet.writeHeader(columnIndex++, rowCount, "CUSTO");
            spreadsheet.writeHeader(columnIndex++, rowCount, "DESCONTO");
            spreadsheet.writeHeader(columnIndex++, rowCount, "VALOR RECEBIDO");
            spreadsheet.writeHeader(columnIndex++, rowCount, "COMISSÃO");
            if (AppConfig.taxaCouvert > 0.0) {
                spreadsheet.writeHeader(columnIndex++, rowCount, "COUVERT");
            }
        }


    }

    /**
     * Radio button handler that receives the clicked view and casts it to RadioButton, so only
     * radio buttons may call it. Both modes untick simplifiedCheck. Daily mode keeps the chosen
     * register and hides the final one; period mode clears both selections and their indexes.
     */
    public void definirRelatorioCaixa(View view) {

        boolean





                isChecked = ((RadioButton) view).isChecked();
        switch (view.getId()) {

            case R.id.rb_relatorio_caixa_diario:
                if (isChecked) {
                    reportPeriod = "Diário";
                    initialBoxView.setHint("Caixa");
                    finalBoxView.setText("");
                    endBoxIndex = 0;
                    finalBoxView.setVisibility(View.INVISIBLE);
                    clearFinalButton.setVisibility(View.INVISIBLE);
                    selectionHintView.setText("Selecione o caixa");
                    simplifiedCheck.setChecked(false);
                    simplifiedCheck.setVisibility(View.VISIBLE);
                    simplifiedCheck.setText("Simplificado");
                }
                break;
            case R.id.rb_relatorio_caixa_por_periodo:
                if (isChecked) {
                    reportPeriod = "Por período";
                    initialBoxView.setHint("Caixa inicial");
                    initialBoxView.setText("");
                    startBoxIndex = 0;
                    finalBoxView.setText("");
                    endBoxIndex = 0;
                    finalBoxView.setVisibility(View.VISIBLE);
                    clearFinalButton.setVisibility(View.VISIBLE);
                    selectionHintView.setText("Selecione o caixa inicial");
                    simplifiedCheck.setChecked(false);
                    simplifiedCheck.setVisibility(View.VISIBLE);
                    simplifiedCheck.setText("Detalhado");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio);
        toolbar = findViewById(R.id.toolbar_relatorio_caixa);
        RadioGroup radioGroup = findViewById(R.id.rg_relatorio_caixa);
        dailyRadio = findViewById(R.id.rb_relatorio_caixa_diario);
        periodRadio = findViewById(R.id.rb_relatorio_caixa_por_periodo);
        initialBoxView = findViewById(R.id.tv_caixa_inicial_relatorio);
        finalBoxView = findViewById(R.id.tv_caixa_final_relatorio);
        selectionHintView = findViewById(R.id.tv_explicar_selecao_caixa);
        createSheetCheck = findViewById(R.id.cb_criar_planilha);
        simplifiedCheck = findViewById(R.id.cb_relatorio_simplificado_caixa);
        boxList = findViewById(R.id.lv_caixas_relatorio);
        clearInitialButton = findViewById(R.id.iv_limpar_caixa_inicial);
        clearFinalButton = findViewById(R.id.iv_limpar_caixa_final);
        employeeSpinner = findViewById(R.id.sp_relatorio_caixa_funcionarios);
        generateButton = findViewById(R.id.bt_gerar_relatorio_caixa);
        toolbar.setTitle("Relatório");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // loadEstablishmentId is expected to store the id in AppConstants.establishmentId, which
        // the rebuilt references read right after the call. When the id was already set, the
        // references built at construction are kept.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            boxQuery = FirebaseProvider.getRootReference()
                    .child(AppConstants.establishmentId).child("caixa");
            historyQuery = FirebaseProvider.getRootReference()
                    .child(AppConstants.establishmentId).child("historicoContas");
            historyByDateQuery = FirebaseProvider.getRootReference()
                    .child(AppConstants.establishmentId).child("historicoContas");
            expensesQuery = FirebaseProvider.getRootReference()
                    .child(AppConstants.establishmentId).child("despesas");
            employeesQuery = FirebaseProvider.getRootReference()
                    .child(AppConstants.establishmentId).child("funcionarios");
            productsQuery = FirebaseProvider.getRootReference()
                    .child(AppConstants.establishmentId).child("produtos");
        }

        // The storage permission is requested at runtime only from API 23 up to API 32; the result
        // arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestMissingPermissions(storagePermissions, this);
        }

        //precisa do catálogo de produtos pra somar os pedidos à venda, etc
        productsListener = new RelatorioContasListener(this);

        // Stays attached until onStop, so the catalog follows product changes while the screen is
        // visible.
        productsQuery.addValueEventListener(productsListener);
        subscribed = true;

        // The expenses node is kept synced for the whole activity. subscribed is false after these
        // lines, so onStop and onDestroy skip their keepSynced(false) call unless subscribed is
        // set true again.
        expensesQuery.keepSynced(true);
        subscribed = false;

        employeeNames = new ArrayList<>();
        employees = new ArrayList<>();
        //utilizar um padrão próprio do android pro spinner
        employeeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, employeeNames);

        //habilitar o spinner pra seleção de funcionário
        employeeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter reads employeeNames directly, so changes to that list show in the spinner
        // after employeeAdapter.notifyDataSetChanged.
        employeeSpinner.setAdapter(employeeAdapter);

        employeesListener = new RelatorioFuncionariosListener(this);

        // A single read: the employee list is loaded once per onCreate.
        employeesQuery.addListenerForSingleValueEvent(employeesListener);

        FirebaseProvider.getRootReference()
                .child(AppConstants.establishmentId).child("caixa");

        // Created before orderListener and boxAdapter, which both hold these same list objects.
        openBoxes = new ArrayList<>();
        fetchedBoxes = new ArrayList<>();
        boxIds = new ArrayList<>();
        dayRecords = new ArrayList<>();

        // Replaces the register list with each new snapshot; a cancelled read leaves the lists as
        // they were.
        orderListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The listener receives the full list every time, so the old entries are cleared
                // before refilling; otherwise every change would append duplicates.
                openBoxes.clear();
                fetchedBoxes.clear();
                boxIds.clear();

                // Children arrive in dataOrdenacao order because onStart attaches this listener to
                // a query ordered by that child.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    CashRegister caixa = child.getValue(CashRegister.class);
                    fetchedBoxes.add(caixa);
                }

                //caixas mais recentes primeiro
                for (int i = fetchedBoxes.size() - 1; i >= 0; i--) {
                    // For example, fetched registers A, B, C become C, B, A, so index 0 is the
                    // newest register and a larger index is older, which the period swap relies
                    // on.
                    openBoxes.add(fetchedBoxes.get(i));

                    boxIds.add(fetchedBoxes.get(i).getIdentificador());
                }
                boxAdapter.notifyDataSetChanged();
            }
        };
        // The adapter wraps openBoxes itself, so calling notifyDataSetChanged in onDataChange is
        // enough to redraw the list.
        boxAdapter = new CashRegisterHistoryAdapter(this, openBoxes);

        boxList.setAdapter(boxAdapter);

        //listener pro spinner de funcionário
        employeeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected item rather than the position; the placeholder entry and an
                // empty entry reset both fields.
                selectedEmployee = employeeSpinner.getSelectedItem().toString();
                if (selectedEmployee.equals("Relatório por funcionário") || selectedEmployee.equals("")) {
                    selectedEmployee = "";
                    selectedLogin = "";
                } else {
                    // The login is found by a linear search on the display name. With repeated
                    // names the last match wins, and when nothing matches, selectedLogin keeps its
                    // previous value.
                    for (UserAccount toke : employees) {
                        if (toke.getNome().equals(selectedEmployee)) {
                            selectedLogin = toke.getLogin();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A row tap fills the next missing end of the selection. In daily mode it always replaces
        // the register. In period mode the first tap sets the initial register and the next tap
        // sets the final one, so tapping position 5 then 2 gives start 5, end 2 and the hint
        // "Caixas".
        boxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Once both ends are set, the hint reads "Caixas" and taps are ignored until a
                // clear button empties one end.
                if (!selectionHintView.getText().toString().equals("Caixas")) {

                    if (dailyRadio.isChecked() || (periodRadio.isChecked()
                            && initialBoxView.getText().toString().equals(""))) {

                        startBox = openBoxes.get(position);
                        initialBoxView.setText(startBox.getDataAbertura());
                        startBoxIndex = position;
                        if (periodRadio.isChecked()) { //selecionar o caixa final
                            // If the final register is still set, for example after only the
                            // initial one was cleared, both ends are now chosen.
                            if (finalBoxView.getText().toString().equals("")) {
                                selectionHintView.setText("Selecione o caixa final");
                            } else {
                                selectionHintView.setText("Caixas");
                            }
                        }

                    } else { //de fato selecionar o caixa final

                        endBox = openBoxes.get(position);
                        finalBoxView.setText(endBox.getDataAbertura());
                        endBoxIndex = position;
                        selectionHintView.setText("Caixas");
                    }
                }
            }
        });

        // Validates the selection and then follows one of four branches: all employees or one
        // employee, daily or period. Each branch zeroes the fields it lists, shows a progress
        // dialog and registers single-read listeners that finish the report.
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The initial register is required in both modes; the final register only in
                // period mode.
                if (initialBoxView.getText().toString().equals("")) {
                    Toast.makeText(RelatorioActivity.this, "Selecione o caixa inicial para gerar o relatório", Toast.LENGTH_LONG).show();
                    return;
                }

                if (finalBoxView.getText().toString().equals("") && periodRadio.isChecked()) {
                    Toast.makeText(RelatorioActivity.this, "Selecione o caixa final para gerar o relatório", Toast.LENGTH_LONG).show();
                    return;
                }

                if (selectedEmployee.equals("")) { //relatório geral. não especificamente por funcionário

                    if (reportPeriod.equals("Diário")) {//por data única

                        // Daily reports use only startBox; endBox plays no part here.
                        CashRegister box = startBox;

                        // The opening date is read by position as dd/MM/..., with the year taken
                        // from its last two characters. For example, "07/03/2024" gives day 07,
                        // month 03 and year 24, and the path historicoContas/24/03/07/<register
                        // id>.
                        String day = box.getDataAbertura().substring(0, 2);
                        String month = box.getDataAbertura().substring(3, 5);
                        String year = box.getDataAbertura().substring(box.getDataAbertura().length() - 2);

                        historyQuery = FirebaseProvider.getRootReference()
                                .child(AppConstants.establishmentId).child("historicoContas").child(year)
                                .child(month).child(day).child(box.getIdentificador());
                        historyQuery.keepSynced(true);


                        // Zeroed before the listeners are registered, since somarConta and
                        // somarItensPedido only add to these figures.
                        cashTotal = 0;
                        debitTotal = 0;
                        creditTotal = 0;
                        pixTotal = 0;
                        costTotal = 0;
                        discountTotal = 0;
                        drinkTotal = 0;
                        alcoholTotal = 0;
                        foodTotal = 0;
                        otherTotal = 0;
                        pizzaTotal = 0;
                        miniPizzaTotal = 0;
                        smallPizzaTotal = 0;
                        mediumPizzaTotal = 0;
                        largePizzaTotal = 0;
                        familyPizzaTotal = 0;
                        giantPizzaTotal = 0;
                        drinkCount = 0;
                        drinkAlcoholCount = 0;
                        foodCount = 0;
                        otherCount = 0;
                        pizzaCount = 0;
                        miniPizzaCount = 0;
                        smallPizzaCount = 0;
                        mediumPizzaCount = 0;
                        largePizzaCount = 0;
                        familyPizzaCount = 0;
                        giantPizzaCount = 0;
                        tableTotal = 0;
                        columnIndex = 0;
                        soldItems.clear();

                        stayUnder30MinCount = 0;
                        stay30To60MinCount = 0;

                        stayOver1hCount = 0;
                        stayOver2hCount = 0;
                        stayOver3hCount = 0;
                        stayOver4hCount = 0;
                        stayOver5hCount = 0;
                        stayOver6hCount = 0;

                        stayUnder30MinTotal = 0;
                        stay30To60MinTotal = 0;

                        stayOver1hTotal = 0;
                        stayOver2hTotal = 0;
                        stayOver3hTotal = 0;
                        stayOver4hTotal = 0;
                        stayOver5hTotal = 0;
                        stayOver6hTotal = 0;


                        // A new progress dialog is created per press and shown before the reads
                        // start; the listeners can reach it through getProgressDialog.
                        progressDialog = null;
                        progressDialog = new ProgressDialog(RelatorioActivity.this);
                        progressDialog.setTitle("Gerando relatório...");
                        progressDialog.show();


                        // RelatorioBinder reads this register's expenses, and ReportRenderer reads
                        // its tabs and also receives the register itself; each listener fires
                        // once.
                        expensesQuery.child(box.getIdentificador()).addListenerForSingleValueEvent(new RelatorioBinder(RelatorioActivity.this));

                        historyQuery.addListenerForSingleValueEvent(new ReportRenderer(RelatorioActivity.this, box));

                        // keepSynced is turned off as soon as the single read has been registered.
                        historyQuery.keepSynced(false);

                    } else { //por período

                        //garantir que o caixa final é mais recente que o inicial
                        if (endBoxIndex > startBoxIndex) {
                            CashRegister temp = endBox;
                            endBox = startBox;
                            startBox = temp;
                            int tempIndex = endBoxIndex;
                            endBoxIndex = startBoxIndex;
                            startBoxIndex = tempIndex;
                        }

                        // Local copies of the ordered pair for the rest of this branch; from here
                        // on, startBox is the older register.
                        CashRegister startBox = RelatorioActivity.this.startBox;
                        CashRegister endBox = RelatorioActivity.this.endBox;
                        // The sheet cursors restart, so sheet 0 is filled from row 0 and the
                        // history sheet, at index 1, also from row 0.
                        periodRow = 0;
                        columnIndex = 0;
                        rowCount = 0;
                        sheetCount = 0;

                        boxesInPeriod = new ArrayList<>();

                        //limpar os totalizadores
                        receivedTotal = 0;
                        discountTotal = 0;
                        soldItems.clear();
                        groupTotals = new ArrayList<>();
                        dayRecords.clear();

                        cashTotal = 0;
                        debitTotal = 0;
                        creditTotal = 0;
                        pixTotal = 0;
                        costTotal = 0;
                        discountTotal = 0;
                        drinkTotal = 0;
                        alcoholTotal = 0;
                        foodTotal = 0;
                        otherTotal = 0;
                        pizzaTotal = 0;
                        miniPizzaTotal = 0;
                        smallPizzaTotal = 0;
                        mediumPizzaTotal = 0;
                        largePizzaTotal = 0;
                        familyPizzaTotal = 0;
                        giantPizzaTotal = 0;
                        drinkCount = 0;
                        drinkAlcoholCount = 0;
                        foodCount = 0;
                        otherCount = 0;
                        pizzaCount = 0;
                        miniPizzaCount = 0;
                        smallPizzaCount = 0;
                        mediumPizzaCount = 0;
                        largePizzaCount = 0;
                        familyPizzaCount = 0;
                        giantPizzaCount = 0;

                        stayUnder30MinCount = 0;
                        stay30To60MinCount = 0;

                        stayOver1hCount = 0;
                        stayOver2hCount = 0;
                        stayOver3hCount = 0;
                        stayOver4hCount = 0;
                        stayOver5hCount = 0;
                        stayOver6hCount = 0;

                        stayUnder30MinTotal = 0;
                        stay30To60MinTotal = 0;

                        stayOver1hTotal = 0;
                        stayOver2hTotal = 0;
                        stayOver3hTotal = 0;
                        stayOver4hTotal = 0;
                        stayOver5hTotal = 0;
                        stayOver6hTotal = 0;

                        saleCount = 0;
                        tableSaleCount = 0;
                        counterSaleCount = 0;
                        deliverySaleCount = 0;
                        directSaleCount = 0;
                        tokenSaleCount = 0;

                        tableTotal = 0;
                        deliveryTotal = 0;
                        counterTotal = 0;
                        directTotal = 0;
                        tokenTotal = 0;
                        commissionTotal = 0;

                        couvertTotal = 0;
                        deliveryFeeTotal = 0;
                        peopleCount = 0;
                        soldItems.clear();

                        progressDialog = null;
                        progressDialog = new ProgressDialog(RelatorioActivity.this);
                        progressDialog.setTitle("Gerando relatório...");
                        progressDialog.show();

                        //uma lista dos caixas dentro do período
                        boxIndex = 0;
                        // Finds the current positions of both ends by identifier instead of using
                        // the saved indexes, because orderListener may have rebuilt openBoxes
                        // since the taps. The loops have no upper bound, so if an end is no longer
                        // in openBoxes, get throws past the end of the list.
                        while (!openBoxes.get(boxIndex).getIdentificador().equals(startBox.getIdentificador())) {
                            boxIndex = boxIndex + 1;
                        }

                        int startOpenBoxIndex = boxIndex;

                        boxIndex = 0;
                        while (!openBoxes.get(boxIndex).getIdentificador().equals(endBox.getIdentificador())) {
                            boxIndex = boxIndex + 1;
                        }

                        // Copies from the final register (newer, smaller index) to the initial one
                        // (older, larger index) inclusive. For example, in C, B, A with initial A
                        // and final C, the period is C, B, A, newest first.
                        while (boxIndex <= startOpenBoxIndex) {
                            boxesInPeriod.add(openBoxes.get(boxIndex));
                            boxIndex = boxIndex + 1;
                        }

                        for (CashRegister iten : boxesInPeriod) {
                            // Each register's history path is kept synced while the listeners
                            // below are registered, then released by the loop at the end of this
                            // branch.
                            String day = iten.getDataAbertura().substring(0, 2);
                            String month = iten.getDataAbertura().substring(3, 5);
                            String year = iten.getDataAbertura().substring(iten.getDataAbertura().length() - 2);

                            historyByDateQuery.child(year).child(month).child(day).child(iten.getIdentificador()).keepSynced(true);
                        }
                        progressDialog.setMessage("Processando...");

                        // The period report text starts here with a header showing both opening
                        // dates and the current time; the listeners can reach it through
                        // getReportBuilder.
                        reportBuilder = new StringBuilder();


                        reportBuilder.append("\n*******************************")
                                .append("\n**** Relatorio por periodo  ****")
                                .append("\n*** ").append(startBox.getDataAbertura()).append(" a ").append(endBox.getDataAbertura()).append(" ***")
                                .append("\n******** Hora: ")
                                .append(DateFormatter.formatDate("HH:mm:ss", new Date())).append(" *******")
                                .append("\n-----------------------------");

                        if (createSheetCheck.isChecked()) {
                            // The file name swaps the slashes in the dates for dashes and uses
                            // dashes in the time, because a slash separates directories in a path.
                            // An example result is "Relatório por período- 01-03-24 a 07-03-24 -
                            // 14-30-00".
                            String time = DateFormatter.formatDate("HH-mm-ss", new Date());
                            String fileName = "Relatório por período- " + startBox.getDataAbertura().replaceAll("/", "-")
                                    + " a " + endBox.getDataAbertura().replaceAll("/", "-") + " - " + time;

                            spreadsheet = new SpreadsheetReport(fileName, RelatorioActivity.this);

                            //criar o arquivo
                            spreadsheet.openWriter();

                            // Sheet 0 gets a title on row 0 and column headers on row 1, and
                            // periodRow is left at 1, the header row.
                            spreadsheet.insertRow("Relatório por período", sheetCount);
                            spreadsheet.writeHeader(0, periodRow, "Relatório");
                            spreadsheet.writeHeader(1, periodRow, "por período");
                            spreadsheet.writeHeader(2, periodRow, startBox.getDataAbertura());
                            spreadsheet.writeHeader(3, periodRow, endBox.getDataAbertura());
                            spreadsheet.writeHeader(0, ++periodRow, "DATA");
                            spreadsheet.writeHeader(1, periodRow, "DIA DA SEMANA");
                            spreadsheet.writeHeader(2, periodRow, "VALOR (R$)");
                            spreadsheet.writeHeader(3, periodRow, "Aberto por");

                            // Adds the detailed history sheet at index 1 when the detailed option
                            // is checked.
                            writeSheetHeader();

                        }

                        for (CashRegister iten : boxesInPeriod) {

                            String day = iten.getDataAbertura().substring(0, 2);
                            String month = iten.getDataAbertura().substring(3, 5);
                            String year = iten.getDataAbertura().substring(iten.getDataAbertura().length() - 2);

                            // One RelatorioResultCallback is registered per register in the
                            // period, each given its own register.
                            historyByDateQuery.child(year).child(month).child(day).child(iten.getIdentificador()).addListenerForSingleValueEvent(new RelatorioResultCallback(RelatorioActivity.this, iten));

                        }

                        // Zeroed before the expense listeners are registered, since
                        // addToRunningTotal only adds.
                        runningTotal = 0;
                        // This is the last entry of boxesInPeriod, which is the oldest box, the
                        // initial one. The same box is passed to every PeriodExpensesListener.
                        CashRegister currentBox = boxesInPeriod.get(boxesInPeriod.size() - 1);
                        for (CashRegister iten : boxesInPeriod) {
                            // One PeriodExpensesListener per register reads that register's
                            // expenses child.
                            expensesQuery.child(iten.getIdentificador()).addListenerForSingleValueEvent(new PeriodExpensesListener(RelatorioActivity.this, currentBox, iten));

                        }
                        for (CashRegister iten : boxesInPeriod) {

                            String day = iten.getDataAbertura().substring(0, 2);
                            String month = iten.getDataAbertura().substring(3, 5);
                            String year = iten.getDataAbertura().substring(iten.getDataAbertura().length() - 2);

                            // Releases the keepSynced set before the reads were registered.
                            historyByDateQuery.child(year).child(month).child(day).child(iten.getIdentificador()).keepSynced(false);

                        }
                    }
                } else {
                    //relatório do funcionário especificado
                    if (reportPeriod.equals("Diário")) {//por data única

                        CashRegister box = startBox;
                        // The spinner choice is copied now, so the listener works with the
                        // employee chosen at press time even if the spinner changes before the
                        // read returns.
                        String targetEmployee = selectedEmployee;
                        String targetLogin = selectedLogin;

                        String day = box.getDataAbertura().substring(0, 2);
                        String month = box.getDataAbertura().substring(3, 5);
                        String year = box.getDataAbertura().substring(box.getDataAbertura().length() - 2);

                        historyQuery = FirebaseProvider.getRootReference()
                                .child(AppConstants.establishmentId).child("historicoContas").child(year)
                                .child(month).child(day).child(box.getIdentificador());


                        historyQuery.keepSynced(true);

                        //limpar os totalizadores
                        cashTotal = 0;
                        debitTotal = 0;
                        creditTotal = 0;
                        pixTotal = 0;
                        costTotal = 0;
                        discountTotal = 0;
                        drinkTotal = 0;
                        alcoholTotal = 0;
                        foodTotal = 0;
                        otherTotal = 0;
                        pizzaTotal = 0;
                        miniPizzaTotal = 0;
                        smallPizzaTotal = 0;
                        mediumPizzaTotal = 0;
                        largePizzaTotal = 0;
                        familyPizzaTotal = 0;
                        giantPizzaTotal = 0;
                        drinkCount = 0;
                        drinkAlcoholCount = 0;
                        foodCount = 0;
                        otherCount = 0;
                        pizzaCount = 0;
                        miniPizzaCount = 0;
                        smallPizzaCount = 0;
                        mediumPizzaCount = 0;
                        largePizzaCount = 0;
                        familyPizzaCount = 0;
                        giantPizzaCount = 0;

                        // Here the sale counts are zeroed along with the money figures, before any
                        // tab is added.
                        saleCount = 0;
                        counterSaleCount = 0;
                        directSaleCount = 0;
                        tokenSaleCount = 0;
                        tableSaleCount = 0;
                        deliverySaleCount = 0;
                        columnIndex = 0;
                        soldItems.clear();

                        progressDialog = null;
                        progressDialog = new ProgressDialog(RelatorioActivity.this);
                        progressDialog.setTitle("Gerando relatório...");
                        progressDialog.show();

                        //registrar o listener nos pedidos
                        historyQuery.addListenerForSingleValueEvent(new RenewConfirmListener(RelatorioActivity.this, box, targetEmployee, targetLogin));

                        //desregistrar
                        historyQuery.keepSynced(false);

                    } else { //por período

                        // Uses the same ordering as the general period branch: after the swap,
                        // startBox is the older register, so a start at index 2 and an end at
                        // index 5 are exchanged.
                        if (endBoxIndex > startBoxIndex) {
                            CashRegister temp = endBox;
                            endBox = startBox;
                            startBox = temp;
                            int tempIndex = endBoxIndex;
                            endBoxIndex = startBoxIndex;
                            startBoxIndex = tempIndex;
                        }
                        CashRegister startBox = RelatorioActivity.this.startBox;
                        CashRegister endBox = RelatorioActivity.this.endBox;
                        // Copied at press time, as in the daily employee branch.
                        String targetEmployee = selectedEmployee;
                        String targetLogin = selectedLogin;
                        periodRow = 0;
                        columnIndex = 0;
                        rowCount = 0;
                        sheetCount = 0;

                        boxesInPeriod = new ArrayList<>();

                        //limpar os totalizadores
                        receivedTotal = 0;
                        discountTotal = 0;
                        soldItems.clear();
                        // A new group list per report, since addGroupTotal needs a non-null list.
                        groupTotals = new ArrayList<>();

                        cashTotal = 0;
                        debitTotal = 0;
                        creditTotal = 0;
                        pixTotal = 0;
                        costTotal = 0;
                        discountTotal = 0;
                        drinkTotal = 0;
                        alcoholTotal = 0;
                        foodTotal = 0;
                        otherTotal = 0;
                        pizzaTotal = 0;
                        miniPizzaTotal = 0;
                        smallPizzaTotal = 0;
                        mediumPizzaTotal = 0;
                        largePizzaTotal = 0;
                        familyPizzaTotal = 0;
                        giantPizzaTotal = 0;
                        drinkCount = 0;
                        drinkAlcoholCount = 0;
                        foodCount = 0;
                        otherCount = 0;
                        pizzaCount = 0;
                        miniPizzaCount = 0;
                        smallPizzaCount = 0;
                        mediumPizzaCount = 0;
                        largePizzaCount = 0;
                        familyPizzaCount = 0;
                        giantPizzaCount = 0;

                        stayUnder30MinCount = 0;
                        stay30To60MinCount = 0;

                        stayOver1hCount = 0;
                        stayOver2hCount = 0;
                        stayOver3hCount = 0;
                        stayOver4hCount = 0;
                        stayOver5hCount = 0;
                        stayOver6hCount = 0;

                        stayUnder30MinTotal = 0;
                        stay30To60MinTotal = 0;

                        stayOver1hTotal = 0;
                        stayOver2hTotal = 0;
                        stayOver3hTotal = 0;
                        stayOver4hTotal = 0;
                        stayOver5hTotal = 0;
                        stayOver6hTotal = 0;

                        saleCount = 0;
                        tableSaleCount = 0;
                        counterSaleCount = 0;
                        deliverySaleCount = 0;
                        directSaleCount = 0;
                        tokenSaleCount = 0;

                        //totais para pedidos consumidos em mesa. Inverso não ocorre.
                        // Isto é, caso se consuma alguma coisa numa mesa pra levar ou comer no balcão,
                        // o total deste produto ainda vai pros seus totais convencionais. Mas o valor dele também será contado aqui
                        // porque a classificação da venda como um todo é como "de mesa".
                        tableTotal = 0;
                        deliveryTotal = 0;
                        counterTotal = 0;
                        directTotal = 0;
                        tokenTotal = 0;
                        commissionTotal = 0;

                        couvertTotal = 0;
                        deliveryFeeTotal = 0;
                        // No expenses are loaded for one employee: the total of an earlier report must not show.
                        runningTotal = 0;
                        soldItems.clear();

                        progressDialog = null;
                        progressDialog = new ProgressDialog(RelatorioActivity.this);
                        progressDialog.setTitle("Gerando relatório...");
                        progressDialog.show();

                        //uma lista dos caixas dentro do período
                        boxIndex = 0;

                        // The same identifier scan as in the general period branch; it throws if
                        // an end is no longer in openBoxes.
                        while (!openBoxes.get(boxIndex).getIdentificador().equals(startBox.getIdentificador())) {
                            boxIndex = boxIndex + 1;
                        }

                        int startOpenBoxIndex = boxIndex;

                        boxIndex = 0;

                        while (!openBoxes.get(boxIndex).getIdentificador().equals(endBox.getIdentificador())) {
                            boxIndex = boxIndex + 1;
                        }

                        while (boxIndex <= startOpenBoxIndex) {
                            boxesInPeriod.add(openBoxes.get(boxIndex));
                            boxIndex = boxIndex + 1;
                        }

                        for (CashRegister iten : boxesInPeriod) {
                            String day = iten.getDataAbertura().substring(0, 2);
                            String month = iten.getDataAbertura().substring(3, 5);
                            String year = iten.getDataAbertura().substring(iten.getDataAbertura().length() - 2);

                            // Keeps each register's history path synced until the release loop at
                            // the end of the branch.
                            historyByDateQuery.child(year).child(month).child(day).child(iten.getIdentificador()).keepSynced(true);
                        }


                        progressDialog.setMessage("Processando...");


                        reportBuilder = new StringBuilder();


                        // Unlike the general header, this one adds the employee name with its
                        // accents removed.
                        reportBuilder.append("\n*******************************")
                                .append("\n**** Relatorio por periodo  ****")
                                .append("\n*** ").append(startBox.getDataAbertura()).append(" a ").append(endBox.getDataAbertura()).append(" ***")
                                .append("\n******** Hora: ")
                                .append(DateFormatter.formatDate("HH:mm:ss", new Date())).append(" *******")
                                .append("\n** Funcionario: ").append(ReceiptPrinter.removeAccents(targetEmployee)).append(" **")
                                .append("\n-----------------------------");

                        // The file name and the title row also carry the employee, so row 0 of
                        // sheet 0 spans six cells here instead of four.
                        if (createSheetCheck.isChecked()) {

                            String time = DateFormatter.formatDate("HH-mm-ss", new Date());
                            String fileName = "Relatório por período- Funcionário " +
                                    ReceiptPrinter.removeAccents(targetEmployee)
                                    + " - " + startBox.getDataAbertura().replaceAll("/", "-")
                                    + " a " + endBox.getDataAbertura().replaceAll("/", "-") + " - " + time;
                            spreadsheet = new SpreadsheetReport(fileName, RelatorioActivity.this);
                            spreadsheet.openWriter();

                            spreadsheet.insertRow("Relatório por período", sheetCount);
                            spreadsheet.writeHeader(0, periodRow, "Relatório");
                            spreadsheet.writeHeader(1, periodRow, "por período");
                            spreadsheet.writeHeader(2, periodRow, "funcionário");
                            spreadsheet.writeHeader(3, periodRow, targetEmployee);
                            spreadsheet.writeHeader(4, periodRow, startBox.getDataAbertura());
                            spreadsheet.writeHeader(5, periodRow, endBox.getDataAbertura());
                            spreadsheet.writeHeader(0, ++periodRow, "DATA");
                            spreadsheet.writeHeader(1, periodRow, "DIA DA SEMANA");
                            spreadsheet.writeHeader(2, periodRow, "VALOR (R$)");
                            spreadsheet.writeHeader(3, periodRow, "Aberto por");

                            writeSheetHeader();
                        }

                        for (CashRegister iten : boxesInPeriod) {

                            String day = iten.getDataAbertura().substring(0, 2);
                            String month = iten.getDataAbertura().substring(3, 5);
                            String year = iten.getDataAbertura().substring(iten.getDataAbertura().length() - 2);
                            // Always the last and oldest register of the period; it is recomputed
                            // on each pass with the same result.
                            CashRegister currentBox = boxesInPeriod.get(boxesInPeriod.size() - 1);

                            // Each ReportListener gets the login to match, its own register and
                            // the oldest register.
                            historyByDateQuery.child(year).child(month).child(day).child(iten.getIdentificador()).addListenerForSingleValueEvent(new ReportListener(RelatorioActivity.this, targetLogin, iten, currentBox));
                        }

                        for (CashRegister iten : boxesInPeriod) {

                            String day = iten.getDataAbertura().substring(0, 2);
                            String month = iten.getDataAbertura().substring(3, 5);
                            String year = iten.getDataAbertura().substring(iten.getDataAbertura().length() - 2);

                            historyByDateQuery.child(year).child(month).child(day).child(iten.getIdentificador()).keepSynced(false);
                        }
                    }
                }
            }
        });

        clearInitialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the shown date and the index. startBox keeps its value, but
                // generation stays blocked while the text is empty.
                initialBoxView.setText("");
                startBoxIndex = 0;
                if (dailyRadio.isChecked()) {
                    selectionHintView.setText("Selecione o caixa");
                } else if (periodRadio.isChecked()) {
                    selectionHintView.setText("Selecione o caixa inicial");
                }
            }

        });

        clearFinalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint points back to whichever end is now missing.
                finalBoxView.setText("");
                endBoxIndex = 0;
                if (initialBoxView.getText().toString().equals("")) {
                    selectionHintView.setText("Selecione o caixa inicial");
                } else {
                    selectionHintView.setText("Selecione o caixa final");
                }
            }
        });

        createSheetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //para android 6.0 a 12
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

                    // On API 23 to 32, ticking the box asks for storage permission; a false result
                    // from requestMissingPermissions unticks it again.
                    if (createSheetCheck.isChecked()) {
                        if (!PermissionHelper.requestMissingPermissions(storagePermissions, RelatorioActivity.this)) {
                            createSheetCheck.setChecked(false);
                        }
                    }
                }
            }
        });

        simplifiedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In period mode the detailed option needs the spreadsheet, because the history is
                // written only there, so ticking it also ticks createSheetCheck. setChecked does
                // not run createSheetCheck's click listener, so no permission request is made from
                // here.
                if (periodRadio.isChecked() && simplifiedCheck.isChecked()){
                    createSheetCheck.setChecked(true);
                }
            }
        });
        //FIM de todo o conteúdo de "oncreate".
    }

    @Override
    public final void onDestroy() {

        // Releases the expenses keepSynced if onStop has not already done so; the subscribed flag
        // makes the release happen only once.
        super.onDestroy();

        if (subscribed) {
            subscribed = false;
            expensesQuery.keepSynced(false);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results of any request are checked without looking at the request code. One dialog is
        // shown per denied permission, which is at most one here because only one permission is
        // requested.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int permission : grantResults) {
            if (permission == PackageManager.PERMISSION_DENIED) {
                PermissionHelper.showPermissionDeniedDialog(this);
            }
        }
    }

    @Override
    public final void onStart() {

        super.onStart();
        // This runs on every start, so the box list is reloaded each time the screen returns.
        // onStop passes the same listener instance to removeEventListener.
        boxQuery.orderByChild("dataOrdenacao").addValueEventListener(orderListener);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Undoes the subscriptions made in onCreate and onStart: the register list, the product
        // catalog and the employee listener.
        boxQuery.removeEventListener(orderListener);
        productsQuery.removeEventListener(productsListener);

        if (employeesListener != null) {
            employeesQuery.removeEventListener(employeesListener);
        }

        if (subscribed) {
            subscribed = false;
            expensesQuery.keepSynced(false);
        }
    }

    // Accessors of the report listeners: ReportRenderer and PeriodExpensesListener call the static form,
    // ReportListener the instance form. Each reads or writes the field of the same name.
    public static SpreadsheetReport getSpreadsheet(RelatorioActivity a) { return a.spreadsheet; }
    public static Locale getBrazilLocale(RelatorioActivity a) { return a.brazilLocale; }
    public static StringBuilder getReportBuilder(RelatorioActivity a) { return a.reportBuilder; }
    public static StringBuilder getSummaryBuilder(RelatorioActivity a) { return a.summaryBuilder; }
    public static StringBuilder getDetailBuilder(RelatorioActivity a) { return a.detailBuilder; }
    public static StringBuilder getSheetBuilder(RelatorioActivity a) { return a.sheetBuilder; }
    public static StringBuilder getFooterBuilder(RelatorioActivity a) { return a.footerBuilder; }
    public static CheckBox getCreateSheetCheck(RelatorioActivity a) { return a.createSheetCheck; }
    public static CheckBox getSimplifiedCheck(RelatorioActivity a) { return a.simplifiedCheck; }
    public static ProgressDialog getProgressDialog(RelatorioActivity a) { return a.progressDialog; }
    /**
     * getBoxesInPeriod and getGroupTotals return null until a period report has run or a setter
     * has filled them.
     */
    public static ArrayList<CashRegister> getBoxesInPeriod(RelatorioActivity a) { return a.boxesInPeriod; }
    public static List<EmployeeReportRow> getGroupTotals(RelatorioActivity a) { return a.groupTotals; }
    public static int getPeriodRow(RelatorioActivity a) { return a.periodRow; }
    public static int getSheetCount(RelatorioActivity a) { return a.sheetCount; }
    public static int getColumnIndex(RelatorioActivity a) { return a.columnIndex; }
    public static int getSaleCount(RelatorioActivity a) { return a.saleCount; }
    public static int getTableSaleCount(RelatorioActivity a) { return a.tableSaleCount; }
    public static int getCounterSaleCount(RelatorioActivity a) { return a.counterSaleCount; }
    public static int getDirectSaleCount(RelatorioActivity a) { return a.directSaleCount; }
    public static int getDeliverySaleCount(RelatorioActivity a) { return a.deliverySaleCount; }
    public static int getTokenSaleCount(RelatorioActivity a) { return a.tokenSaleCount; }
    public static int getPeopleCount(RelatorioActivity a) { return a.peopleCount; }
    public static int getDrinkCount(RelatorioActivity a) { return a.drinkCount; }
    public static int getDrinkAlcoholCount(RelatorioActivity a) { return a.drinkAlcoholCount; }
    public static int getFoodCount(RelatorioActivity a) { return a.foodCount; }
    public static int getOtherCount(RelatorioActivity a) { return a.otherCount; }
    public static int getPizzaCount(RelatorioActivity a) { return a.pizzaCount; }
    public static int getMiniPizzaCount(RelatorioActivity a) { return a.miniPizzaCount; }
    public static int getSmallPizzaCount(RelatorioActivity a) { return a.smallPizzaCount; }
    public static int getMediumPizzaCount(RelatorioActivity a) { return a.mediumPizzaCount; }
    public static int getLargePizzaCount(RelatorioActivity a) { return a.largePizzaCount; }
    public static int getFamilyPizzaCount(RelatorioActivity a) { return a.familyPizzaCount; }
    public static int getGiantPizzaCount(RelatorioActivity a) { return a.giantPizzaCount; }
    public static double getReceivedTotal(RelatorioActivity a) { return a.receivedTotal; }
    public static double getCashTotal(RelatorioActivity a) { return a.cashTotal; }
    public static double getDebitTotal(RelatorioActivity a) { return a.debitTotal; }
    public static double getCreditTotal(RelatorioActivity a) { return a.creditTotal; }
    public static double getPixTotal(RelatorioActivity a) { return a.pixTotal; }
    public static double getDiscountTotal(RelatorioActivity a) { return a.discountTotal; }
    public static double getCostTotal(RelatorioActivity a) { return a.costTotal; }
    public static double getTableTotal(RelatorioActivity a) { return a.tableTotal; }
    public static double getCounterTotal(RelatorioActivity a) { return a.counterTotal; }
    public static double getDirectTotal(RelatorioActivity a) { return a.directTotal; }
    public static double getTokenTotal(RelatorioActivity a) { return a.tokenTotal; }
    public static double getDeliveryTotal(RelatorioActivity a) { return a.deliveryTotal; }
    /**
     * runningTotal is set to 0 for period reports; this returns the sum built since then by
     * addToRunningTotal.
     */
    public static double getRunningTotal(RelatorioActivity a) { return a.runningTotal; }
    public static double getCommissionTotal(RelatorioActivity a) { return a.commissionTotal; }
    public static double getDeliveryFeeTotal(RelatorioActivity a) { return a.deliveryFeeTotal; }
    public static double getCouvertTotal(RelatorioActivity a) { return a.couvertTotal; }
    public static double getDrinkTotal(RelatorioActivity a) { return a.drinkTotal; }
    public static double getAlcoholTotal(RelatorioActivity a) { return a.alcoholTotal; }
    public static double getFoodTotal(RelatorioActivity a) { return a.foodTotal; }
    public static double getOtherTotal(RelatorioActivity a) { return a.otherTotal; }
    public static double getPizzaTotal(RelatorioActivity a) { return a.pizzaTotal; }
    public static double getMiniPizzaTotal(RelatorioActivity a) { return a.miniPizzaTotal; }
    public static double getSmallPizzaTotal(RelatorioActivity a) { return a.smallPizzaTotal; }
    public static double getMediumPizzaTotal(RelatorioActivity a) { return a.mediumPizzaTotal; }
    public static double getLargePizzaTotal(RelatorioActivity a) { return a.largePizzaTotal; }
    public static double getFamilyPizzaTotal(RelatorioActivity a) { return a.familyPizzaTotal; }
    public static double getGiantPizzaTotal(RelatorioActivity a) { return a.giantPizzaTotal; }
    public static int getStayUnder30MinCount(RelatorioActivity a) { return a.stayUnder30MinCount; }
    public static double getStayUnder30MinTotal(RelatorioActivity a) { return a.stayUnder30MinTotal; }
    public static int getStay30To60MinCount(RelatorioActivity a) { return a.stay30To60MinCount; }
    public static double getStay30To60MinTotal(RelatorioActivity a) { return a.stay30To60MinTotal; }
    public static int getStayOver1hCount(RelatorioActivity a) { return a.stayOver1hCount; }
    public static double getStayOver1hTotal(RelatorioActivity a) { return a.stayOver1hTotal; }
    public static int getStayOver2hCount(RelatorioActivity a) { return a.stayOver2hCount; }
    public static double getStayOver2hTotal(RelatorioActivity a) { return a.stayOver2hTotal; }
    public static int getStayOver3hCount(RelatorioActivity a) { return a.stayOver3hCount; }
    public static double getStayOver3hTotal(RelatorioActivity a) { return a.stayOver3hTotal; }
    public static int getStayOver4hCount(RelatorioActivity a) { return a.stayOver4hCount; }
    public static double getStayOver4hTotal(RelatorioActivity a) { return a.stayOver4hTotal; }
    public static int getStayOver5hCount(RelatorioActivity a) { return a.stayOver5hCount; }
    public static double getStayOver5hTotal(RelatorioActivity a) { return a.stayOver5hTotal; }
    public static int getStayOver6hCount(RelatorioActivity a) { return a.stayOver6hCount; }
    public static double getStayOver6hTotal(RelatorioActivity a) { return a.stayOver6hTotal; }
    /**
     * Instance forms of the same getters, for callers that hold the activity instead of passing
     * it.
     */
    public SpreadsheetReport getSpreadsheet() { return spreadsheet; }
    public Locale getBrazilLocale() { return brazilLocale; }
    public StringBuilder getReportBuilder() { return reportBuilder; }
    public CheckBox getCreateSheetCheck() { return createSheetCheck; }
    public CheckBox getSimplifiedCheck() { return simplifiedCheck; }
    public ProgressDialog getProgressDialog() { return progressDialog; }
    public ArrayList<CashRegister> getBoxesInPeriod() { return boxesInPeriod; }
    public List<EmployeeReportRow> getGroupTotals() { return groupTotals; }
    public int getPeriodRow() { return periodRow; }
    public int getSheetCount() { return sheetCount; }
    public int getColumnIndex() { return columnIndex; }
    public int getSaleCount() { return saleCount; }
    public int getTableSaleCount() { return tableSaleCount; }
    public int getCounterSaleCount() { return counterSaleCount; }
    public int getDirectSaleCount() { return directSaleCount; }
    public int getDeliverySaleCount() { return deliverySaleCount; }
    public int getTokenSaleCount() { return tokenSaleCount; }
    public int getDrinkCount() { return drinkCount; }
    public int getDrinkAlcoholCount() { return drinkAlcoholCount; }
    public int getFoodCount() { return foodCount; }
    public int getOtherCount() { return otherCount; }
    public int getPizzaCount() { return pizzaCount; }
    public int getMiniPizzaCount() { return miniPizzaCount; }
    public int getSmallPizzaCount() { return smallPizzaCount; }
    public int getMediumPizzaCount() { return mediumPizzaCount; }
    public int getLargePizzaCount() { return largePizzaCount; }
    public int getFamilyPizzaCount() { return familyPizzaCount; }
    public int getGiantPizzaCount() { return giantPizzaCount; }
    public double getReceivedTotal() { return receivedTotal; }
    public double getCashTotal() { return cashTotal; }
    public double getDebitTotal() { return debitTotal; }
    public double getCreditTotal() { return creditTotal; }
    public double getPixTotal() { return pixTotal; }
    public double getDiscountTotal() { return discountTotal; }
    public double getCostTotal() { return costTotal; }
    public double getTableTotal() { return tableTotal; }
    public double getCounterTotal() { return counterTotal; }
    public double getDirectTotal() { return directTotal; }
    public double getTokenTotal() { return tokenTotal; }
    public double getDeliveryTotal() { return deliveryTotal; }
    public double getRunningTotal() { return runningTotal; }
    public double getCommissionTotal() { return commissionTotal; }
    public double getDeliveryFeeTotal() { return deliveryFeeTotal; }
    public double getCouvertTotal() { return couvertTotal; }
    public double getDrinkTotal() { return drinkTotal; }
    public double getAlcoholTotal() { return alcoholTotal; }
    public double getFoodTotal() { return foodTotal; }
    public double getOtherTotal() { return otherTotal; }
    public double getPizzaTotal() { return pizzaTotal; }
    public double getMiniPizzaTotal() { return miniPizzaTotal; }
    public double getSmallPizzaTotal() { return smallPizzaTotal; }
    public double getMediumPizzaTotal() { return mediumPizzaTotal; }
    public double getLargePizzaTotal() { return largePizzaTotal; }
    public double getFamilyPizzaTotal() { return familyPizzaTotal; }
    public double getGiantPizzaTotal() { return giantPizzaTotal; }
    public int getStayUnder30MinCount() { return stayUnder30MinCount; }
    public double getStayUnder30MinTotal() { return stayUnder30MinTotal; }
    public int getStay30To60MinCount() { return stay30To60MinCount; }
    public double getStay30To60MinTotal() { return stay30To60MinTotal; }
    public int getStayOver1hCount() { return stayOver1hCount; }
    public double getStayOver1hTotal() { return stayOver1hTotal; }
    public int getStayOver2hCount() { return stayOver2hCount; }
    public double getStayOver2hTotal() { return stayOver2hTotal; }
    public int getStayOver3hCount() { return stayOver3hCount; }
    public double getStayOver3hTotal() { return stayOver3hTotal; }
    public int getStayOver4hCount() { return stayOver4hCount; }
    public double getStayOver4hTotal() { return stayOver4hTotal; }
    public int getStayOver5hCount() { return stayOver5hCount; }
    public double getStayOver5hTotal() { return stayOver5hTotal; }
    public int getStayOver6hCount() { return stayOver6hCount; }
    public double getStayOver6hTotal() { return stayOver6hTotal; }
    /**
     * Setters through which the listeners store the builders, sheet and group list they work with;
     * each one only assigns the reference.
     */
    public static void setSpreadsheet(RelatorioActivity a, SpreadsheetReport v) { a.spreadsheet = v; }
    public static void setSummaryBuilder(RelatorioActivity a, StringBuilder v) { a.summaryBuilder = v; }
    public static void setDetailBuilder(RelatorioActivity a, StringBuilder v) { a.detailBuilder = v; }
    public static void setSheetBuilder(RelatorioActivity a, StringBuilder v) { a.sheetBuilder = v; }
    public static void setFooterBuilder(RelatorioActivity a, StringBuilder v) { a.footerBuilder = v; }
    public static void setGroupTotals(RelatorioActivity a, List<EmployeeReportRow> v) { a.groupTotals = v; }
    public static void setPeriodRow(RelatorioActivity a, int v) { a.periodRow = v; }
    public void setPeriodRow(int v) { periodRow = v; }
    /**
     * Each reset helper zeroes exactly one field and leaves the others untouched.
     */
    public static void resetColumnIndex(RelatorioActivity a) { a.columnIndex = 0; }
    public static void resetSaleCount(RelatorioActivity a) { a.saleCount = 0; }
    public static void resetTableSaleCount(RelatorioActivity a) { a.tableSaleCount = 0; }
    public static void resetCounterSaleCount(RelatorioActivity a) { a.counterSaleCount = 0; }
    public static void resetDirectSaleCount(RelatorioActivity a) { a.directSaleCount = 0; }
    public static void resetDeliverySaleCount(RelatorioActivity a) { a.deliverySaleCount = 0; }
    public static void resetTokenSaleCount(RelatorioActivity a) { a.tokenSaleCount = 0; }
    public static void resetPeopleCount(RelatorioActivity a) { a.peopleCount = 0; }
    public static void resetReceivedTotal(RelatorioActivity a) { a.receivedTotal = 0; }
    public static void resetCashTotal(RelatorioActivity a) { a.cashTotal = 0; }
    public static void resetDebitTotal(RelatorioActivity a) { a.debitTotal = 0; }
    public static void resetCreditTotal(RelatorioActivity a) { a.creditTotal = 0; }
    public static void resetPixTotal(RelatorioActivity a) { a.pixTotal = 0; }
    public static void resetTableTotal(RelatorioActivity a) { a.tableTotal = 0; }
    public static void resetCounterTotal(RelatorioActivity a) { a.counterTotal = 0; }
    public static void resetDirectTotal(RelatorioActivity a) { a.directTotal = 0; }
    public static void resetTokenTotal(RelatorioActivity a) { a.tokenTotal = 0; }
    public static void resetDeliveryTotal(RelatorioActivity a) { a.deliveryTotal = 0; }
    public static void resetCommissionTotal(RelatorioActivity a) { a.commissionTotal = 0; }
    public static void resetDeliveryFeeTotal(RelatorioActivity a) { a.deliveryFeeTotal = 0; }
    public static void resetCouvertTotal(RelatorioActivity a) { a.couvertTotal = 0; }
    public static void resetStayHours(RelatorioActivity a) { a.stayHours = 0; }
    /**
     * Adds to runningTotal, so after the reset, adding 10.0 then 5.5 gives 15.5.
     */
    public static void addToRunningTotal(RelatorioActivity a, double v) { a.runningTotal += v; }
    /**
     * isFirstRun and clearFirstRun read and clear the firstRun flag, which starts true.
     */
    public static boolean isFirstRun(RelatorioActivity a) { return a.firstRun; }
    public static void clearFirstRun(RelatorioActivity a) { a.firstRun = false; }
    /**
     * Unchecked cast of the raw dayRecords list; an element of the wrong type fails only where it
     * is read as an ExpenseRecord.
     */
    public static ArrayList<ExpenseRecord> getDayRecords(RelatorioActivity a) { return a.dayRecords; }
    // The rows and columns are advanced after being read: the value returned is the one to write at.
    public static int nextPeriodRow(RelatorioActivity a) { return a.periodRow++; }
    public static int nextSheetIndex(RelatorioActivity a) { return a.sheetCount++; }
    public static int nextColumnIndex(RelatorioActivity a) { return a.columnIndex++; }
    public int nextPeriodRow() { return periodRow++; }
    public int nextSheetIndex() { return sheetCount++; }
    public int nextColumnIndex() { return columnIndex++; }
    // Figures the listeners call by other names: the products sold are soldItems, the people
    // served in a period are peopleCount, and the net profit is the lastAmount they set just before.
    public static ArrayList<BillItem> getAlcoholTotalValue(RelatorioActivity a) { return a.soldItems; }
    public ArrayList<BillItem> getAlcoholTotalValue() { return soldItems; }
    public static int getPeriodPeopleCount(RelatorioActivity a) { return a.peopleCount; }
    /**
     * setLastAmount stores the figure that getNetProfit returns, in both static and instance form.
     */
    public static void setLastAmount(RelatorioActivity a, double v) { a.lastAmount = v; }
    public void setLastAmount(double v) { lastAmount = v; }
    public static double getNetProfit(RelatorioActivity a) { return a.lastAmount; }
    public double getNetProfit() { return lastAmount; }
    /** Called among the resets of the daily report, which ignores what it returns: the activity itself. */
    public static RelatorioActivity requireActivity(RelatorioActivity a) { return a; }
    // The helpers above under the names the listeners call them by.
    public static void parseProductItems(RelatorioActivity a, String itens) { somarItensPedido(a, itens); }
    public void parseProductItems(String itens) { somarItensPedido(this, itens); }
    public static void accumulateTotals(RelatorioActivity a, Tab tab) { somarConta(a, tab); }
    public void accumulateTotals(Tab tab) { somarConta(this, tab); }
    public static void writeSaleRow(RelatorioActivity a, Tab tab) { writeTabRow(a, tab); }
    /**
     * The overload with one argument fewer delegates to the static four-argument form.
     */
    public void addGroupTotal(String id, String nome, double valor) { addGroupTotal(this, id, nome, valor); }
    /**
     * showReport uses the dialog whose print button receives the activity; showTextDialog uses the
     * one whose print button receives the text.
     */
    public void showReport(String relatorio) { showReportDialog(this, relatorio); }
    public static void showTextDialog(RelatorioActivity a, String relatorio) { showTextReportDialog(a, relatorio); }
    public void showTextDialog(String relatorio) { showTextReportDialog(this, relatorio); }
}
