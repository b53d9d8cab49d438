/*
 * Builds the daily cash-register report when a database read delivers the register's tabs. One
 * pass over the snapshot writes per-tab text and spreadsheet rows, while activity helpers collect
 * counts and money totals. The later sections print those totals. All running state lives in
 * RelatorioActivity and is reached through its static accessors, so the resets must run before the
 * tab loop and every section must run after it. The on-screen header and summary grow alongside
 * accent-stripped copies that use "RS" and padded labels. With the spreadsheet option on, each
 * section also fills its own sheet, and the file is saved and shared before the report dialog
 * opens.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import app.math.Average;
import app.config.AppConfig;
import app.util.CellFormatter;
import app.util.DateFormatter;
import app.util.Mensagens;
import app.order.print.BillItem;
import app.order.print.CashRegister;
import app.order.print.ExpenseRecord;
import app.order.print.Tab;
import app.report.ReportBuilder;
import app.sales.AppUtils;
import app.sales.EmployeeReportRow;
import app.sales.ReceiptPrinter;
import app.sales.SpreadsheetReport;
import app.text.TextAppender;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps no totals of its own, only the two references below. Every counter, builder, checkbox and
 * spreadsheet it uses is read or written through RelatorioActivity's static accessors, with the
 * activity passed as the first argument.
 */
public final class ReportRenderer implements ValueEventListener {

    /**
     * The activity whose fields hold the report state. Every static RelatorioActivity helper
     * called in onDataChange receives it, so all results land on this object.
     */
    public final RelatorioActivity activity;
    /**
     * Supplies the opening and closing data that head the report, and the opening cash amount
     * (getValorInicial) that starts the cash-in-drawer figure. A null closing date is treated as a
     * register that is still open.
     */
    public final CashRegister register;

    /**
     * Only stores the two references. The register's fields are read when onDataChange runs, not
     * here.
     */
    public ReportRenderer(RelatorioActivity activity, CashRegister register) {
        this.activity = activity;
        this.register = register;
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }

    /**
     * Runs the whole report on one delivered snapshot, whose children are read as Tab records. The
     * order of steps is fixed: reset state, write the headers, loop over the tabs (which feeds the
     * totals), write the sections that read those totals, write the summary, then save the sheet
     * and show the dialog. planilha is the index of the sheet being filled. It grows only inside
     * checks of the spreadsheet option, right before each insertRow, so the final hide-rows loop
     * visits exactly the sheets that were inserted.
     */
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Every running total and counter is zeroed first, so figures from an earlier call to
        // onDataChange are not carried into the totals built from this snapshot.
        RelatorioActivity.resetReceivedTotal(activity);
        RelatorioActivity.resetTableTotal(activity);
        RelatorioActivity.resetCounterTotal(activity);
        RelatorioActivity.resetDeliveryTotal(activity);
        RelatorioActivity.resetDirectTotal(activity);
        RelatorioActivity.resetTokenTotal(activity);
        RelatorioActivity.resetCommissionTotal(activity);
        RelatorioActivity.resetCouvertTotal(activity);
        RelatorioActivity.resetPeopleCount(activity);
        RelatorioActivity.resetDeliveryFeeTotal(activity);
        RelatorioActivity.resetCashTotal(activity);
        RelatorioActivity.resetDebitTotal(activity);
        RelatorioActivity.resetCreditTotal(activity);
        RelatorioActivity.resetPixTotal(activity);
        RelatorioActivity.resetStayHours(activity);
        RelatorioActivity.requireActivity(activity);
        // The per-type sale counts are zeroed as well. The "Contas por tipo" section prints a type
        // only when its count is above zero, so a leftover count would show a type that had no
        // sales in this snapshot.
        RelatorioActivity.resetSaleCount(activity);
        RelatorioActivity.resetTableSaleCount(activity);
        RelatorioActivity.resetCounterSaleCount(activity);
        RelatorioActivity.resetDeliverySaleCount(activity);
        RelatorioActivity.resetDirectSaleCount(activity);
        RelatorioActivity.resetTokenSaleCount(activity);
        // The product list is emptied in place rather than replaced. The products section iterates
        // it after the tab loop and is skipped entirely while the list stays empty.
        RelatorioActivity.getAlcoholTotalValue(activity).clear();
        // A fresh employee list and four new builders replace the old ones, so no text from a
        // previous report survives. From here on, every builder is reached only through the
        // activity's getters.
        RelatorioActivity.setGroupTotals(activity, new ArrayList<EmployeeReportRow>());
        RelatorioActivity.setSummaryBuilder(activity, new StringBuilder());
        RelatorioActivity.setDetailBuilder(activity, new StringBuilder());
        RelatorioActivity.setSheetBuilder(activity, new StringBuilder());
        RelatorioActivity.setFooterBuilder(activity, new StringBuilder());

        // Shown while the snapshot is processed. The dialog is dismissed just before the report
        // dialog opens at the end of this method.
        RelatorioActivity.getProgressDialog(activity).setMessage("Processando...");

        // Header of the on-screen text. The opening date has each "-" turned into "/", date and
        // time are joined by "-", and the opener's name keeps its accents.
        RelatorioActivity.getSheetBuilder(activity).append("\n********* Relatório "
                + " Diário *********")
                .append("\n*  Aberto: ").append(register.getDataAbertura().replace("-", "/")).append("-").append(register.getHoraAbertura()).append(" *")
                .append("\n* Por: ").append(register.getAbertoPor()).append(" *");

        // The parallel header keeps the opening date as stored and joins date and time with ">".
        // It also passes the opener's name through removeAccents, like every name in the
        // accent-stripped stream.
        RelatorioActivity.getFooterBuilder(activity).append("\n******* Relatorio "
                + "Diario *******")
                .append("\n*  Aberto: ").append(register.getDataAbertura()).append(">").append(register.getHoraAbertura()).append(" *")
                .append("\n* Por: ").append(ReceiptPrinter.removeAccents(register.getAbertoPor())).append(" *");

        // A null closing date is read as an open register: both headers say "Caixa aberto" and no
        // closing lines are written. Otherwise the closing date, time and closer's name follow,
        // using the ">" separator in both headers.
        if (register.getDataFechamento() == null) {
            RelatorioActivity.getSheetBuilder(activity).append("\n********** Caixa"
                    + "  aberto **********");
            RelatorioActivity.getFooterBuilder(activity).append("\n********* Caixa aberto *********");
        } else {
            RelatorioActivity.getSheetBuilder(activity)
                    .append("\n* Fechado: ").append(register.getDataFechamento()).append(">").append(register.getHoraFechamento()).append(" *")
                    .append("\n* Por: ").append(register.getFechadoPor()).append(" *");

            RelatorioActivity.getFooterBuilder(activity)
                    .append("\n* Fechado: ").append(register.getDataFechamento()).append(">").append(register.getHoraFechamento()).append(" *")
                    .append("\n* Por: ").append(ReceiptPrinter.removeAccents(register.getFechadoPor())).append(" *");
        }

        // planilha starts at 0, the register-info sheet. linha is the row cursor within the
        // current sheet; each later section resets it to 0 or moves it to a fixed row before
        // writing.
        int planilha = 0;
        int linha = 0;

        // Spreadsheet output is optional. Each spreadsheet call in this method sits under a check
        // of this same checkbox, and all of them reach the SpreadsheetReport created here through
        // getSpreadsheet.
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            // The file name joins the opening date and time with the current clock time. "/" and
            // ":" are swapped for "-", so an opening time of 18:30 appears as "18-30". The
            // trailing HH-mm-ss makes names from runs in different seconds differ.
            String extra = DateFormatter.format("HH-mm-ss", new Date());
            String name = "Relatório diário- ".concat(
                    register.getDataAbertura().replaceAll("/", "-")).concat(" - ")
                    .concat(register.getHoraAbertura().replaceAll(":", "-")).concat(" - ") + extra;

