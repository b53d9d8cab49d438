/*
 * Builds the period report once its inputs are ready. It first picks expense records out of a
 * Firebase snapshot, keeping those whose getCaixa text occurs in the activity's period box
 * collection, and adds them to the activity's expense list and running total. Then, only when the
 * two CashRegister values passed in compare equal, it writes every report section into the
 * activity's StringBuilder. All figures, counters, the spreadsheet object, its row cursor and its
 * sheet counter live on RelatorioActivity and are read and changed through its static accessors,
 * so this listener holds only its three references. When the export checkbox is ticked, most
 * sections reset the row cursor and advance the sheet counter before calling insertRow with the
 * section title, and at the end the sheets are saved and shared before the progress dialog closes
 * and the text is shown.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import app.sales.AppUtils;
import app.sales.EmployeeReportRow;
import app.sales.ReceiptPrinter;
import app.order.print.BillItem;
import app.order.print.CashRegister;
import app.order.print.ExpenseRecord;
import app.math.Average;

/**
 * Collects the expenses of the period and, once both cash registers match, builds the report text
 * and optionally the spreadsheet export.
 */
public final class PeriodExpensesListener implements ValueEventListener {

    /**
     * Activity whose static accessors supply every total, counter, list, checkbox, spreadsheet and
     * dialog used below. All reads and writes go through it, so the order of calls in onDataChange
     * decides the report layout.
     */
    private final RelatorioActivity aw;
    /**
     * The two CashRegister values compared in onDataChange. The report is rendered only when
     * equals holds between them; otherwise a callback just gathers expenses.
     */
    private final CashRegister first;
    private final CashRegister second;

    /**
     * Stores the references as given, with no null check, so a null first register makes the
     * equals call in onDataChange throw NullPointerException.
     */
    public PeriodExpensesListener(RelatorioActivity relatorioActivity, CashRegister first, CashRegister second) {
        aw = relatorioActivity;
        this.first = first;
        this.second = second;
    }

    /**
     * Empty handler: a cancelled or denied query adds no expenses, writes no report text and
     * leaves the progress dialog and checkboxes untouched.
     */
    @Override
    public final void onCancelled(@NonNull DatabaseError databaseError) {

    }

    /**
     * Runs in two phases. The first always runs and merges matching expense children into the
     * activity's list and running total. The second runs only when the two registers are equal and
     * appends sections in a fixed order: expenses, products sold, food versus drink takings,
     * payment methods, employees, stay duration, bill types, summary and net profit. Each
     * spreadsheet part mirrors its text part, so changing one without the other makes the text and
     * the export disagree.
     */
    @Override
    public final void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
        // When the snapshot holds data and the activity's first-run flag is set, the flag is
        // cleared; an empty snapshot leaves it set.
        if (dataSnapshot1.exists() && RelatorioActivity.isFirstRun(aw)) RelatorioActivity.clearFirstRun(aw);
        // Walks the direct children only; each child is expected to map onto ExpenseRecord through
        // the Firebase bean mapper.
        for (DataSnapshot dataSnapshot : dataSnapshot1.getChildren()) {
            // The mapped record is used below without a null check, so every child must carry
            // fields the mapper can read.
            ExpenseRecord expenseValue = dataSnapshot.getValue(ExpenseRecord.class);
            // Membership is a substring test on the string form of the box collection, not an
            // element lookup: any getCaixa text found anywhere in that string matches. A null
            // getCaixa makes String.contains throw NullPointerException.
            if (RelatorioActivity.getBoxesInPeriod(aw).toString().contains(expenseValue.getCaixa())) {
                // Matching records are both stored and summed here, so the expense list and the
                // running total stay in step. Nothing in this listener clears them, so a later
                // callback adds on top of what earlier ones stored.
                RelatorioActivity.getDayRecords(aw).add(expenseValue);
                RelatorioActivity.addToRunningTotal(aw, expenseValue.getValor());
            }
        }


