/*
 * Builds a sales report for one cash register from the tabs in a Firebase snapshot, keeping only
 * tabs opened by one employee. It appends a line for the register to a shared text buffer and,
 * when the sheet checkbox is ticked, to a spreadsheet. Each matching tab is handed, with the
 * activity, to three static helpers whose counters and totals the summary sections read later.
 * When bill equals lastBill, the listener goes on to write every summary section. If the sheet box
 * is ticked it then fits columns, writes, closes and shares the workbook, and finally shows the
 * text. Report text, row index, sheet index and totals all live on the activity, so every listener
 * built with the same activity shares them.
 */
package app.listeners;

import app.order.print.BillItem;
import app.order.print.CashRegister;
import app.order.print.Tab;
import app.sales.AppUtils;
import app.sales.EmployeeReportRow;
import app.sales.AppUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.RelatorioActivity;
import app.util.DateFormatter;

/**
 * Firebase value listener created per cash register. Beyond the four references it is built with,
 * it keeps no state of its own: every count, total, row index and sheet index it touches belongs
 * to the activity.
 */
public final class ReportListener implements ValueEventListener {
    /**
     * Activity whose report buffer, spreadsheet, checkboxes, dialogs and running totals
     * onDataChange reads and writes. All listeners built with the same activity append to the same
     * buffer and spreadsheet.
     */
    public final RelatorioActivity activity;
    /**
     * Only tabs whose opening-employee id equals this value are counted. The comparison calls
     * equals on the tab's id, so that id must not be null.
     */
    public final String employeeId;
    /**
     * Cash register this listener reports on. Its opening date, opener and identifier fill the
     * register's line, and it is compared with lastBill to decide whether the summary is written.
     */
    public final CashRegister bill;
    /**
     * Register that triggers the closing sections. When it equals bill, this listener writes the
     * whole summary after its own register line.
     */
    public final CashRegister lastBill;