            RelatorioActivity.setSpreadsheet(activity, new SpreadsheetReport(name, activity));
            // The writer is opened once, before any sheet is inserted. It is saved only at the
            // end, by saveAndNotify.
            RelatorioActivity.getSpreadsheet(activity).openWriter();
            // Sheet 0 is a fixed grid: labels in column 0, dates in column 1, times in column 2.
            // Row 1 holds the opening, row 2 the opener.
            RelatorioActivity.getSpreadsheet(activity).insertRow("Caixa", planilha);
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, 0, "Informações do caixa");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, 1, "Aberto");
            RelatorioActivity.getSpreadsheet(activity).addText(1, 1, register.getDataAbertura());
            RelatorioActivity.getSpreadsheet(activity).addText(2, 1, register.getHoraAbertura());
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, 2, "Por");
            RelatorioActivity.getSpreadsheet(activity).addText(1, 2, register.getAbertoPor());

            // Rows 3 and 4 (closing date, time and closer) are filled only for a closed register.
            // For an open register they stay empty.
            if (register.getDataFechamento() != null) {
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, 3, "Fechado");
                RelatorioActivity.getSpreadsheet(activity).addText(1, 3, register.getDataFechamento());
                RelatorioActivity.getSpreadsheet(activity).addText(2, 3, register.getHoraFechamento());
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, 4, "Por");
                RelatorioActivity.getSpreadsheet(activity).addText(1, 4, register.getFechadoPor());
            }

            // Sheet 1 holds one row per tab. Row 0 is its title ("Relatório Diário" plus the
            // opening date and time), and linha moves to row 1 for the column headers.
            RelatorioActivity.getSpreadsheet(activity).insertRow("Relatório diário", ++planilha);
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, 0, "Relatório");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(1, 0, "Diário");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(2, 0, register.getDataAbertura());
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(3, 0, register.getHoraAbertura());
            linha++;
            // Headers are placed with nextColumnIndex, the same call that places each tab's cells
            // later and in the same order, so the nth header sits above the nth value of every
            // row. Adding, removing or moving a header means changing the row code at the same
            // position.
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "ATENDIMENTO");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "CLIENTE");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "DATA ENTRADA");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "HORA ENTRADA");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "DATA SAÍDA");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "HORA SAÍDA");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "PERMANÊNCIA");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "FUNCIONÁRIO ABERTURA");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "FUNCIONÁRIO FECHAMENTO");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "PEDIDO(S)");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "PAGO EM ESPÉCIE");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "PAGO EM DÉBITO");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "PAGO EM CRÉDITO");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "PAGO EM PIX");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "VALOR TOTAL");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "CUSTO");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "DESCONTO");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "VALOR RECEBIDO");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "COMISSÃO");
            // These two headers are gated by the same AppConfig settings as the matching cells in
            // the tab rows. The delivery fee and couvert columns therefore appear together with
            // their data, or not at all.
            if (AppConfig.habilitarDelivery)
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "TAXA DE ENTREGA");
            if (AppConfig.taxaCouvert > 0)
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(RelatorioActivity.nextColumnIndex(activity), linha, "COUVERT");

        }

        // Each child of the snapshot is one tab. For each, the code writes its text block (unless
        // simplified), folds it into the totals, then writes its spreadsheet row, in that order.
        for (DataSnapshot endereco : dataSnapshot.getChildren()) {

            // getValue maps the child record's fields onto a Tab object. Every getter below reads
            // from that object.
            Tab t = endereco.getValue(Tab.class);

            // The simplified option skips only the per-tab text. The totals, the employee list and
            // the spreadsheet row below are still produced, so the summary figures are identical
            // either way.
            if (!RelatorioActivity.getSimplifiedCheck(activity).isChecked()) {

                // The helper opens the tab's block with a separator and the "Atendimento:" label
                // and returns a builder, onto which the tab type is chained. The table number and
                // the remaining lines are then appended to the summary builder directly.
                ReportBuilder.appendHeading(activity, "\n-----------------------------------------", "\nAtendimento: ")
                        .append(t.getTipo());
                // Only tabs whose type equals "Mesa" exactly get the table number. The comparison
                // is case-sensitive, so any other spelling leaves the number out.
                if (t.getTipo().equals("Mesa")) {
                    RelatorioActivity.getSummaryBuilder(activity).append(" ").append(t.getNumeroMesa());
                }
                // The client line is written only when a name is present and not empty. A null or
                // empty name writes nothing.
                if (t.getNomeCliente() != null && !t.getNomeCliente().isEmpty()) {
                    RelatorioActivity.getSummaryBuilder(activity).append("\nCliente: ").append(t.getNomeCliente());
                }
                // Entry and exit are each written time first, then date. The stay duration follows
                // as stored in the tab; it is not computed here.
                RelatorioActivity.getSummaryBuilder(activity).append("\nEntrada: ").append(t.getHoraAbertura()).append(" - ").append(t.getDataAbertura())
                        .append("\nSaida: ").append(t.getHoraFechamento()).append(" - ").append(t.getDataFechamento())
                        .append("\nPermanência: ").append(t.getPermanencia());
                // The same tab block for the accent-stripped stream, with "RS" and labels padded
                // to a common width. Both versions must be changed together to stay in step.
                RelatorioActivity.getDetailBuilder(activity).append("\n--------------------------------")
                        .append("\nAtendimento:    ").append(ReceiptPrinter.removeAccents(t.getTipo()));
                if (t.getTipo().equals("Mesa")) {
                    RelatorioActivity.getDetailBuilder(activity).append(" ").append(t.getNumeroMesa());
                }
                if (t.getNomeCliente() != null && !t.getNomeCliente().isEmpty()) {
                    RelatorioActivity.getDetailBuilder(activity).append("\nCliente: ").append(ReceiptPrinter.removeAccents(t.getNomeCliente()));
                }
                RelatorioActivity.getDetailBuilder(activity).append("\nEntrada:        ").append(t.getHoraAbertura()).append(" - ").append(t.getDataAbertura())
                        .append("\nSaida:          ").append(t.getHoraFechamento()).append(" - ").append(t.getDataFechamento())
                        .append("\nPermanencia:    ").append(t.getPermanencia());

                // The order items go through removeAccents even in the summary stream, while the
                // client name there keeps its accents.
                RelatorioActivity.getSummaryBuilder(activity).append("\nPedido(s): ").append(ReceiptPrinter.removeAccents(t.getItens()));
                // Money uses the activity's Brazilian locale with two decimals and no grouping, so
                // a total of 1234.5 prints as "1234,50".
                RelatorioActivity.getSummaryBuilder(activity).append("\nTotal: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getTotal()));

                RelatorioActivity.getDetailBuilder(activity).append("\nPedido(s): ").append(ReceiptPrinter.removeAccents(t.getItens()));
                RelatorioActivity.getDetailBuilder(activity).append("\nTotal:          RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getTotal()));


                // Discount lines are written only for a positive discount. A zero or negative
                // value is left out of both streams.
                if (t.getDesconto() > 0) {
                    RelatorioActivity.getSummaryBuilder(activity).append("\nDesconto: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getDesconto()));
                    RelatorioActivity.getDetailBuilder(activity).append("\nDesconto:       RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getDesconto()));

                }

                // The received amount is printed for every tab. What follows depends on the type:
                // a tab of type "Delivery" shows its delivery fee, and any other type shows the
                // commission received.
                RelatorioActivity.getSummaryBuilder(activity).append("\nValor recebido: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getValorRecebido()));
                RelatorioActivity.getDetailBuilder(activity).append("\nValor recebido: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getValorRecebido()));
                if (t.getTipo().equals("Delivery")) {
                    RelatorioActivity.getSummaryBuilder(activity).append("\nTaxa entrega: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getTaxaEntrega()));
                    RelatorioActivity.getDetailBuilder(activity).append("\nTaxa entrega:   RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getTaxaEntrega()));

                } else {
                    RelatorioActivity.getSummaryBuilder(activity).append("\nComissão: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getValorRecebidoComissao()));
                    RelatorioActivity.getDetailBuilder(activity).append("\nComissao:       RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getValorRecebidoComissao()));
                }
                // Couvert is printed only when the tab's couvert is positive.
                if (t.getTaxaCouvert() > 0) {
                    RelatorioActivity.getSummaryBuilder(activity).append("\nCouvert: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getTaxaCouvert()));
                    RelatorioActivity.getDetailBuilder(activity).append("\nCouvert:        RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", t.getTaxaCouvert()));

                }
                // The employee lines take one of three forms. With no closing employee, only the
                // opener is listed. When opener and closer have the same name, a single "Func
                // Abe/Fec" line is written. Otherwise opener and closer get separate lines.
                if (t.getFuncionarioFechamento() == null) {
                    RelatorioActivity.getSummaryBuilder(activity).append("\nFuncionário: ").append(t.getFuncionarioAbertura());
                    RelatorioActivity.getDetailBuilder(activity).append("\nFuncionario:    ").append(ReceiptPrinter.removeAccents(t.getFuncionarioAbertura()));
                } else {

                    if (t.getFuncionarioAbertura().equals(t.getFuncionarioFechamento())) {
                        RelatorioActivity.getSummaryBuilder(activity).append("\nFunc Abe/Fec: ").append(t.getFuncionarioAbertura());
                        RelatorioActivity.getDetailBuilder(activity).append("\nFunc Abe/Fec:   ").append(ReceiptPrinter.removeAccents(t.getFuncionarioAbertura()));
                    } else {
                        RelatorioActivity.getSummaryBuilder(activity).append("\nFunc abertura: ").append(t.getFuncionarioAbertura());
                        RelatorioActivity.getSummaryBuilder(activity).append("\nFunc fechamento: ").append(t.getFuncionarioFechamento());

                        RelatorioActivity.getDetailBuilder(activity).append("\nFunc abertura:  ").append(ReceiptPrinter.removeAccents(t.getFuncionarioAbertura()));
                        RelatorioActivity.getDetailBuilder(activity).append("\nFunc fechamento:").append(ReceiptPrinter.removeAccents(t.getFuncionarioFechamento()));
                    }
                }


            }

            // These three calls feed the totals that every later section reads, and they run for
            // each tab whatever the simplified option. addGroupTotal files the tab's commission
            // under the opening employee's id and name.
            RelatorioActivity.parseProductItems(activity, t.getItens());
            RelatorioActivity.accumulateTotals(activity, t);
            RelatorioActivity.addGroupTotal(activity, t.getIdFuncionarioAbertura(), t.getFuncionarioAbertura(), t.getComissao());

            // One spreadsheet row per tab, one row below the previous one. The column index is
            // reset first so each row starts at the same column as the headers.
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha++;
                RelatorioActivity.resetColumnIndex(activity);
                // A table tab shows "Mesa" and its number in one cell, such as "Mesa 7". Any other
                // type shows the type alone.
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha,
                        t.getTipo().equals("Mesa") ? "Mesa " + t.getNumeroMesa() : t.getTipo());
                // The client cell is written at getColumnIndex only when a name exists. The
                // standalone nextColumnIndex call after it runs unconditionally, so every row
                // advances past the CLIENTE column and the later cells stay under their headers.
                if (t.getNomeCliente() != null && !t.getNomeCliente().isEmpty()) {
                    RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.getColumnIndex(activity), linha, t.getNomeCliente());
                }
                RelatorioActivity.nextColumnIndex(activity);
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getDataAbertura());
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getHoraAbertura());
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getDataFechamento());
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getHoraFechamento());
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getPermanencia());
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getFuncionarioAbertura());
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getFuncionarioFechamento());
                RelatorioActivity.getSpreadsheet(activity).addText(RelatorioActivity.nextColumnIndex(activity), linha, t.getItens());
                // The four payment amounts and the money columns after them go in through
                // addNumber, while the identifying fields above use addText.
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getValorRecebidoEmEspecie());
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getValorRecebidoDebito());
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getValorRecebidoCredito());
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getValorRecebidoPIX());
                // The VALOR TOTAL header is filled from getValorCobrado, and VALOR RECEBIDO
                // further on from getValorRecebido, following the header order.
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getValorCobrado());
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getCusto());
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getDesconto());
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getValorRecebido());
                RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getComissao());
                // These two cells are gated by the same AppConfig checks as their headers, which
                // keeps the row as wide as the header line.
                if (AppConfig.habilitarDelivery)
                    RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getTaxaEntrega());
                if (AppConfig.taxaCouvert > 0)
                    RelatorioActivity.getSpreadsheet(activity).addNumber(RelatorioActivity.nextColumnIndex(activity), linha, t.getTaxaCouvert());
            }


        }

        // The products section runs only when the product list has entries. linha is reset to 0
        // before the spreadsheet check, so the new sheet's cursor starts at the top.
        if (RelatorioActivity.getAlcoholTotalValue(activity).size() > 0) {

            linha = 0;

            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                // "Produtos vendidos" becomes the next sheet index. planilha moves only when the
                // sheet is actually inserted.
                planilha++;
                RelatorioActivity.getSpreadsheet(activity).insertRow("Produtos vendidos", planilha);
            }

            RelatorioActivity.getSummaryBuilder(activity).append("\n\n=============================");
            RelatorioActivity.getDetailBuilder(activity).append("\n\n==================================");
            RelatorioActivity.getSummaryBuilder(activity).append("\n====== Produtos vendidos ======");
            RelatorioActivity.getDetailBuilder(activity).append("\n=== Produtos vendidos ===");
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                // addSectionRow writes the section title, and the row it returns replaces linha.
                // The four column headers are written on that returned row.
                linha = Mensagens.addSectionRow(activity, 0, linha, "Relação: Produtos vendidos x Quantidade",
                        linha, 1);
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Produto");
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(1, linha, "Quantidade");
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(2, linha, "Total");
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(3, linha, "Custo total");
            }
            // One block per product, in the list's order.
            for (BillItem prod : RelatorioActivity.getAlcoholTotalValue(activity)) {

                // A product charged by weight shows its unit count in parentheses followed by
                // AppUtils.formatQuantity of its weight and unit type; a count of 3 starts as
                // "(3)". Any other product shows just the count.
                RelatorioActivity.getSummaryBuilder(activity).append("\n\n>> ").append(prod.getNome()).append("\nQuantidade: ").append(prod.isCobrancaPorPeso() ?
                        "(" + prod.getQuantidade() + ")" + AppUtils.formatQuantity(prod.getPeso(), prod.getTipoUnidade()) : prod.getQuantidade())
                        .append("\nTotal: R$ ")
                        .append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", prod.getValorTotal()))
                        .append("\nCusto total: R$ ")
                        .append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", prod.getCustoTotal()));

                RelatorioActivity.getDetailBuilder(activity).append("\n\n>> ").append(ReceiptPrinter.removeAccents(prod.getNome()))
                        .append("\nQuantidade:      ").append(prod.isCobrancaPorPeso() ?
                                "(" + prod.getQuantidade() + ")" + AppUtils.formatQuantity(prod.getPeso(), prod.getTipoUnidade()) : prod.getQuantidade())
                        .append("\nTotal:           RS ")
                        .append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", prod.getValorTotal()))
                        .append("\nCusto total:     RS ")
                        .append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", prod.getCustoTotal()));

                // Each product gets the next sheet row. Name and quantity go in as text, then
                // total and total cost are written by CellFormatter with an "R$ " prefix in
                // columns 2 and 3.
                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addText(0, linha, prod.getNome());
                    // Prefixing "" turns the integer count into a String, so both branches of the
                    // conditional hand addText a String.
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, prod.isCobrancaPorPeso() ?
                            "(" + prod.getQuantidade() + ")" + AppUtils.formatQuantity(prod.getPeso(), prod.getTipoUnidade()) : "" + prod.getQuantidade());
                    CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                            "%.2f", new Object[]{prod.getValorTotal()},
                            new StringBuilder("R$ "), RelatorioActivity.getSpreadsheet(activity), 2, linha);
                    CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                            "%.2f", new Object[]{prod.getCustoTotal()},
                            new StringBuilder("R$ "), RelatorioActivity.getSpreadsheet(activity), 3, linha);

                }
            }
        }

        // The food/drink heading is written every time, even when every count below is zero. With
        // the spreadsheet option on, its sheet is inserted regardless of the counts as well.
        RelatorioActivity.getSummaryBuilder(activity).append("\n\n=============================");
        RelatorioActivity.getDetailBuilder(activity).append("\n\n================================");
        RelatorioActivity.getSummaryBuilder(activity).append("\n>Arrecadação - Comida x Bebida<");
        RelatorioActivity.getDetailBuilder(activity).append("\n>Arrecadacao - Comida x Bebida<");
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            linha = 0;
            planilha++;
            RelatorioActivity.getSpreadsheet(activity)
                    .insertRow("Arrecadação - Comida x Bebida", planilha);
        }

        // The food block appears only for a positive food count. The pizza blocks are nested
        // inside it, so pizza figures appear only when the food count is above zero.
        if (RelatorioActivity.getFoodCount(activity) > 0) {

            // The ReportBuilder and TextAppender calls each open a block with a separator and a
            // label and return a builder. The chained appends finish that block with the count and
            // the collected value.
            ReportBuilder.appendHeading(activity, "\n\n>> Comida", "\nQuantidade: ")
                    .append(RelatorioActivity.getFoodCount(activity))
                    .append("\nValor arrecadado: R$ ")
                    .append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getFoodTotal(activity)));

            TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Comida", "\nQuantidade:       ")
                    .append(RelatorioActivity.getFoodCount(activity))
                    .append("\nValor arrecadado: RS ")
                    .append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getFoodTotal(activity)));

            // The sheet layout repeats for every category: a section row from addSectionRow, then
            // "Quantidade" with the count as text, the next row "Valor arrecadado", and
            // writeFormattedCell putting the amount in column 1. The row writeFormattedCell
            // returns becomes linha, where the next block continues.
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha = Mensagens.addSectionRow(activity, 0, linha, "Comida", linha, 1);
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getFoodCount(activity));
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getFoodTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
            }
            //PIZZAS
            if (RelatorioActivity.getPizzaCount(activity) > 0) {
                // The pizza total block follows the food pattern and is shown only for a positive
                // pizza count. Each size block below sits inside it.
                ReportBuilder.appendHeading(activity, "\n\n>> Pizza", "\nQuantidade: ").append(RelatorioActivity.getPizzaCount(activity))
                        .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getPizzaTotal(activity)));

                TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Pizza", "\nQuantidade:       ").append(RelatorioActivity.getPizzaCount(activity))
                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getPizzaTotal(activity)));
                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha = Mensagens.addSectionRow(activity, 0, linha, "Pizza", linha, 1);
                    RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getPizzaCount(activity));
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                    linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                            new Object[]{RelatorioActivity.getPizzaTotal(activity)}, new StringBuilder("R$ "),
                            RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                }
                //PIZZAS MINI
                if (RelatorioActivity.getMiniPizzaCount(activity) > 0) {
                    // Mini size. Like every size block, it needs both a positive pizza count and a
                    // positive count for its own size.
                    ReportBuilder.appendHeading(activity, "\n\n>> Pizza mini", "\nQuantidade: ").append(RelatorioActivity.getMiniPizzaCount(activity))
                            .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getMiniPizzaTotal(activity)));

                    TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Pizza mini", "\nQuantidade:       ").append(RelatorioActivity.getMiniPizzaCount(activity))
                            .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getMiniPizzaTotal(activity)));
                    if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                        linha = Mensagens.addSectionRow(activity, 0, linha, "Pizza mini", linha, 1);
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                        RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getMiniPizzaCount(activity));
                        linha++;
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                        linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                                new Object[]{RelatorioActivity.getMiniPizzaTotal(activity)}, new StringBuilder("R$ "),
                                RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                    }
                }
                //PIZZAS PEQUENA
                if (RelatorioActivity.getSmallPizzaCount(activity) > 0) {
                    // Small size, with its own count and value getters. Its sheet section
                    // continues from the row the previous block returned.
                    ReportBuilder.appendHeading(activity, "\n\n>> Pizza pequena", "\nQuantidade: ").append(RelatorioActivity.getSmallPizzaCount(activity))
                            .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getSmallPizzaTotal(activity)));

                    TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Pizza pequena", "\nQuantidade:       ").append(RelatorioActivity.getSmallPizzaCount(activity))
                            .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getSmallPizzaTotal(activity)));
                    if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                        linha = Mensagens.addSectionRow(activity, 0, linha, "Pizza pequena", linha, 1);
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                        RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getSmallPizzaCount(activity));
                        linha++;
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                        linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                                new Object[]{RelatorioActivity.getSmallPizzaTotal(activity)}, new StringBuilder("R$ "),
                                RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                    }
                }
                //PIZZAS MÉDIA
                if (RelatorioActivity.getMediumPizzaCount(activity) > 0) {
                    // The accent-stripped label reads "Pizza media", while the summary heading and
                    // the sheet section use "Pizza média".
                    ReportBuilder.appendHeading(activity, "\n\n>> Pizza média", "\nQuantidade: ").append(RelatorioActivity.getMediumPizzaCount(activity))
                            .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getMediumPizzaTotal(activity)));

                    TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Pizza media", "\nQuantidade:       ").append(RelatorioActivity.getMediumPizzaCount(activity))
                            .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getMediumPizzaTotal(activity)));
                    if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                        linha = Mensagens.addSectionRow(activity, 0, linha, "Pizza média", linha, 1);
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                        RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getMediumPizzaCount(activity));
                        linha++;
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                        linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                                new Object[]{RelatorioActivity.getMediumPizzaTotal(activity)}, new StringBuilder("R$ "),
                                RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                    }
                }
                //PIZZAS GRANDE
                if (RelatorioActivity.getLargePizzaCount(activity) > 0) {
                    // Large size. It is written only when its own count is positive, whatever the
                    // counts of the other sizes.
                    ReportBuilder.appendHeading(activity, "\n\n>> Pizza grande", "\nQuantidade: ").append(RelatorioActivity.getLargePizzaCount(activity))
                            .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getLargePizzaTotal(activity)));

                    TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Pizza grande", "\nQuantidade:       ").append(RelatorioActivity.getLargePizzaCount(activity))
                            .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getLargePizzaTotal(activity)));
                    if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                        linha = Mensagens.addSectionRow(activity, 0, linha, "Pizza grande", linha, 1);
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                        RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getLargePizzaCount(activity));
                        linha++;
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                        linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                                new Object[]{RelatorioActivity.getLargePizzaTotal(activity)}, new StringBuilder("R$ "),
                                RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                    }
                }
                //PIZZAS FAMILIA
                if (RelatorioActivity.getFamilyPizzaCount(activity) > 0) {
                    // Family size. The accent-stripped label drops the accent ("Pizza familia"),
                    // while the sheet keeps "Pizza família".
                    ReportBuilder.appendHeading(activity, "\n\n>> Pizza família", "\nQuantidade: ").append(RelatorioActivity.getFamilyPizzaCount(activity))
                            .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getFamilyPizzaTotal(activity)));

                    TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Pizza familia", "\nQuantidade:       ")
                            .append(RelatorioActivity.getFamilyPizzaCount(activity))
                            .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getFamilyPizzaTotal(activity)));
                    if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                        linha = Mensagens.addSectionRow(activity, 0, linha, "Pizza família", linha, 1);
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                        RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getFamilyPizzaCount(activity));
                        linha++;
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                        linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                                new Object[]{RelatorioActivity.getFamilyPizzaTotal(activity)}, new StringBuilder("R$ "),
                                RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                    }
                }
                //PIZZAS GIGANTE
                if (RelatorioActivity.getGiantPizzaCount(activity) > 0) {
                    // Giant size, the last block nested in the pizza check. After it, control
                    // leaves both the pizza and the food checks.
                    ReportBuilder.appendHeading(activity, "\n\n>> Pizza gigante", "\nQuantidade: ").append(RelatorioActivity.getGiantPizzaCount(activity))
                            .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getGiantPizzaTotal(activity)));

                    TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Pizza gigante", "\nQuantidade:       ").append(RelatorioActivity.getGiantPizzaCount(activity))
                            .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getGiantPizzaTotal(activity)));
                    if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                        linha = Mensagens.addSectionRow(activity, 0, linha, "Pizza gigante", linha, 1);
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                        RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getGiantPizzaCount(activity));
                        linha++;
                        RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                        linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                                new Object[]{RelatorioActivity.getGiantPizzaTotal(activity)}, new StringBuilder("R$ "),
                                RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                    }
                }
            }
        }

        // The drink section sits outside the food check, so drinks are reported even with no food.
        // The alcoholic block is nested inside it and shows only when the drink count is positive.
        if (RelatorioActivity.getDrinkCount(activity) > 0) {

            ReportBuilder.appendHeading(activity, "\n\n>> Total bebida", "\nQuantidade: ").append(RelatorioActivity.getDrinkCount(activity))
                    .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDrinkTotal(activity)));

            TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Total bebida", "\nQuantidade:       ").append(RelatorioActivity.getDrinkCount(activity))
                    .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDrinkTotal(activity)));
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha = Mensagens.addSectionRow(activity, 0, linha, "Total bebida", linha, 1);
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getDrinkCount(activity));
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getDrinkTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
            }
            // The alcoholic block takes its count from getDrinkAlcoholCount and its value from
            // getAlcoholTotal.
            if (RelatorioActivity.getDrinkAlcoholCount(activity) > 0) {

                ReportBuilder.appendHeading(activity, "\n\n>> Bebida alcoólica", "\nQuantidade: ").append(RelatorioActivity.getDrinkAlcoholCount(activity))
                        .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getAlcoholTotal(activity)));

                TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Bebida alcoolica", "\nQuantidade:       ").append(RelatorioActivity.getDrinkAlcoholCount(activity))
                        .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getAlcoholTotal(activity)));
                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha = Mensagens.addSectionRow(activity, 0, linha, "Bebida alcoólica", linha, 1);
                    RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getDrinkAlcoholCount(activity));
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                    linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                            new Object[]{RelatorioActivity.getAlcoholTotal(activity)}, new StringBuilder("R$ "),
                            RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
                }
            }
        }
        //OUTROS
        if (RelatorioActivity.getOtherCount(activity) > 0) {
            // The "Outros" block does not depend on the food or drink checks. It is written
            // whenever its own count is positive.
            ReportBuilder.appendHeading(activity, "\n\n>> Outros", "\nQuantidade: ").append(RelatorioActivity.getOtherCount(activity))
                    .append("\nValor arrecadado: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getOtherTotal(activity)));

            TextAppender.appendEntry(activity, "\n-----------------------------", "\n\n>> Outros", "\nQuantidade:       ").append(RelatorioActivity.getOtherCount(activity))
                    .append("\nValor arrecadado: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getOtherTotal(activity)));
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha = Mensagens.addSectionRow(activity, 0, linha, "Outros", linha, 1);
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Quantidade");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getOtherCount(activity));
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor arrecadado");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getOtherTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
            }
        }

        // The expense sum is kept in this method, not on the activity. With no day records it
        // stays 0, so later subtractions have no effect and the expense total lines are skipped.
        double totalDespesas = 0;

        // The expense heading and list are written only when the day has at least one expense
        // record.
        if (RelatorioActivity.getDayRecords(activity).size() > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n=============================");
            RelatorioActivity.getDetailBuilder(activity).append("\n================================");
            RelatorioActivity.getSummaryBuilder(activity).append("\n              << Despesas >>");
            RelatorioActivity.getDetailBuilder(activity).append("\n              << Despesas >>");

            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                if (RelatorioActivity.getDayRecords(activity).size() > 0) {
                    // "Despesas" sheet: title on row 0, headers on row 2 (row 1 stays empty), and
                    // the first record on row 3, because linha is incremented before each record.
                    planilha++;
                    RelatorioActivity.getSpreadsheet(activity).insertRow("Despesas", planilha);

                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, 0, "Despesas");
                    linha = 2;
                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "DESCRIÇÃO");
                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(1, linha, "DATA");
                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(2, linha, "VALOR");
                }
            }

            // Each record prints its description, its date with "-" turned into "/", and its
            // value. The loop adds each value to totalDespesas whether or not the spreadsheet
            // option is on.
            for (ExpenseRecord item : RelatorioActivity.getDayRecords(activity)) {

                RelatorioActivity.getSummaryBuilder(activity).append("\n > ").append(item.getDescricao()).append("\n > ").append(item.getData().replace("-", "/"))
                        .append("\n > R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", item.getValor()));
                RelatorioActivity.getDetailBuilder(activity).append("\n > ").append(ReceiptPrinter.removeAccents(item.getDescricao())).append("\n > ").append(ReceiptPrinter.removeAccents(item.getData().replace("-", "/")))
                        .append("\n > RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", item.getValor()));
                RelatorioActivity.getSummaryBuilder(activity).append("\n---------------------------------------");
                RelatorioActivity.getDetailBuilder(activity).append("\n--------------------------------");

                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addText(0, linha, item.getDescricao());
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, item.getData().replace("-", "/"));
                    CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                            "%.2f", new Object[]{item.getValor()}, new StringBuilder("R$ "),
                            RelatorioActivity.getSpreadsheet(activity), 2, linha);
                }

                // For example, records of 30.00 and 20.50 leave totalDespesas at 50.50, which the
                // cash and profit figures later subtract.
                totalDespesas += item.getValor();

            }
            // The sheet's total row sits directly under the last record, with the amount in the
            // same column 2 as the values.
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "TOTAL DESPESAS (R$)");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{totalDespesas}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
        }

        // This section opens only when debit, credit or PIX is positive. Cash alone does not open
        // it, but once the section is open, cash is listed whenever it is positive.
        if (RelatorioActivity.getDebitTotal(activity) > 0.0 || RelatorioActivity.getCreditTotal(activity) > 0.0 || RelatorioActivity.getPixTotal(activity) > 0.0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n=============================");
            RelatorioActivity.getDetailBuilder(activity).append("\n================================");

            RelatorioActivity.getSummaryBuilder(activity).append("\n        << Valor recebido >>");
            RelatorioActivity.getDetailBuilder(activity).append("\n     << Valor recebido >>");

            linha = 0;
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                // "Valor recebido" sheet: headers on row 0, then one row per positive payment
                // method.
                planilha++;
                RelatorioActivity.getSpreadsheet(activity).insertRow("Valor recebido", planilha);
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Valor recebido");
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(1, linha, "R$");
            }
            if (RelatorioActivity.getCashTotal(activity) > 0.00) {

                RelatorioActivity.getSummaryBuilder(activity).append("\nEm espécie: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCashTotal(activity)));
                RelatorioActivity.getDetailBuilder(activity).append("\nEm especie: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCashTotal(activity)));

                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Em espécie");
                    // These amounts go in as locale-formatted text through addText rather than
                    // through CellFormatter, so the cells carry no "R$" prefix.
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCashTotal(activity)));
                }
            }
            if (RelatorioActivity.getDebitTotal(activity) > 0.00) {
                RelatorioActivity.getSummaryBuilder(activity).append("\nDébito: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDebitTotal(activity)));
                RelatorioActivity.getDetailBuilder(activity).append("\nDebito: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDebitTotal(activity)));

                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Débito");
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDebitTotal(activity)));
                }
            }
            if (RelatorioActivity.getCreditTotal(activity) > 0.00) {

                RelatorioActivity.getSummaryBuilder(activity).append("\nCrédito: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCreditTotal(activity)));
                RelatorioActivity.getDetailBuilder(activity).append("\nCredito: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCreditTotal(activity)));

                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Crédito");
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCreditTotal(activity)));
                }
            }
            if (RelatorioActivity.getPixTotal(activity) > 0.00) {
                RelatorioActivity.getSummaryBuilder(activity).append("\nPIX: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getPixTotal(activity)));
                RelatorioActivity.getDetailBuilder(activity).append("\nPIX: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getPixTotal(activity)));

                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "PIX");
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getPixTotal(activity)));
                }
            }
        }

        // The employee section needs more than one group. With a single employee, no per-employee
        // breakdown is printed and no sheet is made.
        if (RelatorioActivity.getGroupTotals(activity).size() > 1) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\n=============================");
            RelatorioActivity.getDetailBuilder(activity).append("\n\n================================");

            RelatorioActivity.getSummaryBuilder(activity).append("\n           << Funcionários >>");
            RelatorioActivity.getDetailBuilder(activity).append("\n       << Funcionarios >>");

            linha = 0;
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                // "Funcionários" sheet: title on row 0, column headers on row 1, then one row per
                // employee.
                planilha++;
                RelatorioActivity.getSpreadsheet(activity).insertRow("Funcionários", planilha);
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Funcionários");
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, ++linha, "NOME");
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(1, linha, "QTD CONTAS");
                RelatorioActivity.getSpreadsheet(activity).addFormattedText(2, linha, "COMISSÃO");
            }
            // Each group prints its name, its number of accounts and its commission, with the name
            // stripped of accents in the second stream.
            for (EmployeeReportRow employeeGroup : RelatorioActivity.getGroupTotals(activity)) {
                RelatorioActivity.getSummaryBuilder(activity).append("\n\n  >> ").append(employeeGroup.getName())
                        .append("\nQtd contas: ").append(employeeGroup.getAccountCount())
                        .append("\nComissão: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", employeeGroup.getCommission()));

                RelatorioActivity.getDetailBuilder(activity).append("\n\n  >> ").append(ReceiptPrinter.removeAccents(employeeGroup.getName()))
                        .append("\nQtd contas: ").append(employeeGroup.getAccountCount())
                        .append("\nComissao:     RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", employeeGroup.getCommission()));

                if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                    linha++;
                    RelatorioActivity.getSpreadsheet(activity).addText(0, linha, employeeGroup.getName());
                    RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + employeeGroup.getAccountCount());
                    RelatorioActivity.getSpreadsheet(activity).addText(2, linha, String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", employeeGroup.getCommission()));
                }

            }

        }
        // The stay heading is written unconditionally. The buckets below add lines only when their
        // counts are positive.
        RelatorioActivity.getSummaryBuilder(activity).append("\n\n=============================").append("\n>Mesa/Balc: Conta x Permanência<");
        RelatorioActivity.getDetailBuilder(activity).append("\n\n================================").append("\n>Mesa/Balc: Conta x Permanencia<");

        // Each stay bucket prints its count and its summed value only when the count is positive.
        // The labels are the fixed texts written here, one per pair of accessors.
        if (RelatorioActivity.getStayUnder30MinCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nAté 30 minutos: ").append(RelatorioActivity.getStayUnder30MinCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayUnder30MinTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nAte 30 minutos: ").append(RelatorioActivity.getStayUnder30MinCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayUnder30MinTotal(activity)));
        }
        if (RelatorioActivity.getStay30To60MinCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nAté 1 hora: ").append(RelatorioActivity.getStay30To60MinCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStay30To60MinTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nAte 1 hora: ").append(RelatorioActivity.getStay30To60MinCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStay30To60MinTotal(activity)));
        }
        if (RelatorioActivity.getStayOver1hCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nAté 2 horas: ").append(RelatorioActivity.getStayOver1hCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver1hTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nAte 2 horas: ").append(RelatorioActivity.getStayOver1hCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver1hTotal(activity)));

        }
        if (RelatorioActivity.getStayOver2hCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nAté 3 horas: ").append(RelatorioActivity.getStayOver2hCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver2hTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nAte 3 horas: ").append(RelatorioActivity.getStayOver2hCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver2hTotal(activity)));

        }
        if (RelatorioActivity.getStayOver3hCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nAté 4 horas: ").append(RelatorioActivity.getStayOver3hCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver3hTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nAte 4 horas: ").append(RelatorioActivity.getStayOver3hCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver3hTotal(activity)));

        }
        if (RelatorioActivity.getStayOver4hCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nAté 5 horas: ").append(RelatorioActivity.getStayOver4hCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver4hTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nAte 5 horas: ").append(RelatorioActivity.getStayOver4hCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver4hTotal(activity)));

        }
        if (RelatorioActivity.getStayOver5hCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nAté 6 horas: ").append(RelatorioActivity.getStayOver5hCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver5hTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nAte 6 horas: ").append(RelatorioActivity.getStayOver5hCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver5hTotal(activity)));

        }
        // The last bucket, labeled "Mais de 6 horas", with its own count and total.
        if (RelatorioActivity.getStayOver6hCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nMais de 6 horas: ").append(RelatorioActivity.getStayOver6hCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\n> Valor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver6hTotal(activity)));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nMais de 6 horas: ").append(RelatorioActivity.getStayOver6hCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\n> Valor: RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getStayOver6hTotal(activity)));

        }

        // The stay sheet is created whenever the spreadsheet option is on, with one row per
        // non-empty bucket under three headers. With no tabs it holds only the headers.
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            linha = 0;
            planilha++;
            RelatorioActivity.getSpreadsheet(activity).insertRow("Mesa-Balcão - Conta x Permanência", planilha);
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Permanência");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(1, linha, "Contas");
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(2, linha, "Valor (R$)");
            if (RelatorioActivity.getStayUnder30MinCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Até 30 minutos");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStayUnder30MinCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStayUnder30MinTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
            if (RelatorioActivity.getStay30To60MinCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Até 1 hora");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStay30To60MinCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStay30To60MinTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
            if (RelatorioActivity.getStayOver1hCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Até 2 horas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStayOver1hCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStayOver1hTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
            if (RelatorioActivity.getStayOver2hCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Até 3 horas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStayOver2hCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStayOver2hTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
            if (RelatorioActivity.getStayOver3hCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Até 4 horas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStayOver3hCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStayOver3hTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
            if (RelatorioActivity.getStayOver4hCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Até 5 horas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStayOver4hCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStayOver4hTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
            if (RelatorioActivity.getStayOver5hCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Até 6 horas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStayOver5hCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStayOver5hTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
            if (RelatorioActivity.getStayOver6hCount(activity) > 0) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Mais de 6 horas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getStayOver6hCount(activity));
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getStayOver6hTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 2, linha);
            }
        }
        // The per-type totals land on the same stay sheet. linha += 2 leaves one empty row under
        // the last bucket before the "Contas por tipo" title.
        RelatorioActivity.getSummaryBuilder(activity).append("\n\n=============================").append("\n>>> Contas por tipo <<<");
        RelatorioActivity.getDetailBuilder(activity).append("\n\n=============================").append("\n>>> Contas por tipo <<<");
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            linha += 2;
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Contas por tipo");
        }
        // Each type block prints the count, the value, and a ticket médio that Average.average
        // computes from the type's count and total. A type with zero count is skipped, so
        // Average.average never receives a zero count here.
        if (RelatorioActivity.getTableSaleCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nQtd contas mesa: ").append(RelatorioActivity.getTableSaleCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\nValor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getTableTotal(activity)));
            RelatorioActivity.getSummaryBuilder(activity).append("\nTicket médio: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getTableSaleCount(activity), RelatorioActivity.getTableSaleCount(activity), RelatorioActivity.getTableTotal(activity), RelatorioActivity.getTableSaleCount(activity))));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nQtd contas mesa: ").append(RelatorioActivity.getTableSaleCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\nValor:           RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getTableTotal(activity)));
            RelatorioActivity.getDetailBuilder(activity).append("\nTicket medio:    RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getTableSaleCount(activity), RelatorioActivity.getTableSaleCount(activity), RelatorioActivity.getTableTotal(activity), RelatorioActivity.getTableSaleCount(activity))));

            // Sheet rows: the count, then "Valor" written through writeFormattedCell, whose
            // returned row is where "Ticket médio" goes.
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Qtd contas mesa");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getTableSaleCount(activity));

                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getTableTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);

                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Ticket médio");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{Average.average(RelatorioActivity.getTableSaleCount(activity), RelatorioActivity.getTableSaleCount(activity), RelatorioActivity.getTableTotal(activity), RelatorioActivity.getTableSaleCount(activity))}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
        }
        // The counter block. In the sheet, linha += 2 leaves an empty row after the block above.
        if (RelatorioActivity.getCounterSaleCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nQtd contas balcão: ").append(RelatorioActivity.getCounterSaleCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\nValor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCounterTotal(activity)));
            RelatorioActivity.getSummaryBuilder(activity).append("\nTicket médio: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getCounterSaleCount(activity), RelatorioActivity.getCounterSaleCount(activity), RelatorioActivity.getCounterTotal(activity), RelatorioActivity.getCounterSaleCount(activity))));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nQtd contas balcao: ").append(RelatorioActivity.getCounterSaleCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\nValor:             RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCounterTotal(activity)));
            RelatorioActivity.getDetailBuilder(activity).append("\nTicket medio:      RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getCounterSaleCount(activity), RelatorioActivity.getCounterSaleCount(activity), RelatorioActivity.getCounterTotal(activity), RelatorioActivity.getCounterSaleCount(activity))));

            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha += 2;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Qtd contas balcão");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getCounterSaleCount(activity));

                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getCounterTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);

                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Ticket medio");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{Average.average(RelatorioActivity.getCounterSaleCount(activity), RelatorioActivity.getCounterSaleCount(activity), RelatorioActivity.getCounterTotal(activity), RelatorioActivity.getCounterSaleCount(activity))}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);

            }
        }
        // Direct sales use the same three lines and the same sheet pattern, starting two rows
        // down.
        if (RelatorioActivity.getDirectSaleCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nQtd vendas diretas: ").append(RelatorioActivity.getDirectSaleCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\nValor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDirectTotal(activity)));
            RelatorioActivity.getSummaryBuilder(activity).append("\nTicket médio: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getDirectSaleCount(activity), RelatorioActivity.getDirectSaleCount(activity), RelatorioActivity.getDirectTotal(activity), RelatorioActivity.getDirectSaleCount(activity))));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nQtd vendas diretas: ").append(RelatorioActivity.getDirectSaleCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\nValor:             RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDirectTotal(activity)));
            RelatorioActivity.getDetailBuilder(activity).append("\nTicket medio:      RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getDirectSaleCount(activity), RelatorioActivity.getDirectSaleCount(activity), RelatorioActivity.getDirectTotal(activity), RelatorioActivity.getDirectSaleCount(activity))));

            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha += 2;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Qtd vendas diretas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getDirectSaleCount(activity));

                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getDirectTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);

                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Ticket medio");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{Average.average(RelatorioActivity.getDirectSaleCount(activity), RelatorioActivity.getDirectSaleCount(activity), RelatorioActivity.getDirectTotal(activity), RelatorioActivity.getDirectSaleCount(activity))}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
        }
        // Token ("fichas") sales follow the same pattern, starting two rows below the previous
        // block.
        if (RelatorioActivity.getTokenSaleCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nQtd vendas fichas: ").append(RelatorioActivity.getTokenSaleCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\nValor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getTokenTotal(activity)));
            RelatorioActivity.getSummaryBuilder(activity).append("\nTicket médio: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getTokenSaleCount(activity), RelatorioActivity.getTokenSaleCount(activity), RelatorioActivity.getTokenTotal(activity), RelatorioActivity.getTokenSaleCount(activity))));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nQtd vendas fichas: ").append(RelatorioActivity.getTokenSaleCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\nValor:             RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getTokenTotal(activity)));
            RelatorioActivity.getDetailBuilder(activity).append("\nTicket medio:      RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getTokenSaleCount(activity), RelatorioActivity.getTokenSaleCount(activity), RelatorioActivity.getTokenTotal(activity), RelatorioActivity.getTokenSaleCount(activity))));

            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha += 2;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Qtd vendas fichas");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getTokenSaleCount(activity));

                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getTokenTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);

                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Ticket medio");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{Average.average(RelatorioActivity.getTokenSaleCount(activity), RelatorioActivity.getTokenSaleCount(activity), RelatorioActivity.getTokenTotal(activity), RelatorioActivity.getTokenSaleCount(activity))}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
        }
        // The delivery block. In the sheet it moves down only one row, so it follows the previous
        // block without an empty row.
        if (RelatorioActivity.getDeliverySaleCount(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\n\nQtd contas delivery: ").append(RelatorioActivity.getDeliverySaleCount(activity));
            RelatorioActivity.getSummaryBuilder(activity).append("\nValor: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDeliveryTotal(activity)));
            RelatorioActivity.getSummaryBuilder(activity).append("\nTicket médio: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getDeliverySaleCount(activity), RelatorioActivity.getDeliverySaleCount(activity), RelatorioActivity.getDeliveryTotal(activity), RelatorioActivity.getDeliverySaleCount(activity))));

            RelatorioActivity.getDetailBuilder(activity).append("\n\nQtd contas delivery: ").append(RelatorioActivity.getDeliverySaleCount(activity));
            RelatorioActivity.getDetailBuilder(activity).append("\nValor:               RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDeliveryTotal(activity)));
            RelatorioActivity.getDetailBuilder(activity).append("\nTicket medio:        RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", Average.average(RelatorioActivity.getDeliverySaleCount(activity), RelatorioActivity.getDeliverySaleCount(activity), RelatorioActivity.getDeliveryTotal(activity), RelatorioActivity.getDeliverySaleCount(activity))));

            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Qtd contas delivery");
                RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getDeliverySaleCount(activity));

                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Valor");
                linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                        new Object[]{RelatorioActivity.getDeliveryTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);

                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Ticket médio");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{Average.average(RelatorioActivity.getDeliverySaleCount(activity), RelatorioActivity.getDeliverySaleCount(activity), RelatorioActivity.getDeliveryTotal(activity), RelatorioActivity.getDeliverySaleCount(activity))}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
        }

        // Start of the summary stream's closing block: the number of registered accounts and the
        // number of people served.
        RelatorioActivity.getSummaryBuilder(activity).append("\n\n=============================").append("\n\n        ### Resumo ###").append("\nQtd contas registradas: ")
                .append(RelatorioActivity.getSaleCount(activity))
                .append("\nQtd pessoas atendidas: ").append(RelatorioActivity.getPeopleCount(activity));

        // The "Resumo" sheet is the last one inserted. Row 0 is its title, and the counts go on
        // rows 1 and 2.
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            linha = 0;
            planilha++;
            RelatorioActivity.getSpreadsheet(activity).insertRow("Resumo", planilha);
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Resumo");
            RelatorioActivity.getSpreadsheet(activity).addText(0, ++linha, "Contas registradas");
            RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getSaleCount(activity));
            RelatorioActivity.getSpreadsheet(activity).addText(0, ++linha, "Qtd pessoas atendidas");
            RelatorioActivity.getSpreadsheet(activity).addText(1, linha, "" + RelatorioActivity.getPeopleCount(activity));
        }
        // The total is discount plus received. For example, 25.00 in discounts and 500.00 received
        // give 525.00.
        RelatorioActivity.getSummaryBuilder(activity).append("\nTotal: R$ ");
        // Writes the locale-formatted value into the summary builder; the last argument is the
        // text placed after it, here a separator line.
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getDiscountTotal(activity) + RelatorioActivity.getReceivedTotal(activity)}, RelatorioActivity.getSummaryBuilder(activity), "\n-----------------");
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            linha++;
            RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Total");
            CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                    "%.2f", new Object[]{RelatorioActivity.getDiscountTotal(activity) + RelatorioActivity.getReceivedTotal(activity)}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha);
        }

        // The discount total appears only when it is positive, in both the text and the sheet.
        if (RelatorioActivity.getDiscountTotal(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\nTotal em desconto: R$ ");
            Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getDiscountTotal(activity)},
                    RelatorioActivity.getSummaryBuilder(activity), "\n-----------------");
            if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
                linha++;
                RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Total em desconto");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getDiscountTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
        }
        // The received total is written unconditionally. It is the base from which the cash and
        // profit figures are computed below.
        RelatorioActivity.getSummaryBuilder(activity).append("\nTotal arrecadado: R$ ");
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getReceivedTotal(activity)},
                RelatorioActivity.getSummaryBuilder(activity), "\n-----------------");
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            linha++;
            RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Total arrecadado");
            CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                    "%.2f", new Object[]{RelatorioActivity.getReceivedTotal(activity)}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha);
        }
        // The opening cash amount comes from the register, not from the snapshot.
        RelatorioActivity.getSummaryBuilder(activity).append("\nAbertura caixa: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", register.getValorInicial()));
        RelatorioActivity.getSummaryBuilder(activity).append("\nTotal em espécie: R$ ");
        // These calls are chained: the text passed last to each call is the label that the next
        // value completes. The PIX value is appended on its own because no label follows it.
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getCashTotal(activity)}, RelatorioActivity.getSummaryBuilder(activity),
                "\nTotal em débito: R$ ");
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getDebitTotal(activity)}, RelatorioActivity.getSummaryBuilder(activity),
                "\nTotal em crédito: R$ ");
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getCreditTotal(activity)}, RelatorioActivity.getSummaryBuilder(activity),
                "\nTotal em PIX: R$ ");
        RelatorioActivity.getSummaryBuilder(activity).append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getPixTotal(activity)));
        // The sheet rows for opening cash, cash, debit and credit each continue from the row
        // writeFormattedCell returns. The PIX row then uses CellFormatter.writeCell at that
        // returned row.
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            linha++;
            RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Abertura de caixa");
            linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                    new Object[]{register.getValorInicial()}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
            RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Total em espécie");
            linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                    new Object[]{RelatorioActivity.getCashTotal(activity)}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
            RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Total em débito");
            linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                    new Object[]{RelatorioActivity.getDebitTotal(activity)}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
            RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Total em crédito");
            linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                    new Object[]{RelatorioActivity.getCreditTotal(activity)}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 1);
            RelatorioActivity.getSpreadsheet(activity).addText(0, linha, "Total em PIX");
            CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                    "%.2f", new Object[]{RelatorioActivity.getPixTotal(activity)}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha);
        }
        // Commission, couvert, delivery fee, expenses and product cost each get a line only when
        // positive.
        if (RelatorioActivity.getCommissionTotal(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\nTotal em comissão: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCommissionTotal(activity)));
        }
        if (RelatorioActivity.getCouvertTotal(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\nTotal em couvert: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCouvertTotal(activity)));
        }
        if (RelatorioActivity.getDeliveryFeeTotal(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\nTotal em taxa entrega: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDeliveryFeeTotal(activity)));
        }
        if (totalDespesas > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\nTotal em despesas: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", totalDespesas));
        }
        if (RelatorioActivity.getCostTotal(activity) > 0) {
            RelatorioActivity.getSummaryBuilder(activity).append("\nTotal custo produtos: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCostTotal(activity)));
        }

        // Cash in the drawer is the opening amount plus received, minus expenses, debit, credit
        // and PIX. With 100 opening, 500 received, 50 expenses, 150 debit, 100 credit and 80 PIX,
        // it comes to 100 + (500 − 50 − 150 − 100 − 80) = 220.
        ReportBuilder.appendHeading(activity, "\n-----------------", "\nTotal caixa em espécie: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                register.getValorInicial() + (RelatorioActivity.getReceivedTotal(activity) - totalDespesas - RelatorioActivity.getDebitTotal(activity) - RelatorioActivity.getCreditTotal(activity) - RelatorioActivity.getPixTotal(activity))));
        // Net profit is received minus expenses, product cost, couvert, commission and delivery
        // fee. For example, 500 − 50 − 120 − 20 − 30 − 10 = 270.
        ReportBuilder.appendHeading(activity, "\n-----------------", "\nLucro líquido: R$ ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                RelatorioActivity.getReceivedTotal(activity) - totalDespesas - RelatorioActivity.getCostTotal(activity) - RelatorioActivity.getCouvertTotal(activity)
                        - RelatorioActivity.getCommissionTotal(activity) - RelatorioActivity.getDeliveryFeeTotal(activity)));

        RelatorioActivity.getSummaryBuilder(activity).append("\n\n=============================");

        // The same optional totals go on the Resumo sheet. Each takes the next row through
        // ++linha, so rows for zero totals are not left empty.
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            if (RelatorioActivity.getCommissionTotal(activity) > 0) {
                RelatorioActivity.getSpreadsheet(activity).addText(0, ++linha, "Total comissão");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getCommissionTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
            if (RelatorioActivity.getCouvertTotal(activity) > 0) {
                RelatorioActivity.getSpreadsheet(activity).addText(0, ++linha, "Total couvert");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getCouvertTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
            if (RelatorioActivity.getDeliveryFeeTotal(activity) > 0) {
                RelatorioActivity.getSpreadsheet(activity).addText(0, ++linha, "Total taxa entrega");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getDeliveryFeeTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
            if (totalDespesas > 0) {
                RelatorioActivity.getSpreadsheet(activity).addText(0, ++linha, "Total despesas");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{totalDespesas}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
            if (RelatorioActivity.getCostTotal(activity) > 0) {
                RelatorioActivity.getSpreadsheet(activity).addText(0, ++linha, "Total custo produtos");
                CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                        "%.2f", new Object[]{RelatorioActivity.getCostTotal(activity)}, new StringBuilder("R$ "),
                        RelatorioActivity.getSpreadsheet(activity), 1, linha);
            }
            // linha += 2 inside the call leaves one empty row before the cash-in-drawer line.
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha += 2, "Total em caixa - em espécie");
            // Same cash formula as the text. The row this call returns is where the net profit
            // label goes.
            linha = PlatformLookupAdapter.writeFormattedCell(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                    new Object[]{register.getValorInicial() + (RelatorioActivity.getReceivedTotal(activity)
                            - totalDespesas - RelatorioActivity.getDebitTotal(activity)
                            - RelatorioActivity.getCreditTotal(activity)
                            - RelatorioActivity.getPixTotal(activity))}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha, linha, 2);
            // The profit cell uses the same terms as the text figure, written by CellFormatter at
            // the returned row.
            RelatorioActivity.getSpreadsheet(activity).addFormattedText(0, linha, "Lucro Líquido");

            CellFormatter.writeCell(RelatorioActivity.getBrazilLocale(activity),
                    "%.2f", new Object[]{RelatorioActivity.getReceivedTotal(activity)
                            - totalDespesas - RelatorioActivity.getCostTotal(activity)
                            - RelatorioActivity.getCouvertTotal(activity)
                            - RelatorioActivity.getCommissionTotal(activity)
                            - RelatorioActivity.getDeliveryFeeTotal(activity)}, new StringBuilder("R$ "),
                    RelatorioActivity.getSpreadsheet(activity), 1, linha);
        }

        // The accent-stripped stream's closing block opens with a separator and the same two
        // counts as the summary.
        TextAppender.appendEntry(activity, "\n================================", "\n\n         ### Resumo ###",
                "\nQtd contas registradas: ")
                .append(RelatorioActivity.getSaleCount(activity))
                .append("\nQtd pessoas atendidas: ").append(RelatorioActivity.getPeopleCount(activity));


        // The lines below mirror the summary's totals, with "RS", unaccented labels and padding
        // aligned to one column.
        RelatorioActivity.getDetailBuilder(activity).append("\nTotal:                  RS ");
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getDiscountTotal(activity) + RelatorioActivity.getReceivedTotal(activity)}, RelatorioActivity.getDetailBuilder(activity), "\n-----------------");
        if (RelatorioActivity.getDiscountTotal(activity) > 0) {
            RelatorioActivity.getDetailBuilder(activity).append("\nTotal em desconto:      RS ");
            Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getDiscountTotal(activity)}, RelatorioActivity.getDetailBuilder(activity), "\n-----------------");
        }
        RelatorioActivity.getDetailBuilder(activity).append("\nTotal arrecadado:       RS ");
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getReceivedTotal(activity)}, RelatorioActivity.getDetailBuilder(activity), "\n-----------------");
        RelatorioActivity.getDetailBuilder(activity).append("\nAbertura caixa:         RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", register.getValorInicial()));
        RelatorioActivity.getDetailBuilder(activity).append("\nTotal dinheiro:         RS ");
        // Same chaining as in the summary: each call's last argument is the label of the next
        // value, and PIX is appended on its own afterwards.
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getCashTotal(activity)}, RelatorioActivity.getDetailBuilder(activity),
                "\nTotal em debito:        RS ");
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getDebitTotal(activity)}, RelatorioActivity.getDetailBuilder(activity),
                "\nTotal em credito:       RS ");
        Mensagens.appendLabeledValue(RelatorioActivity.getBrazilLocale(activity), "%.2f", new Object[]{RelatorioActivity.getCreditTotal(activity)}, RelatorioActivity.getDetailBuilder(activity),
                "\nTotal em PIX:           RS ");

        RelatorioActivity.getDetailBuilder(activity).append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getPixTotal(activity)));
        if (RelatorioActivity.getCommissionTotal(activity) > 0) {
            RelatorioActivity.getDetailBuilder(activity).append("\nTotal em comissao:      RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCommissionTotal(activity)));
        }
        if (RelatorioActivity.getCouvertTotal(activity) > 0) {
            RelatorioActivity.getDetailBuilder(activity).append("\nTotal em couvert:       RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCouvertTotal(activity)));
        }
        if (RelatorioActivity.getDeliveryFeeTotal(activity) > 0) {
            RelatorioActivity.getDetailBuilder(activity).append("\nTotal em taxa entrega:  RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getDeliveryFeeTotal(activity)));
        }
        if (totalDespesas > 0) {
            RelatorioActivity.getDetailBuilder(activity).append("\nTotal despesas:         RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", totalDespesas));
        }
        if (RelatorioActivity.getCostTotal(activity) > 0) {
            RelatorioActivity.getDetailBuilder(activity).append("\nTotal custo produtos:   RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", RelatorioActivity.getCostTotal(activity)));
        }
        // Same cash-in-drawer formula as the summary, so both streams show the same figure.
        RelatorioActivity.getDetailBuilder(activity).append("\n-----------------").append("\nTotal caixa em especie: RS ");
        RelatorioActivity.getDetailBuilder(activity).append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f", register.getValorInicial() + (RelatorioActivity.getReceivedTotal(activity)
                - totalDespesas - RelatorioActivity.getDebitTotal(activity) - RelatorioActivity.getCreditTotal(activity) - RelatorioActivity.getPixTotal(activity))));
        // The same subtraction terms as the summary's profit in another order, so both streams
        // give the same value.
        RelatorioActivity.getDetailBuilder(activity).append("\n-----------------").append("\nLucro liquido:          RS ").append(String.format(RelatorioActivity.getBrazilLocale(activity), "%.2f",
                RelatorioActivity.getReceivedTotal(activity) - totalDespesas - RelatorioActivity.getCommissionTotal(activity) - RelatorioActivity.getCouvertTotal(activity) - RelatorioActivity.getDeliveryFeeTotal(activity) - RelatorioActivity.getCostTotal(activity)));

        // Closing separator followed by blank lines at the end of the accent-stripped stream.
        RelatorioActivity.getDetailBuilder(activity).append("\n\n================================").append("\n\n\n\n");

        // Finishing the file: each sheet from 0 to planilha is loaded, and hideRows receives its
        // current row count. The file is then saved and shared, and both checkboxes are cleared,
        // so the next report starts with both options off.
        if (RelatorioActivity.getCreateSheetCheck(activity).isChecked()) {
            for (int i = 0; i <= planilha; i++) {
                RelatorioActivity.getSpreadsheet(activity).loadSheet(i);
                RelatorioActivity.getSpreadsheet(activity).hideRows(
                        RelatorioActivity.getSpreadsheet(activity).getSheet().getRows());
            }
            RelatorioActivity.getSpreadsheet(activity).saveAndNotify();
            RelatorioActivity.getSpreadsheet(activity).share();
            RelatorioActivity.getCreateSheetCheck(activity).setChecked(false);
            RelatorioActivity.getSimplifiedCheck(activity).setChecked(false);
        }
        // The progress dialog closes, and the report dialog shows the header stream followed by
        // the summary. The accent-stripped stream and the second header stay on the activity.
        RelatorioActivity.getProgressDialog(activity).dismiss();
        RelatorioActivity.showReportDialog(activity, (RelatorioActivity.getSheetBuilder(activity).toString()
                + RelatorioActivity.getSummaryBuilder(activity).toString()));
    }
}