        // Gate for rendering. Every line below, up to the dialog call, runs only inside this
        // branch. When equals is false the callback ends after collecting expenses and neither
        // dismisses the progress dialog nor shows text.
        if (first.equals(second)) {
                    // The expense section, text and sheet alike, is skipped when no record
                    // matched. The later 'Total em despesas' line reads the running total instead
                    // and is also skipped at zero.
                    if (RelatorioActivity.getDayRecords(aw).size() > 0) {
                        // Header text is plain ASCII like the rest of the text report, while the
                        // spreadsheet labels below keep their accents.
                        RelatorioActivity.getReportBuilder(aw).append("\n").append("\n********  Despesas  *********").append("\n-----------------------------");
                        // The checkbox is read again at every spreadsheet step rather than once,
                        // so each step sees its state at the moment of the call. It is only
                        // cleared at the very end of an export.
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            // The row cursor restarts at 0 and the sheet counter advances before
                            // insertRow receives the section title and that counter. Every section
                            // that opens a sheet repeats this order: reset, advance, insert.
                            RelatorioActivity.setPeriodRow(aw, 0);
                            RelatorioActivity.nextSheetIndex(aw);
                            RelatorioActivity.getSpreadsheet(aw).insertRow("Despesas", RelatorioActivity.getSheetCount(aw));
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Despesas");
                            // Jumping by 2 leaves one empty row between the title and the column
                            // headers: the title sits on row 0 and the headers on row 2.
                            RelatorioActivity.setPeriodRow(aw, RelatorioActivity.getPeriodRow(aw) + 2);
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "DESCRIÇÃO");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(1, RelatorioActivity.getPeriodRow(aw), "DATA");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(2, RelatorioActivity.getPeriodRow(aw), "VALOR");
                        }