    /**
     * Only stores the four references. Nothing is read or written until Firebase calls
     * onDataChange with the snapshot.
     */
    public ReportListener(RelatorioActivity activity, String employeeId,
                          CashRegister bill, CashRegister lastBill) {
        this.activity = activity;
        this.employeeId = employeeId;
        this.bill = bill;
        this.lastBill = lastBill;
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot contas) {
        // Sum of getValorRecebido over matching tabs. For example, tabs of 40.00 and 25.50 give
        // 65.50, which becomes the amount on this register's line.
        double totalPorFuncio = 0;
        // Set once any tab matches. Together with the zero check below, it decides whether the
        // register line is written.
        boolean contem = false;
        // Each child is mapped to Tab through Firebase's getValue, which fills a Tab from the
        // child's fields.
        for (DataSnapshot item:contas.getChildren()) {
            Tab conta = item.getValue(Tab.class);
            // Tabs opened by other employees are skipped entirely: they add nothing to the sum and
            // reach none of the activity's helpers.
            if (conta.getIdFuncionarioAbertura().equals(employeeId)) {
                // The amount added is what the tab received, so discounts already taken off a tab
                // are not part of this register total.
                totalPorFuncio = totalPorFuncio + conta.getValorRecebido();
                // The three helpers run in this order for each matching tab: items parsed, then
                // totals accumulated, then the sale row written. Each receives the activity so it
                // can update the shared state that the summary reads later.
                RelatorioActivity.parseProductItems(activity, conta.getItens());
                RelatorioActivity.accumulateTotals(activity, conta);
                RelatorioActivity.writeSaleRow(activity, conta);
                contem = true;
            }
        }
        // totalPorFuncio only grows inside the matching branch, so when no tab matches it is still
        // zero. The condition therefore holds in every case, and each register gets its line, with
        // a zero amount when none of its tabs were opened by the employee.
        if (contem || totalPorFuncio == 0) {
            // The short date label comes from truncateToFive applied to the raw opening date. The
            // sheet uses the raw date instead.
            String dataPt = DateFormatter.truncateToFive(bill.getDataAbertura());
            // The weekday name needs parseBrDate, which is fed the opening date with every dash
            // replaced by a slash.
            String dataAbertura = DateFormatter.getWeekdayName(
                    DateFormatter.parseBrDate(bill.getDataAbertura().replaceAll("-", "/")));
            // Two decimals in the activity's locale, so 65.5 becomes 65.50 with that locale's
            // decimal separator. The same string is reused for the sheet cell below, keeping text
            // and sheet in agreement.
            String valor = String.format(activity.getBrazilLocale(), "%.2f", totalPorFuncio);
            // Register line: a newline, the short date, the normalized weekday, the amount after
            // R$, and then, on its own line, the normalized name of whoever opened the register.
            activity.getReportBuilder()
                    .append("\n ")
                    .append(dataPt)
                    .append(" - ")
                    .append(AppUtils.normalize(dataAbertura))
                    .append(": R$ ")
                    .append(valor)
                    .append("\n Aberto por: ")
                    .append(AppUtils.normalize(bill.getAbertoPor()));

            // Register rows belong on the first sheet. Selecting sheet 0 first keeps them there
            // even after another sheet has been made current.
            if (activity.getCreateSheetCheck().isChecked()) {
                activity.getSpreadsheet()
                        .selectSheet(0);
                // The row index is advanced before the four cells are written, so each register
                // takes a new row below the previous one.
                activity.nextPeriodRow();
                activity.getSpreadsheet()
                        .addCell(0, activity.getPeriodRow(), bill.getDataAbertura());
                activity.getSpreadsheet()
                        .addCell(1, activity.getPeriodRow(), dataAbertura);
                activity.getSpreadsheet()
                        .addCell(2, activity.getPeriodRow(), valor);
                activity.getSpreadsheet()
                        .addCell(3, activity.getPeriodRow(), bill.getAbertoPor());
            }
            // A dashed separator closes the register list when this register's identifier matches
            // that of the last entry in getBoxesInPeriod(). Here identifiers are compared, whereas
            // the lastBill check below calls equals on the objects.
            if (bill.getIdentificador().equals(activity.getBoxesInPeriod()
                    .get(activity.getBoxesInPeriod()
                            .size() - 1).getIdentificador())) {
                activity.getReportBuilder()
                        .append("\n-----------------------------");
            }
            // The summary sections are written once, when the last cash register of the period arrives.
            if (lastBill.equals(bill)) {
                // The products section is written only when getAlcoholTotalValue() returns a
                // non-empty list. When the sheet box is ticked, a new sheet named for sold
                // products is opened before its header rows.
                if (!activity.getAlcoholTotalValue().isEmpty()) {
                    if (activity.getCreateSheetCheck().isChecked()) {
                        // Opening a sheet follows one pattern throughout: reset the row index to
                        // 0, call nextSheetIndex(), then call createSheet with getSheetCount() as
                        // its position. The same three calls open each later sheet.
                        activity.setPeriodRow(0);
                        activity.nextSheetIndex();
                        activity.getSpreadsheet()
                                .createSheet("Produtos vendidos", activity.getSheetCount());
                    }
                    // Text heading for the product list. It is written whether or not a sheet is
                    // being built.
                    activity.getReportBuilder()
                            .append("\n\n=============================");
                    activity.getReportBuilder()
                            .append("\n=== Produtos vendidos ===");
                    if (activity.getCreateSheetCheck().isChecked()) {
                        // Header layout: a title row at the reset row index, then, after one
                        // advance, four column headers for product, quantity, total and total
                        // cost.
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(),
                                        "Relação: Produtos vendidos x Quantidade");
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(), "Produto");
                        activity.getSpreadsheet()
                                .addHeaderCell(1, activity.getPeriodRow(), "Quantidade");
                        activity.getSpreadsheet()
                                .addHeaderCell(2, activity.getPeriodRow(), "Total");
                        activity.getSpreadsheet()
                                .addHeaderCell(3, activity.getPeriodRow(), "Custo total");
                    }
                    // One block per product, in list order. Text and sheet show the same four
                    // values: name, quantity, total and total cost.
                    for (BillItem produto : activity.getAlcoholTotalValue()) {
                        // Weight-charged items show the quantity in parentheses followed by
                        // AppUtils.formatQuantity of weight and unit type. For example, quantity 3
                        // prints "(3)" with the formatted weight right after it. Other items show
                        // the bare quantity.
                        activity.getReportBuilder()
                                .append("\n\n>> ")
                                .append(AppUtils.normalize(produto.getNome()))
                                .append("\nQuantidade:      ")
                                .append(produto.isCobrancaPorPeso() ?
                                        "(" + produto.getQuantidade() + ")" +
                                                AppUtils.formatQuantity(produto.getPeso(), produto.getTipoUnidade())
                                        : produto.getQuantidade())
                                .append("\nTotal:           RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f", produto.getValorTotal()))
                                .append("\nCusto total:     RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f", produto.getCustoTotal()));
                        // Each product takes one sheet row, written after an advance so it lands
                        // below the column headers or the previous product.
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addCell(0, activity.getPeriodRow(), produto.getNome());
                            // The bare quantity is turned into text with "" +, so both branches of
                            // the conditional give a String for the cell.
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(), produto.isCobrancaPorPeso() ?
                                            "(" + produto.getQuantidade() + ")" +
                                                    AppUtils.formatQuantity(produto.getPeso(), produto.getTipoUnidade())
                                            : "" + produto.getQuantidade());
                            // Money cells carry an R$ prefix with the amount in two decimals of
                            // the activity's locale, whereas the text uses RS.
                            activity.getSpreadsheet()
                                    .addCell(2, activity.getPeriodRow(), "R$ " + String.format(activity.getBrazilLocale(),
                                            "%.2f", produto.getValorTotal()));
                            activity.getSpreadsheet()
                                    .addCell(3, activity.getPeriodRow(), "R$ " + String.format(activity.getBrazilLocale(),
                                            "%.2f", produto.getCustoTotal()));
                        }
                    }
                }
                // From here on, the sections are written whether or not the product list was
                // empty.
                activity.getReportBuilder()
                        .append("\n\n=============================");
                activity.getReportBuilder()
                        .append("\n=Arrecadacao - Comida x Bebida=");
                // Food, pizza, drink and other counts share one sheet. It is opened even when
                // every count is zero, in which case this block gives it no rows.
                if (activity.getCreateSheetCheck().isChecked()) {
                    activity.setPeriodRow(0);
                    activity.nextSheetIndex();
                    activity.getSpreadsheet()
                            .createSheet("Arrecadação - Comida x Bebida", activity.getSheetCount());
                }
                // Pizza sections sit inside the food block, so they are reached only when the food
                // count is above zero. The text and sheet parts of every category are gated by the
                // same count.
                if (activity.getFoodCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n-----------------------------")
                            .append("\n>> Comida")
                            .append("\nQuantidade: ")
                            .append(activity.getFoodCount())
                            .append("\nValor arrecadado: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getFoodTotal()));

                    // Each category takes three rows: a header at the current index, a quantity
                    // row, and an amount row. One more advance after the amount puts the next
                    // category's header on a fresh row.
                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(),
                                        "Comida");
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Quantidade");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getFoodCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getFoodTotal()));
                        activity.nextPeriodRow();
                    }
                    // The pizza total is shown before the size breakdown. The size blocks below
                    // sit inside this check, so none appear when the pizza count is zero.
                    if (activity.getPizzaCount() > 0) {
                        activity.getReportBuilder()
                                .append("\n-----------------------------")
                                .append("\n>> Pizza")
                                .append("\nQuantidade: ")
                                .append(activity.getPizzaCount())
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f",
                                        activity.getPizzaTotal()));

                        // Same three-row layout as food, starting at the row left free by the food
                        // block's last advance.
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.getSpreadsheet()
                                    .addHeaderCell(0, activity.getPeriodRow(),
                                            "Pizza");
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addCell(0, activity.getPeriodRow(), "Quantidade");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(), "" + activity.getPizzaCount());
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(),
                                            "R$ " + String.format(activity.getBrazilLocale(),
                                                    "%.2f", activity.getPizzaTotal()));
                            activity.nextPeriodRow();
                        }
                        // Each size uses the same text and three-row sheet layout, gated by its
                        // own count. Sizes with a zero count add no rows, so the sheet has no gap
                        // for them.
                        if (activity.getMiniPizzaCount() > 0) {
                            activity.getReportBuilder()
                                    .append("\n-----------------------------")
                                    .append("\n>> Pizza mini")
                                    .append("\nQuantidade: ")
                                    .append(activity.getMiniPizzaCount())
                                    .append("\nValor arrecadado: RS ")
                                    .append(String.format(activity.getBrazilLocale(), "%.2f",
                                            activity.getMiniPizzaTotal()));

                            // Mini pizza rows follow directly under the pizza total rows when that
                            // size was sold.
                            if (activity.getCreateSheetCheck().isChecked()) {
                                activity.getSpreadsheet()
                                        .addHeaderCell(0, activity.getPeriodRow(),
                                                "Pizza mini");
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Quantidade");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(), "" + activity.getMiniPizzaCount());
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(),
                                                "R$ " + String.format(activity.getBrazilLocale(),
                                                        "%.2f", activity.getMiniPizzaTotal()));
                                activity.nextPeriodRow();
                            }
                        }
                        // Small size, next in order after mini. It is checked even when no mini
                        // pizza was sold, because each size block is independent inside the pizza
                        // block.
                        if (activity.getSmallPizzaCount() > 0) {
                            activity.getReportBuilder()
                                    .append("\n-----------------------------")
                                    .append("\n>> Pizza pequena")
                                    .append("\nQuantidade: ")
                                    .append(activity.getSmallPizzaCount())
                                    .append("\nValor arrecadado: RS ")
                                    .append(String.format(activity.getBrazilLocale(), "%.2f",
                                            activity.getSmallPizzaTotal()));

                            if (activity.getCreateSheetCheck().isChecked()) {
                                activity.getSpreadsheet()
                                        .addHeaderCell(0, activity.getPeriodRow(),
                                                "Pizza pequena");
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Quantidade");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(), "" + activity.getSmallPizzaCount());
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(),
                                                "R$ " + String.format(activity.getBrazilLocale(),
                                                        "%.2f", activity.getSmallPizzaTotal()));
                                activity.nextPeriodRow();
                            }
                        }
                        // The text label uses unaccented words, while the sheet header uses the
                        // accented form. This difference holds for every category in this file.
                        if (activity.getMediumPizzaCount() > 0) {
                            activity.getReportBuilder()
                                    .append("\n-----------------------------")
                                    .append("\n>> Pizza media")
                                    .append("\nQuantidade: ")
                                    .append(activity.getMediumPizzaCount())
                                    .append("\nValor arrecadado: RS ")
                                    .append(String.format(activity.getBrazilLocale(), "%.2f",
                                            activity.getMediumPizzaTotal()));

                            if (activity.getCreateSheetCheck().isChecked()) {
                                activity.getSpreadsheet()
                                        .addHeaderCell(0, activity.getPeriodRow(),
                                                "Pizza média");
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Quantidade");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(), "" + activity.getMediumPizzaCount());
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(),
                                                "R$ " + String.format(activity.getBrazilLocale(),
                                                        "%.2f", activity.getMediumPizzaTotal()));
                                activity.nextPeriodRow();
                            }
                        }
                        // Large size: same layout, gated by its own count.
                        if (activity.getLargePizzaCount() > 0) {
                            activity.getReportBuilder()
                                    .append("\n-----------------------------")
                                    .append("\n>> Pizza grande")
                                    .append("\nQuantidade: ")
                                    .append(activity.getLargePizzaCount())
                                    .append("\nValor arrecadado: RS ")
                                    .append(String.format(activity.getBrazilLocale(), "%.2f",
                                            activity.getLargePizzaTotal()));

                            if (activity.getCreateSheetCheck().isChecked()) {
                                activity.getSpreadsheet()
                                        .addHeaderCell(0, activity.getPeriodRow(),
                                                "Pizza grande");
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Quantidade");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(), "" + activity.getLargePizzaCount());
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(),
                                                "R$ " + String.format(activity.getBrazilLocale(),
                                                        "%.2f", activity.getLargePizzaTotal()));
                                activity.nextPeriodRow();
                            }
                        }
                        // Family size: same layout, gated by its own count.
                        if (activity.getFamilyPizzaCount() > 0) {
                            activity.getReportBuilder()
                                    .append("\n-----------------------------")
                                    .append("\n>> Pizza familia")
                                    .append("\nQuantidade: ")
                                    .append(activity.getFamilyPizzaCount())
                                    .append("\nValor arrecadado: RS ")
                                    .append(String.format(activity.getBrazilLocale(), "%.2f",
                                            activity.getFamilyPizzaTotal()));

                            if (activity.getCreateSheetCheck().isChecked()) {
                                activity.getSpreadsheet()
                                        .addHeaderCell(0, activity.getPeriodRow(),
                                                "Pizza família");
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Quantidade");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(), "" + activity.getFamilyPizzaCount());
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(),
                                                "R$ " + String.format(activity.getBrazilLocale(),
                                                        "%.2f", activity.getFamilyPizzaTotal()));
                                activity.nextPeriodRow();
                            }
                        }
                        // Giant size is the last one inside the pizza block. The two closing
                        // braces after it end the pizza and food blocks.
                        if (activity.getGiantPizzaCount() > 0) {
                            activity.getReportBuilder()
                                    .append("\n-----------------------------")
                                    .append("\n>> Pizza gigante")
                                    .append("\nQuantidade: ")
                                    .append(activity.getGiantPizzaCount())
                                    .append("\nValor arrecadado: RS ")
                                    .append(String.format(activity.getBrazilLocale(), "%.2f",
                                            activity.getGiantPizzaTotal()));

                            if (activity.getCreateSheetCheck().isChecked()) {
                                activity.getSpreadsheet()
                                        .addHeaderCell(0, activity.getPeriodRow(),
                                                "Pizza gigante");
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Quantidade");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(), "" + activity.getGiantPizzaCount());
                                activity.nextPeriodRow();
                                activity.getSpreadsheet()
                                        .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                                activity.getSpreadsheet()
                                        .addCell(1, activity.getPeriodRow(),
                                                "R$ " + String.format(activity.getBrazilLocale(),
                                                        "%.2f", activity.getGiantPizzaTotal()));
                                activity.nextPeriodRow();
                            }
                        }
                    }
                }
                // The drink block sits outside the food block, so drinks are reported even when no
                // food was sold.
                if (activity.getDrinkCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n-----------------------------")
                            .append("\n>> Total em bebida")
                            .append("\nQuantidade: ")
                            .append(activity.getDrinkCount())
                            .append("\nValor arrecadado: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getDrinkTotal()));

                    // Drink rows go on the same sheet as the food rows, after whatever food and
                    // pizza rows were written.
                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(),
                                        "Bebida");
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Quantidade");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getDrinkCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getDrinkTotal()));
                        activity.nextPeriodRow();
                    }
                    // The alcoholic drink line is nested under the drink block: it needs both a
                    // positive drink count and a positive alcoholic count, and it uses
                    // getAlcoholTotal() as the amount.
                    if (activity.getDrinkAlcoholCount() > 0) {
                        activity.getReportBuilder()
                                .append("\n")
                                .append("\n>> Sendo em bebida alcoolica")
                                .append("\nQuantidade: ")
                                .append(activity.getDrinkAlcoholCount())
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f",
                                        activity.getAlcoholTotal()));
                        // Alcoholic rows use the same three-row layout directly under the drink
                        // rows.
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.getSpreadsheet()
                                    .addHeaderCell(0, activity.getPeriodRow(),
                                            "Bebida alcoólica");
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addCell(0, activity.getPeriodRow(), "Quantidade");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(), "" + activity.getDrinkAlcoholCount());
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(),
                                            "R$ " + String.format(activity.getBrazilLocale(),
                                                    "%.2f", activity.getAlcoholTotal()));
                            activity.nextPeriodRow();
                        }
                    }
                }
                // Other items stand alone, like drinks, and use the same three-row sheet layout.
                if (activity.getOtherCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n-----------------------------")
                            .append("\n>> Outros")
                            .append("\nQuantidade: ")
                            .append(activity.getOtherCount())
                            .append("\nValor arrecadado: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getOtherTotal()));

                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(),
                                        "Outros");
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Quantidade");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getOtherCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor arrecadado");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getOtherTotal()));
                        activity.nextPeriodRow();
                    }
                }
                // The payment section appears when at least one of cash, debit, credit or PIX is
                // above zero. Its sheet starts with a two-column header, and each method with a
                // positive total adds one row below it.
                if (activity.getCashTotal() > 0.0 || activity.getDebitTotal() > 0.0 ||
                        activity.getCreditTotal() > 0.0 || activity.getPixTotal() > 0.0) {
                    activity.getReportBuilder()
                            .append("\n================================")
                            .append("\n     << Valor recebido >>");
                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.setPeriodRow(0);
                        activity.nextSheetIndex();
                        activity.getSpreadsheet()
                                .createSheet("Valor recebido", activity.getSheetCount());
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(),
                                        "Valor recebido");
                        activity.getSpreadsheet()
                                .addHeaderCell(1, activity.getPeriodRow(), "R$");
                    }
                    // Each method label goes in a header-styled cell in column 0, and the plain
                    // two-decimal amount, without the R$ prefix, goes in column 1.
                    if (activity.getCashTotal() > 0.0) {
                        activity.getReportBuilder()
                                .append("\nEm especie: RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f",
                                        activity.getCashTotal()));
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addHeaderCell(0, activity.getPeriodRow(), "Em espécie");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(),
                                            String.format(activity.getBrazilLocale(), "%.2f",
                                                    activity.getCashTotal()));
                        }
                    }
                    // Debit follows cash and is skipped at zero, so the order of rows on the sheet
                    // depends on which methods were used.
                    if (activity.getDebitTotal() > 0.0) {
                        activity.getReportBuilder()
                                .append("\nDebito: RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f",
                                        activity.getDebitTotal()));
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addHeaderCell(0, activity.getPeriodRow(), "Débito");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(),
                                            String.format(activity.getBrazilLocale(), "%.2f",
                                                    activity.getDebitTotal()));
                        }
                    }
                    // Credit row, same layout as cash and debit.
                    if (activity.getCreditTotal() > 0.0) {
                        activity.getReportBuilder()
                                .append("\nCredito: RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f",
                                        activity.getCreditTotal()));
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addHeaderCell(0, activity.getPeriodRow(), "Crédito");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(),
                                            String.format(activity.getBrazilLocale(), "%.2f",
                                                    activity.getCreditTotal()));
                        }
                    }
                    // PIX row, last of the four methods.
                    if (activity.getPixTotal() > 0.0) {
                        activity.getReportBuilder()
                                .append("\nPIX: RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f",
                                        activity.getPixTotal()));
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addHeaderCell(0, activity.getPeriodRow(), "PIX");
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(),
                                            String.format(activity.getBrazilLocale(), "%.2f",
                                                    activity.getPixTotal()));
                        }
                    }
                }
                // The employee section needs more than one entry in getGroupTotals(). With a
                // single entry, it is left out of both text and sheet.
                if (activity.getGroupTotals().size() > 1) {
                    activity.getReportBuilder()
                            .append("\n\n================================");
                    activity.getReportBuilder()
                            .append("\n       << Funcionarios >>");
                    // Employee sheet: a title row, then a row of column headers for name, tab
                    // count and commission. Each employee then adds one row.
                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.setPeriodRow(0);
                        activity.nextSheetIndex();
                        activity.getSpreadsheet()
                                .createSheet("Funcionários", activity.getSheetCount());
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(),
                                        "Funcionários");
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addHeaderCell(0, activity.getPeriodRow(),
                                        "NOME");
                        activity.getSpreadsheet()
                                .addHeaderCell(1, activity.getPeriodRow(),
                                        "QTD CONTAS");
                        activity.getSpreadsheet()
                                .addHeaderCell(2, activity.getPeriodRow(),
                                        "COMISSÃO");
                    }
                    // Employees appear in the order getGroupTotals() returns them. The text uses
                    // the normalized name and the sheet the raw one.
                    for (EmployeeReportRow funcio : activity
                            .getGroupTotals()) {
                        activity.getReportBuilder()
                                .append("\n\n  >> ")
                                .append(AppUtils.normalize(funcio.getName()))
                                .append("\nQtd contas: ")
                                .append(funcio.getAccountCount())
                                .append("\nComissao:     RS ")
                                .append(String.format(activity.getBrazilLocale(), "%.2f",
                                        funcio.getCommission()));
                        // Commission goes in column 2 as a plain two-decimal value, without the R$
                        // prefix that other money cells carry.
                        if (activity.getCreateSheetCheck().isChecked()) {
                            activity.nextPeriodRow();
                            activity.getSpreadsheet()
                                    .addCell(0, activity.getPeriodRow(),
                                            funcio.getName());
                            activity.getSpreadsheet()
                                    .addCell(1, activity.getPeriodRow(),
                                            "" + funcio.getAccountCount());
                            activity.getSpreadsheet()
                                    .addCell(2, activity.getPeriodRow(),
                                            String.format(activity.getBrazilLocale(), "%.2f",
                                                    funcio.getCommission()));
                        }
                    }
                }
                // The stay-time heading is written unconditionally. The buckets under it appear
                // only when their counts are positive.
                activity.getReportBuilder()
                        .append("\n\n=============================")
                        .append("\n>>> Mesa: Conta x Permanencia <<");
                // Each bucket prints its count, then its summed amount on the next line.
                if (activity.getStayUnder30MinCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nAte 30 minutos: ")
                            .append(activity.getStayUnder30MinCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStayUnder30MinTotal()));
                }
                if (activity.getStay30To60MinCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nAte 1 hora: ")
                            .append(activity.getStay30To60MinCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStay30To60MinTotal()));
                }
                // The labels run one hour ahead of the getter names. getStayOver1hCount feeds the
                // "up to 2 hours" line, and so on, until getStayOver6hCount feeds the "more than 6
                // hours" line.
                if (activity.getStayOver1hCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nAte 2 horas: ")
                            .append(activity.getStayOver1hCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStayOver1hTotal()));
                }
                if (activity.getStayOver2hCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nAte 3 horas: ")
                            .append(activity.getStayOver2hCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStayOver2hTotal()));
                }
                if (activity.getStayOver3hCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nAte 4 horas: ")
                            .append(activity.getStayOver3hCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStayOver3hTotal()));
                }
                if (activity.getStayOver4hCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nAte 5 horas: ")
                            .append(activity.getStayOver4hCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStayOver4hTotal()));
                }
                if (activity.getStayOver5hCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nAte 6 horas: ")
                            .append(activity.getStayOver5hCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStayOver5hTotal()));
                }
                if (activity.getStayOver6hCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nMais de 6 horas: ")
                            .append(activity.getStayOver6hCount());
                    activity.getReportBuilder()
                            .append("\n> Valor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getStayOver6hTotal()));
                }
                // The stay sheet is built after the stay text, with a three-column header and one
                // row per non-empty bucket. Its row count therefore depends on how many buckets
                // are positive.
                if (activity.getCreateSheetCheck().isChecked()) {
                    activity.setPeriodRow(0);
                    activity.nextSheetIndex();
                    activity.getSpreadsheet()
                            .createSheet("Mesa-Balc: Conta x Permanência", activity.getSheetCount());
                    activity.getSpreadsheet()
                            .addHeaderCell(0, activity.getPeriodRow(),
                                    "Permanência");
                    activity.getSpreadsheet()
                            .addHeaderCell(1, activity.getPeriodRow(),
                                    "Contas");
                    activity.getSpreadsheet()
                            .addHeaderCell(2, activity.getPeriodRow(),
                                    "Valor (R$)");
                    // Each bucket row is written after an advance, so the first lands right under
                    // the header and the others stack below it with no gaps.
                    if (activity.getStayUnder30MinCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Até 30 minutos");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStayUnder30MinCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStayUnder30MinTotal()));
                    }
                    if (activity.getStay30To60MinCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Até 1 hora");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStay30To60MinCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStay30To60MinTotal()));
                    }
                    if (activity.getStayOver1hCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Até 2 horas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStayOver1hCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStayOver1hTotal()));
                    }
                    if (activity.getStayOver2hCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Até 3 horas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStayOver2hCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStayOver2hTotal()));
                    }
                    if (activity.getStayOver3hCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Até 4 horas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStayOver3hCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStayOver3hTotal()));
                    }
                    if (activity.getStayOver4hCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Até 5 horas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStayOver4hCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStayOver4hTotal()));
                    }
                    if (activity.getStayOver5hCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Até 6 horas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStayOver5hCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStayOver5hTotal()));
                    }
                    if (activity.getStayOver6hCount() > 0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Mais de 6 horas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "" + activity.getStayOver6hCount());
                        activity.getSpreadsheet()
                                .addCell(2, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getStayOver6hTotal()));
                    }
                }
                // The tab-type section shares the stay sheet: no new sheet is opened for it.
                activity.getReportBuilder()
                        .append("\n\n=============================")
                        .append("\n>>> Contas por tipo <<<");
                if (activity.getCreateSheetCheck().isChecked()) {
                    // The title goes two rows below the last stay row, leaving one blank row
                    // between the two tables.
                    activity.setPeriodRow(activity.getPeriodRow() + 2);
                    activity.getSpreadsheet()
                            .addHeaderCell(0, activity.getPeriodRow(),
                                    "Contas por tipo");
                }
                // Each type shows count, amount and average ticket, which is the amount divided by
                // the count. For example, 450.00 over 3 table tabs gives 150.00. The count check
                // keeps the division from running with a zero count.
                if (activity.getTableSaleCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nQtd contas mesa: ")
                            .append(activity.getTableSaleCount());
                    activity.getReportBuilder()
                            .append("\nValor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getTableTotal()));
                    activity.getReportBuilder()
                            .append("\nTicket medio: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getTableTotal() / activity.getTableSaleCount()));

                    // Table rows start one row under the title through nextPeriodRow. The counter,
                    // direct, token and delivery blocks instead jump two rows, leaving a blank row
                    // between types.
                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Qtd contas mesa");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getTableSaleCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getTableTotal()));
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Ticket médio");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getTableTotal() / activity.getTableSaleCount()));
                    }
                }
                // Counter tabs: same three text lines and the same average-ticket division,
                // guarded by the count.
                if (activity.getCounterSaleCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nQtd contas balcao: ")
                            .append(activity.getCounterSaleCount());
                    activity.getReportBuilder()
                            .append("\nValor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getCounterTotal()));
                    activity.getReportBuilder()
                            .append("\nTicket medio: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getCounterTotal() / activity.getCounterSaleCount()));

                    if (activity.getCreateSheetCheck().isChecked()) {
                        // A jump of two rows instead of one separates this block from the previous
                        // one by a blank row. If the table block was skipped, that blank row sits
                        // under the title instead.
                        activity.setPeriodRow(activity.getPeriodRow() + 2);
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Qtd contas balcão");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getCounterSaleCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getCounterTotal()));
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Ticket médio");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getCounterTotal() / activity.getCounterSaleCount()));
                    }
                }
                // Direct sales: same pattern of count, amount and average ticket.
                if (activity.getDirectSaleCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nQtd vendas diretas: ")
                            .append(activity.getDirectSaleCount());
                    activity.getReportBuilder()
                            .append("\nValor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getDirectTotal()));
                    activity.getReportBuilder()
                            .append("\nTicket medio: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getDirectTotal() / activity.getDirectSaleCount()));

                    if (activity.getCreateSheetCheck().isChecked()) {
                        // Same two-row jump as the counter block, so each type present is
                        // separated from the one above by a blank row.
                        activity.setPeriodRow(activity.getPeriodRow() + 2);
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Qtd vendas diretas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getDirectSaleCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getDirectTotal()));
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Ticket médio");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getDirectTotal() / activity.getDirectSaleCount()));
                    }
                }
                // Token sales: same pattern, gated by their own count.
                if (activity.getTokenSaleCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nQtd vendas fichas: ")
                            .append(activity.getTokenSaleCount());
                    activity.getReportBuilder()
                            .append("\nValor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getTokenTotal()));
                    activity.getReportBuilder()
                            .append("\nTicket medio: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getTokenTotal() / activity.getTokenSaleCount()));

                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.setPeriodRow(activity.getPeriodRow() + 2);
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Qtd vendas fichas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getTokenSaleCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getTokenTotal()));
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Ticket médio");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getTokenTotal() / activity.getTokenSaleCount()));
                    }
                }
                // Delivery tabs: last type in this section, same pattern.
                if (activity.getDeliverySaleCount() > 0) {
                    activity.getReportBuilder()
                            .append("\n\nQtd contas delivery: ")
                            .append(activity.getDeliverySaleCount());
                    activity.getReportBuilder()
                            .append("\nValor: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getDeliveryTotal()));
                    activity.getReportBuilder()
                            .append("\nTicket medio: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getDeliveryTotal() / activity.getDeliverySaleCount()));

                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.setPeriodRow(activity.getPeriodRow() + 2);
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Qtd contas delivery");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "" + activity.getDeliverySaleCount());
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Valor");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(),
                                                "%.2f", activity.getDeliveryTotal()));
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Ticket médio");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(),
                                        "R$ " + String.format(activity.getBrazilLocale(), "%.2f",
                                                activity.getDeliveryTotal() / activity.getDeliverySaleCount()));
                    }
                }
                // The summary total adds the discount back onto the received amount. For example,
                // 900.00 received with 100.00 discount prints 1000.00. Count and total are written
                // whatever their values.
                activity.getReportBuilder()
                        .append("\n\n=============================")
                        .append("\n\n        ### Resumo ###")
                        .append("\nQtd contas registradas: ")
                        .append(activity.getSaleCount())
                        .append("\nTotal: RS ")
                        .append(String.format(activity.getBrazilLocale(), "%.2f",
                                activity.getReceivedTotal() + activity.getDiscountTotal()))
                        .append("\n-----------------");
                // The summary sheet starts with a title, then count and total rows. The rows
                // written by the later blocks all land on this sheet, each after one advance.
                if (activity.getCreateSheetCheck().isChecked()) {
                    activity.setPeriodRow(0);
                    activity.nextSheetIndex();
                    activity.getSpreadsheet()
                            .createSheet("Resumo", activity.getSheetCount());
                    activity.getSpreadsheet()
                            .addHeaderCell(0, activity.getPeriodRow(),
                                    "Resumo");
                    activity.nextPeriodRow();
                    activity.getSpreadsheet()
                            .addCell(0, activity.getPeriodRow(),
                                    "Contas registradas");
                    activity.getSpreadsheet()
                            .addCell(1, activity.getPeriodRow(), "" + activity.getSaleCount());
                    activity.nextPeriodRow();
                    activity.getSpreadsheet()
                            .addCell(0, activity.getPeriodRow(), "Total");
                    activity.getSpreadsheet()
                            .addCell(1, activity.getPeriodRow(),
                                    "R$ " + String.format(activity.getBrazilLocale(),
                                            "%.2f", activity.getReceivedTotal() + activity.getDiscountTotal()));
                }
                // Discount and net received lines are added only when a discount exists. Without
                // one, the total above already equals the received amount.
                if (activity.getDiscountTotal() > 0.0) {
                    activity.getReportBuilder()
                            .append("\nTotal em desconto: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getDiscountTotal()))
                            .append("\n-----------------")
                            .append("\nTotal arrecadado: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getReceivedTotal()))
                            .append("\n-----------------");
                    if (activity.getCreateSheetCheck().isChecked()) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Total em desconto");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                        activity.getBrazilLocale(),
                                        "%.2f", activity.getDiscountTotal()));
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(),
                                        "Total arrecadado");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                        activity.getBrazilLocale(),
                                        "%.2f", activity.getReceivedTotal()));
                    }
                }
                // The four payment totals are printed here even when zero, unlike the payment
                // section above, which skips methods at zero.
                activity.getReportBuilder()
                        .append("\nTotal em especie: RS ")
                        .append(String.format(activity.getBrazilLocale(), "%.2f",
                                activity.getCashTotal()))
                        .append("\nTotal em debito: RS ")
                        .append(String.format(activity.getBrazilLocale(), "%.2f",
                                activity.getDebitTotal()))
                        .append("\nTotal em credito: RS ")
                        .append(String.format(activity.getBrazilLocale(), "%.2f",
                                activity.getCreditTotal()))
                        .append("\nTotal em PIX: RS ")
                        .append(String.format(activity.getBrazilLocale(), "%.2f",
                                activity.getPixTotal()));
                // The summary sheet repeats the four payment totals in the same order, one row
                // each, with the R$ prefix.
                if (activity.getCreateSheetCheck().isChecked()) {
                    activity.nextPeriodRow();
                    activity.getSpreadsheet()
                            .addCell(0, activity.getPeriodRow(),
                                    "Total em espécie");
                    activity.getSpreadsheet()
                            .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                    activity.getBrazilLocale(),
                                    "%.2f", activity.getCashTotal()));
                    activity.nextPeriodRow();
                    activity.getSpreadsheet()
                            .addCell(0, activity.getPeriodRow(),
                                    "Total em débito");
                    activity.getSpreadsheet()
                            .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                    activity.getBrazilLocale(),
                                    "%.2f", activity.getDebitTotal()));
                    activity.nextPeriodRow();
                    activity.getSpreadsheet()
                            .addCell(0, activity.getPeriodRow(),
                                    "Total em crédito");
                    activity.getSpreadsheet()
                            .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                    activity.getBrazilLocale(),
                                    "%.2f", activity.getCreditTotal()));
                    activity.nextPeriodRow();
                    activity.getSpreadsheet()
                            .addCell(0, activity.getPeriodRow(),
                                    "Total em PIX");
                    activity.getSpreadsheet()
                            .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                    activity.getBrazilLocale(),
                                    "%.2f", activity.getPixTotal()));
                }
                // Each extra total appears in the text only when positive. The sheet block below
                // repeats the same checks, so both list the same items in the same order.
                if (activity.getCommissionTotal() > 0.0) {
                    activity.getReportBuilder()
                            .append("\nTotal em comissao: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getCommissionTotal()));
                }
                if (activity.getCouvertTotal() > 0.0) {
                    activity.getReportBuilder()
                            .append("\nTotal em couvert: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getCouvertTotal()));
                }
                if (activity.getDeliveryFeeTotal() > 0.0) {
                    activity.getReportBuilder()
                            .append("\nTotal em taxa entrega: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getDeliveryFeeTotal()));
                }
                // Expenses come from getRunningTotal(), and product cost from getCostTotal() just
                // below.
                if (activity.getRunningTotal() > 0.0) {
                    activity.getReportBuilder()
                            .append("\nTotal em despesas: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getRunningTotal()));
                }
                if (activity.getCostTotal() > 0.0) {
                    activity.getReportBuilder()
                            .append("\nTotal custo produtos: RS ")
                            .append(String.format(activity.getBrazilLocale(), "%.2f",
                                    activity.getCostTotal()));
                }
                // Each extra total present takes one row under the payment rows. Totals at zero
                // add nothing.
                if (activity.getCreateSheetCheck().isChecked()) {
                    if (activity.getCommissionTotal() > 0.0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Total comissão");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                        activity.getBrazilLocale(),
                                        "%.2f", activity.getCommissionTotal()));
                    }
                    if (activity.getCouvertTotal() > 0.0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Total couvert");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                        activity.getBrazilLocale(),
                                        "%.2f", activity.getCouvertTotal()));
                    }
                    if (activity.getDeliveryFeeTotal() > 0.0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Total taxa entrega");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                        activity.getBrazilLocale(),
                                        "%.2f", activity.getDeliveryFeeTotal()));
                    }
                    if (activity.getRunningTotal() > 0.0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Total despesas");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                        activity.getBrazilLocale(),
                                        "%.2f", activity.getRunningTotal()));
                    }
                    if (activity.getCostTotal() > 0.0) {
                        activity.nextPeriodRow();
                        activity.getSpreadsheet()
                                .addCell(0, activity.getPeriodRow(), "Total custo produtos");
                        activity.getSpreadsheet()
                                .addCell(1, activity.getPeriodRow(), "R$ " + String.format(
                                        activity.getBrazilLocale(),
                                        "%.2f", activity.getCostTotal()));
                    }
                }
                // Value passed to setLastAmount: received total minus expenses, product cost,
                // commission, couvert and delivery fee. For example, 1000 - 150 - 300 - 50 - 40 -
                // 20 gives 440.
                activity.setLastAmount(activity.getReceivedTotal() - activity.getRunningTotal() -
                        activity.getCostTotal() - activity.getCommissionTotal() -
                        activity.getCouvertTotal() - activity.getDeliveryFeeTotal());

                // The printed figure comes from getNetProfit(), which is read after setLastAmount
                // has run.
                activity.getReportBuilder()
                        .append("\n-----------------")
                        .append("\nLucro liquido: RS ")
                        .append(String.format(activity.getBrazilLocale(), "%.2f",
                                activity.getNetProfit()));

                if (activity.getCreateSheetCheck().isChecked()) {
                    // Net profit goes in a header cell two rows below the last summary row, with a
                    // plain two-decimal value next to it.
                    activity.setPeriodRow(activity.getPeriodRow() + 2);
                    activity.getSpreadsheet()
                            .addHeaderCell(0, activity.getPeriodRow(),
                                    "Lucro líquido");
                    activity.getSpreadsheet()
                            .addCell(1, activity.getPeriodRow(), String.format(
                                    activity.getBrazilLocale(),
                                    "%.2f", activity.getNetProfit()));
                    // Adjust the columns of every sheet before the workbook is written.
                    for (int i = 0; i <= activity.getSheetCount(); i++) {
                        // Indices run from 0 through getSheetCount() inclusive, the same range of
                        // values given to createSheet. Each index is selected, then its current
                        // sheet's columns are fitted.
                        activity.getSpreadsheet()
                                .selectSheet(i);
                        activity.getSpreadsheet()
                                .fitColumns(activity.getSpreadsheet().getCurrentSheet().getColumns());
                    }
                    // The write happens after every sheet is complete and before close. Sharing
                    // comes last, once the workbook has been written and closed.
                    activity.getSpreadsheet()
                            .write();
                    activity.getSpreadsheet()
                            .close();
                    // Shared like the other reports' workbooks.
                    activity.getSpreadsheet().share();
                    // Both checkboxes are cleared after the workbook is shared, so the next run
                    // builds no sheet unless the box is ticked again.
                    activity.getCreateSheetCheck().setChecked(false);
                    activity.getSimplifiedCheck().setChecked(false);
                }
                // For the last register, the progress dialog is dismissed and the text is shown
                // whether or not a sheet was built.
                activity.getProgressDialog().dismiss();
                // The dialog receives the whole buffer, so every register line written by earlier
                // listeners appears above this summary.
                activity.showTextDialog(activity.getReportBuilder().toString());
            }
        }
    }
}