                        // Iterates the list just filled, in the order its entries were added.
                        for (ExpenseRecord expense : RelatorioActivity.getDayRecords(aw)) {
                            // The text report strips accents from the description and turns each
                            // '-' in the date into '/', so 'a-b-c' becomes 'a/b/c'. The value is
                            // formatted with two decimals in the locale from getBrazilLocale; with
                            // a comma decimal separator, 12.5 prints as 12,50.
                            RelatorioActivity.getReportBuilder(aw).append("\nDescricao: ").append(ReceiptPrinter.removeAccents(expense.getDescricao()))
                                    .append("\nData: ").append(expense.getData().replace("-", "/"))
                                    .append("\nValor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f",
                                            expense.getValor())).append("\n--------------------------------");
                            // Each expense moves the cursor before writing, so the first expense
                            // lands below the headers on row 2. Description and date go into the
                            // sheet with their accents kept.
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), expense.getDescricao());
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), expense.getData().replace("-", "/"));
                                RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw),
                                        "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", expense.getValor()));
                            }
                        }
                        // The total row follows the last expense row. Its value is the running
                        // total, to which every listed record's getValor was passed in the loop at
                        // the top.
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "TOTAL DESPESAS (R$)");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw),
                                    "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getRunningTotal(aw)));
                        }
                    }

                    // The products section is written only when the list returned by
                    // getAlcoholTotalValue is non-empty; each element is a BillItem with name,
                    // quantity, totals and weight data.
                    if (RelatorioActivity.getAlcoholTotalValue(aw).size() > 0) {
                        // The products sheet is opened before the text header is appended, but
                        // both steps depend only on the checkbox, so their relative order changes
                        // neither output.
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.setPeriodRow(aw, 0);
                            RelatorioActivity.nextSheetIndex(aw);
                            RelatorioActivity.getSpreadsheet(aw).insertRow("Produtos vendidos", RelatorioActivity.getSheetCount(aw));
                        }
                        RelatorioActivity.getReportBuilder(aw).append("\n\n=============================");
                        RelatorioActivity.getReportBuilder(aw).append("\n=== Produtos vendidos ===");
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            // Title on row 0 and headers on the row after it. The four columns are
                            // product, quantity, total and total cost.
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Relação: Produtos vendidos x Quantidade");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Produto");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(1, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(2, RelatorioActivity.getPeriodRow(aw), "Total");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(3, RelatorioActivity.getPeriodRow(aw), "Custo total");
                        }
                        // One text block and, when exporting, one sheet row per item, kept in list
                        // order.
                        for (BillItem item : RelatorioActivity.getAlcoholTotalValue(aw)) {
                            // For items charged by weight, the quantity reads the unit count in
                            // parentheses followed by AppUtils.formatQuantity of weight and unit
                            // type; for example, a count of 2 gives '(2)' and then the formatted
                            // weight. Other items show the plain count. The text labels use 'RS'
                            // where the sheet uses 'R$'.
                            RelatorioActivity.getReportBuilder(aw).append("\n\n>> ")
                                    .append(ReceiptPrinter.removeAccents(item.getNome()))
                                    .append("\nQuantidade:      ").append(item.isCobrancaPorPeso() ? "(" + item.getQuantidade() + ")" + AppUtils.formatQuantity(item.getPeso(), item.getTipoUnidade()) : item.getQuantidade())
                                    .append("\nTotal:           RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f",
                                            item.getValorTotal()))
                                    .append("\nCusto total:     RS ")
                                    .append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", item.getCustoTotal()));
                            // Same quantity rule as the text; the empty-string concatenation turns
                            // the numeric count into text for addText.
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), item.getNome());
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), item.isCobrancaPorPeso() ? "(" + item.getQuantidade() + ")" + AppUtils.formatQuantity(item.getPeso(), item.getTipoUnidade()) : "" + item.getQuantidade());
                                RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", item.getValorTotal()));
                                RelatorioActivity.getSpreadsheet(aw).addText(3, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", item.getCustoTotal()));
                            }
                        }
                    }

                    // This header is appended unconditionally, so it appears even when no food,
                    // drink or other category has a positive count.
                    RelatorioActivity.getReportBuilder(aw).append("\n\n=============================");
                    RelatorioActivity.getReportBuilder(aw).append("\n=Arrecadacao - Comida x Bebida=");
                    // Likewise, the takings sheet is opened whenever exporting, with the cursor
                    // back at row 0, even if every block below is skipped.
                    if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                        RelatorioActivity.setPeriodRow(aw, 0);
                        RelatorioActivity.nextSheetIndex(aw);
                        RelatorioActivity.getSpreadsheet(aw).insertRow("Arrecadação - Comida x Bebida", RelatorioActivity.getSheetCount(aw));
                    }

                    // Food takings block. The pizza figures are nested inside this test, so with a
                    // food count of zero no pizza lines are written even when pizza counts are
                    // positive.
                    if (RelatorioActivity.getFoodCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Comida")
                                .append("\nQuantidade: ").append(RelatorioActivity.getFoodCount(aw))
                                .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getFoodTotal(aw)));
                        // Each category block uses three rows: a bold title in column 0, then a
                        // quantity row and a value row, each with its label in column 0 and its
                        // figure in column 1.
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Comida");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getFoodCount(aw) + "");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getFoodTotal(aw)));
                            // The trailing advance moves the cursor past the value row, so the
                            // next block's title starts on its own row.
                            RelatorioActivity.nextPeriodRow(aw);
                        }
                        // Pizza total block, written only when the food block ran and the pizza
                        // count is positive; the size blocks below are nested in it in turn.
                        if (RelatorioActivity.getPizzaCount(aw) > 0) {
                            RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Pizza")
                                    .append("\nQuantidade: ").append(RelatorioActivity.getPizzaCount(aw))
                                    .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f",
                                            RelatorioActivity.getPizzaTotal(aw)));
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Pizza");
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getPizzaCount(aw) + "");
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getPizzaTotal(aw)));
                                RelatorioActivity.nextPeriodRow(aw);
                            }
                            // The six size blocks (mini, small, medium, large, family, giant) are
                            // independent tests inside the pizza block. Each prints only if its
                            // own count is positive, and they follow one another in this fixed
                            // order with the same three-row layout.
                            if (RelatorioActivity.getMiniPizzaCount(aw) > 0) {
                                RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Pizza mini")
                                        .append("\nQuantidade: ").append(RelatorioActivity.getMiniPizzaCount(aw))
                                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getMiniPizzaTotal(aw)));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Pizza mini");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getMiniPizzaCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getMiniPizzaTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                }
                            }
                            if (RelatorioActivity.getSmallPizzaCount(aw) > 0) {
                                RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Pizza pequena")
                                        .append("\nQuantidade: ").append(RelatorioActivity.getSmallPizzaCount(aw))
                                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getSmallPizzaTotal(aw)));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Pizza pequena");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getSmallPizzaCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getSmallPizzaTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                }
                            }
                            // The text label drops the accent that the sheet title keeps, as every
                            // label in the text report does.
                            if (RelatorioActivity.getMediumPizzaCount(aw) > 0) {
                                RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Pizza media")
                                        .append("\nQuantidade: ").append(RelatorioActivity.getMediumPizzaCount(aw))
                                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getMediumPizzaTotal(aw)));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Pizza média");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getMediumPizzaCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getMediumPizzaTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                }
                            }
                            if (RelatorioActivity.getLargePizzaCount(aw) > 0) {
                                RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Pizza grande")
                                        .append("\nQuantidade: ").append(RelatorioActivity.getLargePizzaCount(aw))
                                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getLargePizzaTotal(aw)));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Pizza grande");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getLargePizzaCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getLargePizzaTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                }
                            }
                            if (RelatorioActivity.getFamilyPizzaCount(aw) > 0) {
                                RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Pizza familia")
                                        .append("\nQuantidade: ").append(RelatorioActivity.getFamilyPizzaCount(aw))
                                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getFamilyPizzaTotal(aw)));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Pizza família");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getFamilyPizzaCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getFamilyPizzaTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                }
                            }
                            if (RelatorioActivity.getGiantPizzaCount(aw) > 0) {
                                RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Pizza gigante")
                                        .append("\nQuantidade: ").append(RelatorioActivity.getGiantPizzaCount(aw))
                                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getGiantPizzaTotal(aw)));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Pizza gigante");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getGiantPizzaCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getGiantPizzaTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                }
                            }
                        }
                    }

                    // The drink block sits outside the food test, so drink figures print even when
                    // there was no food. Alcoholic drinks are nested inside it.
                    if (RelatorioActivity.getDrinkCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Total em bebida")
                                .append("\nQuantidade: ").append(RelatorioActivity.getDrinkCount(aw))
                                .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDrinkTotal(aw)));
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Bebida");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getDrinkCount(aw) + "");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDrinkTotal(aw)));
                            RelatorioActivity.nextPeriodRow(aw);
                        }
                        // Alcoholic sub-block, shown only when both the drink count and the
                        // alcoholic count are positive. Its value comes from getAlcoholTotal, not
                        // from the product list used earlier.
                        if (RelatorioActivity.getDrinkAlcoholCount(aw) > 0) {
                            RelatorioActivity.getReportBuilder(aw).append("\n").append("\n>> Sendo em bebida alcoolica")
                                    .append("\nQuantidade: ").append(RelatorioActivity.getDrinkAlcoholCount(aw))
                                    .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getAlcoholTotal(aw)));
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Bebida alcoólica");
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getDrinkAlcoholCount(aw) + "");
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getAlcoholTotal(aw)));
                                RelatorioActivity.nextPeriodRow(aw);
                            }
                        }
                    }

                    // Other-category block, independent of food and drink; it shares the takings
                    // sheet and continues the same row cursor.
                    if (RelatorioActivity.getOtherCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n-----------------------------").append("\n>> Outros")
                                .append("\nQuantidade: ").append(RelatorioActivity.getOtherCount(aw))
                                .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getOtherTotal(aw)));
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Outros");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Quantidade");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getOtherCount(aw) + "");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor arrecadado");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getOtherTotal(aw)));
                            RelatorioActivity.nextPeriodRow(aw);
                        }
                    }

                    // The payment section opens when debit, credit or PIX is positive. Cash alone
                    // does not open it, so with only cash takings no payment lines are printed
                    // here, though the summary later lists all four totals regardless.
                    if (RelatorioActivity.getDebitTotal(aw) > 0 || RelatorioActivity.getCreditTotal(aw) > 0 || RelatorioActivity.getPixTotal(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n=============================");
                        RelatorioActivity.getReportBuilder(aw).append("\n     << Valor recebido >>");
                        // A new sheet whose row 0 holds the two headers. Each payment method
                        // present then takes the next row, with its label in column 0 and the
                        // amount in column 1, without the 'R$' prefix.
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.setPeriodRow(aw, 0);
                            RelatorioActivity.nextSheetIndex(aw);
                            RelatorioActivity.getSpreadsheet(aw).insertRow("Valor recebido", RelatorioActivity.getSheetCount(aw));
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Valor recebido");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(1, RelatorioActivity.getPeriodRow(aw), "R$");
                        }
                        // Cash line inside the section, shown only when positive. For example,
                        // with debit 50 and cash 20 the section opens because of debit and both
                        // lines print, cash first.
                        if (RelatorioActivity.getCashTotal(aw) > 0) {
                            RelatorioActivity.getReportBuilder(aw).append("\nEm especie: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCashTotal(aw)));
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Em espécie");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCashTotal(aw)));
                            }
                        }
                        // The remaining methods follow in the order debit, credit, PIX, each
                        // skipped at zero so the sheet rows stay contiguous.
                        if (RelatorioActivity.getDebitTotal(aw) > 0) {
                            RelatorioActivity.getReportBuilder(aw).append("\nDebito: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDebitTotal(aw)));
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Débito");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDebitTotal(aw)));
                            }
                        }
                        if (RelatorioActivity.getCreditTotal(aw) > 0) {
                            RelatorioActivity.getReportBuilder(aw).append("\nCredito: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCreditTotal(aw)));
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Crédito");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCreditTotal(aw)));
                            }
                        }
                        if (RelatorioActivity.getPixTotal(aw) > 0) {
                            RelatorioActivity.getReportBuilder(aw).append("\nPIX: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getPixTotal(aw)));
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "PIX");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getPixTotal(aw)));
                            }
                        }
                    }

                    // The employee section needs more than one group row; with exactly one row it
                    // is skipped entirely, in text and sheet.
                    if (RelatorioActivity.getGroupTotals(aw).size() > 1) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\n================================");
                        RelatorioActivity.getReportBuilder(aw).append("\n       << Funcionarios >>");
                        // Sheet title on row 0, with headers for name, bill count and commission
                        // on the next row.
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.setPeriodRow(aw, 0);
                            RelatorioActivity.nextSheetIndex(aw);
                            RelatorioActivity.getSpreadsheet(aw).insertRow("Funcionários", RelatorioActivity.getSheetCount(aw));
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Funcionários");
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "NOME");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(1, RelatorioActivity.getPeriodRow(aw), "QTD CONTAS");
                            RelatorioActivity.getSpreadsheet(aw).addFormattedText(2, RelatorioActivity.getPeriodRow(aw), "COMISSÃO");
                        }
                        // One entry per EmployeeReportRow, in list order; names are stripped of
                        // accents for the text only.
                        for (EmployeeReportRow groupTotal : RelatorioActivity.getGroupTotals(aw)) {
                            RelatorioActivity.getReportBuilder(aw).append("\n\n  >> ").append(ReceiptPrinter.removeAccents(groupTotal.getName()))
                                    .append("\nQtd contas: ").append(groupTotal.getAccountCount())
                                    .append("\nComissao:     RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", groupTotal.getCommission()));

                            // The sheet's commission cell holds the bare two-decimal number,
                            // without the 'R$' prefix used in most other sheets.
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), groupTotal.getName());
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), groupTotal.getAccountCount() + "");
                                RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", groupTotal.getCommission()));
                            }

                        }
                    }

                    // The stay-duration header is always appended, even when every bucket count is
                    // zero.
                    RelatorioActivity.getReportBuilder(aw).append("\n\n=============================").
                            append("\n>>> Mesa: Conta x Permanencia <<");
                    // Seven buckets are tested one after another, and each prints its count and
                    // total only when the count is positive. Each label is the literal written on
                    // the same line as its getter, so a change to either must keep the pair
                    // together; the sheet part below repeats the same pairs.
                    if (RelatorioActivity.getStayUnder30MinCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nAte 30 minutos: ").append(RelatorioActivity.getStayUnder30MinCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayUnder30MinTotal(aw)));
                    }
                    if (RelatorioActivity.getStay30To60MinCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nAte 1 hora: ").append(RelatorioActivity.getStay30To60MinCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStay30To60MinTotal(aw)));
                    }
                    if (RelatorioActivity.getStayOver1hCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nAte 2 horas: ").append(RelatorioActivity.getStayOver1hCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver1hTotal(aw)));
                    }
                    if (RelatorioActivity.getStayOver2hCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nAte 3 horas: ").append(RelatorioActivity.getStayOver2hCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver2hTotal(aw)));
                    }
                    if (RelatorioActivity.getStayOver3hCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nAte 4 horas: ").append(RelatorioActivity.getStayOver3hCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver3hTotal(aw)));
                    }
                    if (RelatorioActivity.getStayOver4hCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nAte 5 horas: ").append(RelatorioActivity.getStayOver4hCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver4hTotal(aw)));
                    }
                    if (RelatorioActivity.getStayOver5hCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nAte 6 horas: ").append(RelatorioActivity.getStayOver5hCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver5hTotal(aw)));
                    }
                    if (RelatorioActivity.getStayOver6hCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nMais de 6 horas: ").append(RelatorioActivity.getStayOver6hCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver6hTotal(aw)));
                    }
                    // The stay sheet is built after the text for all buckets, again only when
                    // exporting. It is opened even if all buckets are empty, leaving just the
                    // header row.
                    if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                        RelatorioActivity.setPeriodRow(aw, 0);
                        RelatorioActivity.nextSheetIndex(aw);
                        RelatorioActivity.getSpreadsheet(aw).insertRow("Mesa-Balc: Conta x Permanência", RelatorioActivity.getSheetCount(aw));
                        RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Permanência");
                        RelatorioActivity.getSpreadsheet(aw).addFormattedText(1, RelatorioActivity.getPeriodRow(aw), "Contas");
                        RelatorioActivity.getSpreadsheet(aw).addFormattedText(2, RelatorioActivity.getPeriodRow(aw), "Valor (R$)");
                        // Same seven tests and labels as the text, in the same order; each bucket
                        // present takes the next row below the headers.
                        if (RelatorioActivity.getStayUnder30MinCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Até 30 minutos");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStayUnder30MinCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayUnder30MinTotal(aw)));
                        }
                        if (RelatorioActivity.getStay30To60MinCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Até 1 hora");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStay30To60MinCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStay30To60MinTotal(aw)));
                        }
                        if (RelatorioActivity.getStayOver1hCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Até 2 horas");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStayOver1hCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver1hTotal(aw)));
                        }
                        if (RelatorioActivity.getStayOver2hCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Até 3 horas");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStayOver2hCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver2hTotal(aw)));
                        }
                        if (RelatorioActivity.getStayOver3hCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Até 4 horas");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStayOver3hCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver3hTotal(aw)));
                        }
                        if (RelatorioActivity.getStayOver4hCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Até 5 horas");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStayOver4hCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver4hTotal(aw)));
                        }
                        if (RelatorioActivity.getStayOver5hCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Até 6 horas");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStayOver5hCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver5hTotal(aw)));
                        }
                        if (RelatorioActivity.getStayOver6hCount(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Mais de 6 horas");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getStayOver6hCount(aw) + "");
                            RelatorioActivity.getSpreadsheet(aw).addText(2, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getStayOver6hTotal(aw)));
                        }
                    }

                    // The bill-type section is always appended to the text. Its sheet part has no
                    // sheet of its own and continues on the stay sheet.
                    RelatorioActivity.getReportBuilder(aw).append("\n\n=============================").
                            append("\n>>> Contas por tipo <<<");
                    // Skips one blank row below the last row written, then writes the section
                    // title. With no stay rows the title lands on row 2, since the headers sit on
                    // row 0.
                    if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                        RelatorioActivity.setPeriodRow(aw, RelatorioActivity.getPeriodRow(aw) + 2);
                        RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Contas por tipo");
                    }

                    // Table bills: count, value and average ticket, all shown only when the table
                    // count is positive.
                    if (RelatorioActivity.getTableSaleCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nQtd contas mesa: ").append(RelatorioActivity.getTableSaleCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\nValor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getTableTotal(aw)));
                        // The average ticket is whatever Average.average returns for the arguments
                        // count, count, total, count, in that order. The same call is repeated for
                        // the sheet, so both outputs show the same figure.
                        RelatorioActivity.getReportBuilder(aw).append("\nTicket medio: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getTableSaleCount(aw), RelatorioActivity.getTableSaleCount(aw), RelatorioActivity.getTableTotal(aw), RelatorioActivity.getTableSaleCount(aw))));
                                // Table rows start on the row right below the section title.
                                // Counter, direct and token blocks instead jump two rows, leaving
                                // a blank line before their first row.
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Qtd contas mesa");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getTableSaleCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getTableTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Ticket médio");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getTableSaleCount(aw), RelatorioActivity.getTableSaleCount(aw), RelatorioActivity.getTableTotal(aw), RelatorioActivity.getTableSaleCount(aw))));
                                }
                    }

                    // Counter bills block, with the same three figures as the table block.
                    if (RelatorioActivity.getCounterSaleCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nQtd contas balcao: ").append(RelatorioActivity.getCounterSaleCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\nValor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCounterTotal(aw)));
                        RelatorioActivity.getReportBuilder(aw).append("\nTicket medio: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw),"%.2f", Average.average(RelatorioActivity.getCounterSaleCount(aw), RelatorioActivity.getCounterSaleCount(aw), RelatorioActivity.getCounterTotal(aw), RelatorioActivity.getCounterSaleCount(aw))));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    // Jumps two rows, leaving one blank row between this block and
                                    // whatever was written last, either the table block or the
                                    // section title.
                                    RelatorioActivity.setPeriodRow(aw, RelatorioActivity.getPeriodRow(aw) + 2);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Qtd contas balcão");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getCounterSaleCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCounterTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Ticket médio");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getCounterSaleCount(aw), RelatorioActivity.getCounterSaleCount(aw), RelatorioActivity.getCounterTotal(aw), RelatorioActivity.getCounterSaleCount(aw))));
                                }
                    }

                    // Direct sales block, with the same layout and the same two-row jump before
                    // its first row.
                    if (RelatorioActivity.getDirectSaleCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nQtd vendas diretas: ").append(RelatorioActivity.getDirectSaleCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\nValor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDirectTotal(aw)));
                        RelatorioActivity.getReportBuilder(aw).append("\nTicket medio: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getDirectSaleCount(aw), RelatorioActivity.getDirectSaleCount(aw), RelatorioActivity.getDirectTotal(aw), RelatorioActivity.getDirectSaleCount(aw))));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.setPeriodRow(aw, RelatorioActivity.getPeriodRow(aw) + 2);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Qtd vendas diretas");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getDirectSaleCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDirectTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Ticket médio");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getDirectSaleCount(aw), RelatorioActivity.getDirectSaleCount(aw), RelatorioActivity.getDirectTotal(aw), RelatorioActivity.getDirectSaleCount(aw))));
                                }
                    }

                    // Token sales block, following the same pattern; its three sheet rows sit in
                    // columns 0 and 1 like the others.
                    if (RelatorioActivity.getTokenSaleCount(aw) > 0) {

                        RelatorioActivity.getReportBuilder(aw).append("\n\nQtd vendas fichas: ").append(RelatorioActivity.getTokenSaleCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\nValor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getTokenTotal(aw)));
                        RelatorioActivity.getReportBuilder(aw).append("\nTicket medio: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getTokenSaleCount(aw), RelatorioActivity.getTokenSaleCount(aw), RelatorioActivity.getTokenTotal(aw), RelatorioActivity.getTokenSaleCount(aw))));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    RelatorioActivity.setPeriodRow(aw, RelatorioActivity.getPeriodRow(aw) + 2);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Qtd vendas fichas");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getTokenSaleCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getTokenTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Ticket médio");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getTokenSaleCount(aw), RelatorioActivity.getTokenSaleCount(aw), RelatorioActivity.getTokenTotal(aw), RelatorioActivity.getTokenSaleCount(aw))));
                                }
                    }

                    // Delivery block. Unlike counter, direct and token, it advances by a single
                    // row, so it follows the previous block with no blank line.
                    if (RelatorioActivity.getDeliverySaleCount(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\n\nQtd contas delivery: ").append(RelatorioActivity.getDeliverySaleCount(aw));
                        RelatorioActivity.getReportBuilder(aw).append("\nValor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDeliveryTotal(aw)));
                        RelatorioActivity.getReportBuilder(aw).append("\nTicket medio: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getDeliverySaleCount(aw), RelatorioActivity.getDeliverySaleCount(aw), RelatorioActivity.getDeliveryTotal(aw), RelatorioActivity.getDeliverySaleCount(aw))));
                                if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                    // A single advance here means the delivery rows sit directly
                                    // under the last row of the previous block or under the
                                    // section title.
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Qtd contas delivery");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getDeliverySaleCount(aw) + "");
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Valor");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDeliveryTotal(aw)));
                                    RelatorioActivity.nextPeriodRow(aw);
                                    RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Ticket médio");
                                    RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", Average.average(RelatorioActivity.getDeliverySaleCount(aw), RelatorioActivity.getDeliverySaleCount(aw), RelatorioActivity.getDeliveryTotal(aw), RelatorioActivity.getDeliverySaleCount(aw))));
                                }

                    }

                    // The summary 'Total' is the received total plus the discount total. With
                    // received 90 and discount 10 it prints 100, and the discount lines below then
                    // show 10 and 'Total arrecadado' 90.
                    RelatorioActivity.getReportBuilder(aw).append("\n\n=============================").append("\n\n        ### Resumo ###").
                            append("\nQtd contas registradas: ").append(RelatorioActivity.getSaleCount(aw)).
                            append("\nQtd pessoas atendidas: ").append(RelatorioActivity.getPeriodPeopleCount(aw)).
                            append("\nTotal: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getReceivedTotal(aw) + RelatorioActivity.getDiscountTotal(aw))).
                            append("\n-----------------");
                            // The summary gets its own sheet: title on row 0, then bill count,
                            // people count and total on successive rows. All later sheet rows in
                            // this method continue on this sheet.
                            if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.setPeriodRow(aw, 0);
                                RelatorioActivity.nextSheetIndex(aw);
                                RelatorioActivity.getSpreadsheet(aw).insertRow("Resumo", RelatorioActivity.getSheetCount(aw));
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Resumo");
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Contas registradas");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getSaleCount(aw) + "");
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Qtd pessoas atendidas");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), RelatorioActivity.getPeriodPeopleCount(aw) + "");
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getReceivedTotal(aw) + RelatorioActivity.getDiscountTotal(aw)));
                            }
                    // The discount and net takings lines appear only when some discount was given;
                    // otherwise the summary shows just the total above.
                    if (RelatorioActivity.getDiscountTotal(aw) > 0){
                        RelatorioActivity.getReportBuilder(aw).append("\nTotal em desconto: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDiscountTotal(aw))).
                                append("\n-----------------").append("\nTotal arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f",
                                        (RelatorioActivity.getReceivedTotal(aw)))).
                                append("\n-----------------");
                        if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total em desconto");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDiscountTotal(aw)));
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total arrecadado");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getReceivedTotal(aw)));
                        }
                    }
                    // The four payment totals are always printed here, even at zero, unlike the
                    // payment section above, which hides zero lines.
                    RelatorioActivity.getReportBuilder(aw).append("\nTotal em especie: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCashTotal(aw))).
                            append("\nTotal em debito: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDebitTotal(aw))).
                            append("\nTotal em credito: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCreditTotal(aw))).
                            append("\nTotal em PIX: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getPixTotal(aw)));
                    // Four sheet rows for the same totals, each with the 'R$' prefix, also written
                    // unconditionally while exporting.
                    if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total em espécie");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCashTotal(aw)));
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total em débito");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDebitTotal(aw)));
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total em crédito");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCreditTotal(aw)));
                                RelatorioActivity.nextPeriodRow(aw);
                                RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total em PIX");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getPixTotal(aw)));
                            }
                    // Extra totals follow in the text in the order commission, couvert, delivery
                    // fee, expenses and product cost, each only when positive.
                    if (RelatorioActivity.getCommissionTotal(aw) > 0){
                        RelatorioActivity.getReportBuilder(aw).append("\nTotal em comissao: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCommissionTotal(aw)));
                    }
                    if (RelatorioActivity.getCouvertTotal(aw) > 0){
                        RelatorioActivity.getReportBuilder(aw).append("\nTotal em couvert: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCouvertTotal(aw)));
                    }
                    if (RelatorioActivity.getDeliveryFeeTotal(aw) > 0){
                        RelatorioActivity.getReportBuilder(aw).append("\nTotal em taxa entrega: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDeliveryFeeTotal(aw)));
                    }
                    if (RelatorioActivity.getRunningTotal(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\nTotal em despesas: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getRunningTotal(aw)));
                    }
                    if (RelatorioActivity.getCostTotal(aw) > 0) {
                        RelatorioActivity.getReportBuilder(aw).append("\nTotal custo produtos: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCostTotal(aw)));
                    }
                    // Sheet mirror of those five totals, in the same order and under the same
                    // positive tests, one row each.
                    if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                        if (RelatorioActivity.getCommissionTotal(aw) > 0){
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total comissão");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCommissionTotal(aw)));
                        }
                        if (RelatorioActivity.getCouvertTotal(aw) > 0){
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total couvert");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCouvertTotal(aw)));
                        }
                        if (RelatorioActivity.getDeliveryFeeTotal(aw) > 0){
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total taxa entrega");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getDeliveryFeeTotal(aw)));
                        }
                        if (RelatorioActivity.getRunningTotal(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total despesas");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getRunningTotal(aw)));
                        }
                        if (RelatorioActivity.getCostTotal(aw) > 0) {
                            RelatorioActivity.nextPeriodRow(aw);
                            RelatorioActivity.getSpreadsheet(aw).addText(0, RelatorioActivity.getPeriodRow(aw), "Total custo produtos");
                            RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), "R$ " + String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getCostTotal(aw)));
                        }
                    }
                    // The stored amount is the received total minus expenses, product cost,
                    // commission, couvert and delivery fee. For example, 1000 - 100 - 300 - 50 -
                    // 20 - 30 stores 500 through setLastAmount.
                    RelatorioActivity.setLastAmount(aw, RelatorioActivity.getReceivedTotal(aw) - RelatorioActivity.getRunningTotal(aw) - RelatorioActivity.getCostTotal(aw) - RelatorioActivity.getCommissionTotal(aw) - RelatorioActivity.getCouvertTotal(aw) - RelatorioActivity.getDeliveryFeeTotal(aw));
                    // The printed value is read through getNetProfit right after the setLastAmount
                    // call; the text shows whatever that accessor returns.
                    RelatorioActivity.getReportBuilder(aw).append("\n-----------------").append("\nLucro liquido: RS ").append(String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getNetProfit(aw)));
                    // Final export step: net profit goes in bold two rows below the last summary
                    // row, followed by row hiding, saving and sharing.
                    if (RelatorioActivity.getCreateSheetCheck(aw).isChecked()) {
                                RelatorioActivity.setPeriodRow(aw, RelatorioActivity.getPeriodRow(aw)+2);
                                RelatorioActivity.getSpreadsheet(aw).addFormattedText(0, RelatorioActivity.getPeriodRow(aw), "Lucro líquido");
                                RelatorioActivity.getSpreadsheet(aw).addText(1, RelatorioActivity.getPeriodRow(aw), String.format(RelatorioActivity.getBrazilLocale(aw), "%.2f", RelatorioActivity.getNetProfit(aw)));
                                // Inclusive bound: with a sheet counter of 5 this visits indices 0
                                // to 5. Each sheet is loaded, and hideRows receives that sheet's
                                // row count from getSheet().getRows().
                                for (int i = 0; i <= RelatorioActivity.getSheetCount(aw); i++) {
                                    RelatorioActivity.getSpreadsheet(aw).loadSheet(i);
                                    RelatorioActivity.getSpreadsheet(aw).hideRows(RelatorioActivity.getSpreadsheet(aw).getSheet().getRows());
                                }
                                // Saving comes only after every sheet was visited, and sharing
                                // follows the save.
                                RelatorioActivity.getSpreadsheet(aw).saveAndNotify();
                                RelatorioActivity.getSpreadsheet(aw).share();
                                // Both checkboxes are cleared after an export, so the next report
                                // starts with export and the simplified option turned off.
                                RelatorioActivity.getCreateSheetCheck(aw).setChecked(false);
                                RelatorioActivity.getSimplifiedCheck(aw).setChecked(false);
                            }
                    // Dismissal and the text dialog happen for every rendered report, with or
                    // without export, and both stay inside the equal-registers branch.
                    RelatorioActivity.getProgressDialog(aw).dismiss();
            // Shows the whole accumulated builder text. Since nothing here clears the builder, any
            // text appended to it before this listener ran is shown too.
            RelatorioActivity.showTextDialog(aw, RelatorioActivity.getReportBuilder(aw).toString());
                }


            }
        }
