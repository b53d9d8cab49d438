/*
 * Builds a daily cash-register report for one employee when a database read delivers the
 * register's tabs. onDataChange first resets the totals and builders held on the RelatorioActivity
 * and writes a register header. It then walks every child tab, keeps only those opened by the
 * given employee id, and passes each one to the activity's parsing and accumulating methods. From
 * those totals it appends product, food-versus-drink, payment, per-type and summary sections to
 * two text builders: one keeps accents and "R$", the other strips accents and uses "RS" with
 * padded labels. When the activity's spreadsheet option is checked, the same figures go into a
 * SpreadsheetReport, mostly one new sheet per section, which is saved and shared at the end.
 */
package app.listeners;

import app.config.AppConfig;
import app.math.Average;
import app.order.print.BillItem;
import app.order.print.CashRegister;
import app.order.print.Tab;
import app.report.ReportBuilder;
import app.sales.AppUtils;
import app.sales.SpreadsheetReport;
import app.sales.ReceiptPrinter;
import app.text.TextAppender;
import app.util.CellFormatter;
import app.util.DateFormatter;
import app.util.Mensagens;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.RelatorioActivity;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Binds one report run to one register, one employee name and one employee id. The id decides
 * which tabs count and the name only labels the output. All results are written onto the activity,
 * so the listener keeps no state of its own beyond these four fields.
 */
public final class RenewConfirmListener implements ValueEventListener {

    /**
     * Report screen whose public fields are both input and output. The checkboxes, the brazil
     * locale and the progress dialog are read from it, while the totals, product list, text
     * builders and spreadsheet are reset and filled on it; every step of onDataChange goes through
     * this reference.
     */
    public final RelatorioActivity activity;

    /**
     * Register whose opening and closing date, time and user fill the report header and the
     * "Caixa" sheet; a null closing date is treated as a register that is still open.
     */
    public final CashRegister caixa;

    /**
     * Employee name used in the text headers, the spreadsheet file name and the second sheet's
     * title; it is never compared against tab data, so a renamed employee still matches through
     * the id.
     */
    public final String funcionario;

    /**
     * Compared with each tab's opening-employee id to pick the tabs to report. Because equals is
     * called on the tab's id with this value as the argument, a null here matches no tab and the
     * report comes out with headers only.
     */
    public final String idFuncionario;

    /**
     * Stores the four arguments unchanged; nothing is read from the activity or the register until
     * onDataChange runs.
     */
    public RenewConfirmListener(RelatorioActivity relatorioActivity, CashRegister caixa, String funcionario, String idFuncionario) {
        this.activity = relatorioActivity;
        this.caixa = caixa;
        this.funcionario = funcionario;
        this.idFuncionario = idFuncionario;
    }

    /**
     * A cancelled read builds nothing; the report is only produced from onDataChange.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }

    /**
     * Rebuilds the whole report from one snapshot of tabs. The order of the steps matters: the
     * totals must be reset before the loop, every tab must be accumulated before any section is
     * written, and each spreadsheet section bumps sheetIndex before it inserts its sheet so the
     * closing loop visits every sheet. Text sections after the tab list are written only when at
     * least one sale was counted, while the register header, the spreadsheet saving and the final
     * display happen in every case.
     */
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Short alias for the activity; all state below is read and written through it.
        RelatorioActivity relatorioActivity = this.activity;
        // Every call rebuilds the report from scratch, so the money totals, people and sale
        // counters start again at zero here. Without this, a second delivery of data would add
        // onto the previous run's numbers and double every figure.
        relatorioActivity.receivedTotal = 0;
        relatorioActivity.tableTotal = 0;
        relatorioActivity.counterTotal = 0;
        relatorioActivity.directTotal = 0;
        relatorioActivity.tokenTotal = 0;
        relatorioActivity.deliveryTotal = 0;
        relatorioActivity.commissionTotal = 0;
        relatorioActivity.couvertTotal = 0;
        relatorioActivity.deliveryFeeTotal = 0;
        relatorioActivity.peopleCount = 0;
        relatorioActivity.deliveryFeeTotal = 0;
        relatorioActivity.cashTotal = 0;
        relatorioActivity.debitTotal = 0;
        relatorioActivity.creditTotal = 0;
        relatorioActivity.pixTotal = 0;
        relatorioActivity.saleCount = 0;
        relatorioActivity.tableSaleCount = 0;
        relatorioActivity.counterSaleCount = 0;
        relatorioActivity.deliverySaleCount = 0;
        relatorioActivity.directSaleCount = 0;
        relatorioActivity.tokenSaleCount = 0;
        // The sold-product list is cleared and the group list and four builders are replaced
        // rather than appended to, for the same reason: nothing from an earlier run may leak into
        // this one.
        relatorioActivity.soldItems.clear();
        relatorioActivity.groupTotals = new ArrayList<>();
        relatorioActivity.summaryBuilder = new StringBuilder();
        relatorioActivity.detailBuilder = new StringBuilder();
        relatorioActivity.sheetBuilder = new StringBuilder();
        relatorioActivity.footerBuilder = new StringBuilder();
        // The dialog keeps showing while the snapshot is processed and is dismissed only at the
        // very end of this method.
        relatorioActivity.progressDialog.setMessage("Processando...");
        // On-screen header: the opening date has "-" turned into "/" and is joined to the time
        // with "-"; for example "12-03-2024" at "08:00" would print "12/03/2024-08:00".
        relatorioActivity.sheetBuilder.append("\n********* Relatório  Diário *********").append("\n*  Aberto: ")
                .append(caixa.getDataAbertura().replace("-", "/")).append("-").append(caixa.getHoraAbertura()).append(" *")
                .append("\n* Por: ").append(caixa.getAbertoPor()).append(" *");
        // Accent-free copy of the header for the footer builder; here the date keeps its dashes
        // and is joined to the time with ">", and the user name goes through removeAccents.
        relatorioActivity.footerBuilder.append("\n******* Relatorio Diario *******").append("\n*  Aberto: ")
                .append(caixa.getDataAbertura()).append(">").append(caixa.getHoraAbertura()).append(" *")
                .append("\n* Por: ").append(ReceiptPrinter.removeAccents(caixa.getAbertoPor())).append(" *");
        // A register without a closing date gets an "aberto" banner; a closed one lists the
        // closing date, time and user in both builders.
        if (caixa.getDataFechamento() == null) {
            relatorioActivity.sheetBuilder.append("\n********** Caixa  aberto **********");
            relatorioActivity.footerBuilder.append("\n********* Caixa aberto *********");
        } else {
            relatorioActivity.sheetBuilder.append("\n* Fechado: ").append(caixa.getDataFechamento()).append(">")
                    .append(caixa.getHoraFechamento()).append(" *").append("\n* Por: ").append(caixa.getFechadoPor())
                    .append(" *");
            relatorioActivity.footerBuilder.append("\n* Fechado: ").append(caixa.getDataFechamento()).append(">")
                    .append(caixa.getHoraFechamento()).append(" *").append("\n* Por: ")
                    .append(ReceiptPrinter.removeAccents(caixa.getFechadoPor())).append(" *");
        }
        // The employee line closes both headers; the footer variant again goes through
        // removeAccents.
        relatorioActivity.sheetBuilder.append("\n** Funcionário: ").append(this.funcionario).append(" **");
        relatorioActivity.footerBuilder.append("\n** Funcionario: ").append(ReceiptPrinter.removeAccents(this.funcionario)).append(" **");
        // sheetIndex holds the index of the last spreadsheet sheet inserted, and row is the
        // current row on the tab sheet. Both only matter when the spreadsheet option is on;
        // otherwise they stay 0 and are carried along unused.
        int sheetIndex;
        int row;
        // Spreadsheet setup runs only when the user asked for a sheet. The two fixed sheets are
        // created here: index 0 with the register details and index 1 holding one row per tab.
        if (relatorioActivity.createSheetCheck.isChecked()) {
            // The file name ends in the current time as hours, minutes and seconds, so two exports
            // for the same employee on the same day get different names.
            String time = DateFormatter.format("HH-mm-ss", new Date());
            String fileName = "Relatório diário - Funcionário- " + this.funcionario + " - " + time;
            relatorioActivity.spreadsheet = new SpreadsheetReport(fileName, relatorioActivity);
            // The writer is opened before any sheet is inserted or any cell written; every later
            // spreadsheet call relies on it being open.
            relatorioActivity.spreadsheet.openWriter();
            // Sheet 0, "Caixa": labels go in column 0, dates and user names in column 1 and times
            // in column 2, starting with the "Aberto" row at 1.
            relatorioActivity.spreadsheet.insertRow("Caixa", 0);
            relatorioActivity.spreadsheet.addFormattedText(0, 0, "Informações do caixa");
            relatorioActivity.spreadsheet.addFormattedText(0, 1, "Aberto");
            relatorioActivity.spreadsheet.addText(1, 1, caixa.getDataAbertura());
            relatorioActivity.spreadsheet.addText(2, 1, caixa.getHoraAbertura());
            relatorioActivity.spreadsheet.addFormattedText(0, 2, "Por");
            relatorioActivity.spreadsheet.addText(1, 2, caixa.getAbertoPor());
            // lastInfoRow is the last row used by the register details: 2 for an open register
            // (Aberto, Por) and 4 for a closed one (adding Fechado, Por). The employee row goes
            // one below, so row 3 when open and row 5 when closed.
            int lastInfoRow;
            if (caixa.getDataFechamento() != null) {
                relatorioActivity.spreadsheet.addFormattedText(0, 3, "Fechado");
                relatorioActivity.spreadsheet.addText(1, 3, caixa.getDataFechamento());
                relatorioActivity.spreadsheet.addText(2, 3, caixa.getHoraFechamento());
                relatorioActivity.spreadsheet.addFormattedText(0, 4, "Por");
                relatorioActivity.spreadsheet.addText(1, 4, caixa.getFechadoPor());
                lastInfoRow = 4;
            } else {
                lastInfoRow = 2;
            }
            relatorioActivity.spreadsheet.addFormattedText(0, lastInfoRow + 1, "Funcionário");
            relatorioActivity.spreadsheet.addText(1, lastInfoRow + 1, this.funcionario);
            // Sheet 1 is titled with the employee name. Row 0 carries six title cells across
            // columns 0 to 5, and row 1 carries the column headings for the tab rows.
            relatorioActivity.spreadsheet.insertRow("Relatório diário - " + this.funcionario, 1);
            relatorioActivity.spreadsheet.addFormattedText(0, 0, "Relatório");
            relatorioActivity.spreadsheet.addFormattedText(1, 0, "Diário");
            relatorioActivity.spreadsheet.addFormattedText(2, 0, "Funcionário");
            relatorioActivity.spreadsheet.addFormattedText(3, 0, this.funcionario);
            relatorioActivity.spreadsheet.addFormattedText(4, 0, caixa.getDataAbertura());
            relatorioActivity.spreadsheet.addFormattedText(5, 0, caixa.getHoraAbertura());
            // Headings are placed by successive nextColumnIndex calls, so their order defines the
            // column layout. The per-tab loop writes its values through the same counter in the
            // same order; adding, removing or reordering a heading here needs the matching change
            // there.
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "ATENDIMENTO");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "CLIENTE");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "DATA ENTRADA");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "HORA ENTRADA");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "DATA SAÍDA");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "HORA SAÍDA");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "PERMANÊNCIA");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "PEDIDO(S)");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "PAGO EM ESPÉCIE");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "PAGO EM DÉBITO");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "PAGO EM CRÉDITO");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "PAGO EM PIX");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "VALOR TOTAL");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "CUSTO");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "DESCONTO");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "VALOR RECEBIDO");
            relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "COMISSÃO");
            // The delivery-fee column exists only when AppConfig.habilitarDelivery is on. The tab
            // loop checks the same flag before writing the fee, so the header and the data stay
            // the same width, 18 columns with delivery and 17 without.
            if (AppConfig.habilitarDelivery) {
                relatorioActivity.spreadsheet.addFormattedText(relatorioActivity.nextColumnIndex(), 1, "TAXA DE ENTREGA");
            }
            // Two sheets (0 and 1) now exist, so sheetIndex is 1; row is 1 because the headings
            // sit on row 1 and the first tab row will be 2.
            sheetIndex = 1;
            row = 1;
        } else {
            // Without a spreadsheet nothing was inserted, and these zeros are only passed along to
            // later row variables that no write ever reads.
            sheetIndex = 0;
            row = 0;
        }
        // Every child of the snapshot is read as a Tab; tabs are processed in the order the
        // snapshot returns them, which is also the order of the text blocks and spreadsheet rows.
        Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
        while (iterator.hasNext()) {
            Tab tab = iterator.next().getValue(Tab.class);
            // Only tabs whose opening employee id equals idFuncionario are reported; all others
            // are skipped before anything is printed or accumulated.
            if (tab.getIdFuncionarioAbertura().equals(this.idFuncionario)) {
                // The simplified option drops only the per-tab text blocks. The accumulation calls
                // and the spreadsheet row further down still run for every matching tab, so totals
                // and sheet rows do not change with this option.
                if (!relatorioActivity.simplifiedCheck.isChecked()) {
                    // The summary block opens with a dashed separator and the service type; for a
                    // tab of type "Mesa" the table number follows, for example "Atendimento: Mesa
                    // 7".
                    ReportBuilder.appendToSummary(relatorioActivity, "\n-----------------------------------------", "\nAtendimento: ")
                            .append(tab.getTipo());
                    if (tab.getTipo().equals("Mesa")) {
                        relatorioActivity.summaryBuilder.append(" " + tab.getNumeroMesa());
                    }
                    // The client line is written only for a non-null, non-empty name, so walk-in
                    // tabs show no empty "Cliente:" line.
                    if (tab.getNomeCliente() != null && !tab.getNomeCliente().isEmpty()) {
                        relatorioActivity.summaryBuilder.append("\nCliente: ").append(tab.getNomeCliente());
                    }
                    // Entry and exit are printed as time then date, and the stay duration is
                    // printed as the tab stores it, with no calculation here.
                    relatorioActivity.summaryBuilder.append("\nEntrada: ").append(tab.getHoraAbertura()).append(" - ")
                            .append(tab.getDataAbertura()).append("\nSaida: ").append(tab.getHoraFechamento())
                            .append(" - ").append(tab.getDataFechamento()).append("\nPermanência: ")
                            .append(tab.getPermanencia());
                    // The detail builder repeats the same tab block with accents removed and
                    // labels padded with spaces so the values line up in one column.
                    relatorioActivity.detailBuilder.append("\n--------------------------------")
                            .append("\nAtendimento:    ").append(ReceiptPrinter.removeAccents(tab.getTipo()));
                    if (tab.getTipo().equals("Mesa")) {
                        relatorioActivity.detailBuilder.append(" " + tab.getNumeroMesa());
                    }
                    if (tab.getNomeCliente() != null && !tab.getNomeCliente().isEmpty()) {
                        relatorioActivity.detailBuilder.append("\nCliente: ").append(ReceiptPrinter.removeAccents(tab.getNomeCliente()));
                    }
                    relatorioActivity.detailBuilder.append("\nEntrada:        ").append(tab.getHoraAbertura()).append(" - ")
                            .append(tab.getDataAbertura()).append("\nSaida:          ").append(tab.getHoraFechamento())
                            .append(" - ").append(tab.getDataFechamento()).append("\nPermanencia:    ")
                            .append(tab.getPermanencia());
                    // Ordered items are accent-stripped in both builders, unlike the type and
                    // client, which keep accents in the summary. Amounts use two decimals under
                    // the activity's brazil locale; the detail builder writes "RS" where the
                    // summary writes "R$".
                    relatorioActivity.summaryBuilder.append("\nPedido(s): ").append(ReceiptPrinter.removeAccents(tab.getItens()));
                    relatorioActivity.summaryBuilder.append("\nTotal: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getTotal())));
                    relatorioActivity.detailBuilder.append("\nPedido(s): ").append(ReceiptPrinter.removeAccents(tab.getItens()));
                    relatorioActivity.detailBuilder.append("\nTotal:          RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getTotal())));
                    // The discount line appears only for a positive discount, so a tab with
                    // discount 0 shows just the total and the received value.
                    if (tab.getDesconto() > 0.0) {
                        relatorioActivity.summaryBuilder.append("\nDesconto: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getDesconto())));
                        relatorioActivity.detailBuilder.append("\nDesconto:       RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getDesconto())));
                    }
                    relatorioActivity.summaryBuilder.append("\nValor recebido: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getValorRecebido())));
                    relatorioActivity.detailBuilder.append("\nValor recebido: RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getValorRecebido())));
                    // Delivery tabs show their delivery fee; every other type shows the commission
                    // received instead, so no tab shows both lines.
                    if (tab.getTipo().equals("Delivery")) {
                        relatorioActivity.summaryBuilder.append("\nTaxa entrega: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getTaxaEntrega())));
                        relatorioActivity.detailBuilder.append("\nTaxa entrega:   RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getTaxaEntrega())));
                    } else {
                        relatorioActivity.summaryBuilder.append("\nComissão: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getValorRecebidoComissao())));
                        relatorioActivity.detailBuilder.append("\nComissao:       RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(tab.getValorRecebidoComissao())));
                    }
                }
                // These three activity calls run for every matching tab, whether or not the
                // simplified option is on. The sections after the loop read the sold-product list,
                // the sale counters and the totals from the activity, and those were reset at the
                // top of this method, so they reflect only this run's tabs.
                relatorioActivity.parseProductItems(tab.getItens());
                relatorioActivity.accumulateTotals(tab);
                relatorioActivity.addGroupTotal(tab.getIdFuncionarioAbertura(), tab.getFuncionarioAbertura(), tab.getComissao());
                // Each matching tab adds one row to sheet 1, starting at row 2 just below the
                // headings.
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    // One spreadsheet row per tab, columns taken in order from the column counter
                    row++;
                    // The column counter is reset per tab so every row starts again at column 0,
                    // under ATENDIMENTO.
                    relatorioActivity.columnIndex = 0;
                    // A table tab shows "Mesa" plus its number, for example "Mesa 7"; other types
                    // are written as stored.
                    String tipo = tab.getTipo().equals("Mesa") ? "Mesa " + tab.getNumeroMesa() : tab.getTipo();
                    relatorioActivity.spreadsheet.addText(relatorioActivity.nextColumnIndex(), row, tipo);
                    // nextColumnIndex returns the column before advancing, so getColumnIndex reads
                    // the CLIENTE column, next to the type, without advancing.
                    if (tab.getNomeCliente() != null && !tab.getNomeCliente().isEmpty()) {
                        relatorioActivity.spreadsheet.addText(relatorioActivity.getColumnIndex(), row, tab.getNomeCliente());
                    }
                    // Advances past CLIENTE whether or not a name was written, so the remaining
                    // values stay under their headings. Traced: the type goes to column 0, the
                    // client to 1, this call moves the counter to 2, and DATA ENTRADA lands in
                    // column 2.
                    relatorioActivity.nextColumnIndex();
                    // Continuing the same counter: the dates, times, stay and items fill columns 2
                    // to 7 as text, and the four payment amounts fill 8 to 11 as numbers.
                    relatorioActivity.spreadsheet.addText(relatorioActivity.nextColumnIndex(), row, tab.getDataAbertura());
                    relatorioActivity.spreadsheet.addText(relatorioActivity.nextColumnIndex(), row, tab.getHoraAbertura());
                    relatorioActivity.spreadsheet.addText(relatorioActivity.nextColumnIndex(), row, tab.getDataFechamento());
                    relatorioActivity.spreadsheet.addText(relatorioActivity.nextColumnIndex(), row, tab.getHoraFechamento());
                    relatorioActivity.spreadsheet.addText(relatorioActivity.nextColumnIndex(), row, tab.getPermanencia());
                    relatorioActivity.spreadsheet.addText(relatorioActivity.nextColumnIndex(), row, tab.getItens());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getValorRecebidoEmEspecie());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getValorRecebidoDebito());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getValorRecebidoCredito());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getValorRecebidoPIX());
                    // Charged value, cost, discount, received value and commission fill columns 12
                    // to 16 as numbers, matching VALOR TOTAL through COMISSÃO.
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getValorCobrado());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getCusto());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getDesconto());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getValorRecebido());
                    relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getComissao());
                    // The fee goes to column 17 only when delivery is enabled, the same condition
                    // under which the TAXA DE ENTREGA heading was written.
                    if (AppConfig.habilitarDelivery) {
                        relatorioActivity.spreadsheet.addNumber(relatorioActivity.nextColumnIndex(), row, tab.getTaxaEntrega());
                    }
                }
            }
        }
        // Every section from products to the final summary is written only when at least one sale
        // was counted. With no matching sales, the summary and detail builders stay empty, and the
        // screen shows only the register header.
        if (relatorioActivity.saleCount > 0) {
            // The product section is skipped when no items were parsed, even if sales were
            // counted.
            if (relatorioActivity.soldItems.size() > 0) {
                int productRow;
                // The product list gets its own sheet: sheetIndex is bumped first so the sheet has
                // the next index and the closing loop includes it. Its rows restart at 0.
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    sheetIndex++;
                    relatorioActivity.spreadsheet.insertRow("Pedidos", sheetIndex);
                    productRow = 0;
                } else {
                    // Without a spreadsheet the row value is only carried along; no spreadsheet
                    // write reads it in this case.
                    productRow = row;
                }
                relatorioActivity.summaryBuilder.append("\n\n=============================");
                relatorioActivity.detailBuilder.append("\n\n==================================");
                relatorioActivity.summaryBuilder.append("\n====== Produtos ======");
                relatorioActivity.detailBuilder.append("\n=== Produtos ===");
                // writeLabel is given the label and the current row, and its return value is used
                // as the row for the four column headings (Produto, Quantidade, Total, Custo
                // total).
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    productRow = Mensagens.writeLabel(relatorioActivity, 0, productRow, "Relação: Produtos x Quantidade", productRow, 1);
                    relatorioActivity.spreadsheet.addFormattedText(0, productRow, "Produto");
                    relatorioActivity.spreadsheet.addFormattedText(1, productRow, "Quantidade");
                    relatorioActivity.spreadsheet.addFormattedText(2, productRow, "Total");
                    relatorioActivity.spreadsheet.addFormattedText(3, productRow, "Custo total");
                }
                // Items are listed in the order held by soldItems. row is reused from here on for
                // the product sheet, so each item goes one row below the headings.
                Iterator it = relatorioActivity.soldItems.iterator();
                row = productRow;
                while (it.hasNext()) {
                    BillItem billItem = (BillItem) it.next();
                    StringBuilder sb11 = relatorioActivity.summaryBuilder;
                    sb11.append("\n\n>> ");
                    sb11.append(billItem.getNome());
                    sb11.append("\nQuantidade: ");
                    // Items sold by weight print the unit count in parentheses followed by the
                    // weight formatted by AppUtils.formatQuantity with the item's unit type; for
                    // example 2 units print "(2)" and then the formatted weight. Other items print
                    // only the integer quantity.
                    sb11.append(billItem.isCobrancaPorPeso()
                            ? (Object) ("(" + billItem.getQuantidade() + ")" + AppUtils.formatQuantity(billItem.getPeso(), billItem.getTipoUnidade()))
                            : (Object) Integer.valueOf(billItem.getQuantidade()));
                    sb11.append("\nTotal: R$ ");
                    // appendFormatted receives the item total and the following label, so the cost
                    // value appended right after lands behind "Custo total".
                    Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{billItem.getValorTotal()}, sb11,
                            "\nCusto total: R$ ");
                    sb11.append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(billItem.getCustoTotal())));
                    // The detail builder gets the same item block with the name accent-stripped,
                    // padded labels and "RS" in place of "R$".
                    StringBuilder sb15 = relatorioActivity.detailBuilder;
                    sb15.append("\n\n>> ");
                    sb15.append(ReceiptPrinter.removeAccents(billItem.getNome()));
                    sb15.append("\nQuantidade:      ");
                    sb15.append(billItem.isCobrancaPorPeso()
                            ? (Object) ("(" + billItem.getQuantidade() + ")" + AppUtils.formatQuantity(billItem.getPeso(), billItem.getTipoUnidade()))
                            : (Object) Integer.valueOf(billItem.getQuantidade()));
                    sb15.append("\nTotal:           RS ");
                    Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{billItem.getValorTotal()}, sb15,
                            "\nCusto total:     RS ");
                    sb15.append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(billItem.getCustoTotal())));
                    // Each item takes the next row of the product sheet: name in column 0,
                    // quantity text in 1, total in 2 and total cost in 3.
                    if (relatorioActivity.createSheetCheck.isChecked()) {
                        row++;
                        relatorioActivity.spreadsheet.addText(0, row, billItem.getNome());
                        StringBuilder quantity;
                        // The quantity cell uses the same format as the text report: "(count)"
                        // plus the formatted weight for weighed items, or just the count as text.
                        if (billItem.isCobrancaPorPeso()) {
                            quantity = new StringBuilder("(");
                            quantity.append(billItem.getQuantidade());
                            quantity.append(")");
                            quantity.append(AppUtils.formatQuantity(billItem.getPeso(), billItem.getTipoUnidade()));
                        } else {
                            quantity = new StringBuilder("");
                            quantity.append(billItem.getQuantidade());
                        }
                        relatorioActivity.spreadsheet.addText(1, row, quantity.toString());
                        // Money cells are written by CellFormatter with the text "R$ " as prefix
                        // and two decimals under the brazil locale, in column 2 for the total and
                        // column 3 for the cost.
                        CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{billItem.getValorTotal()},
                                new StringBuilder("R$ "), relatorioActivity.spreadsheet, 2, row);
                        CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{billItem.getCustoTotal()},
                                new StringBuilder("R$ "), relatorioActivity.spreadsheet, 3, row);
                    }
                }
            }
            // The food-versus-drink section always opens its heading in both builders, but each
            // category block below appears only when its count is positive.
            relatorioActivity.summaryBuilder.append("\n\n=============================");
            relatorioActivity.detailBuilder.append("\n\n================================");
            relatorioActivity.summaryBuilder.append("\n>Arrecadação - Comida x Bebida<");
            relatorioActivity.detailBuilder.append("\n>Arrecadacao - Comida x Bebida<");
            int sheetRow;
            // This section gets its own sheet at the next index, with rows restarting at 0.
            // Without a spreadsheet, sheetRow just inherits row and is never used for a write.
            if (relatorioActivity.createSheetCheck.isChecked()) {
                sheetIndex++;
                relatorioActivity.spreadsheet.insertRow("Arrecadação - Comida x Bebida", sheetIndex);
                sheetRow = 0;
            } else {
                sheetRow = row;
            }
            // The food block and every pizza block are nested under foodCount > 0, so pizza
            // figures never appear when no food was counted. The pizza size blocks are nested
            // again under pizzaCount > 0.
            if (relatorioActivity.foodCount > 0) {
                ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Comida", "\nQuantidade:       ").append(relatorioActivity.foodCount)
                        .append("\nValor arrecadado: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.foodTotal)));
                TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Comida", "\nQuantidade:       ")
                        .append(relatorioActivity.foodCount).append("\nValor arrecadado: RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.foodTotal)));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    // Each category on the sheet takes a label row from writeLabel, then a
                    // "Quantidade" row directly below it and a "Valor arrecadado" row below that,
                    // with the count stored as text.
                    int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Comida", sheetRow, 1);
                    relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                    relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.foodCount);
                    int valueRow = quantityRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                    // The row returned by writeFormattedCell becomes sheetRow, and the next
                    // category's label is written from that row, so blocks stack without
                    // overlapping.
                    sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.foodTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                }
                // The pizza total block follows the food block and is shown only when at least one
                // pizza was counted.
                if (relatorioActivity.pizzaCount > 0) {
                    ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Pizza", "\nQuantidade:       ")
                            .append(relatorioActivity.pizzaCount).append("\nValor arrecadado: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.pizzaTotal)));
                    TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Pizza", "\nQuantidade:       ")
                            .append(relatorioActivity.pizzaCount).append("\nValor arrecadado: RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.pizzaTotal)));
                    if (relatorioActivity.createSheetCheck.isChecked()) {
                        int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Pizza", sheetRow, 1);
                        relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                        relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.pizzaCount);
                        int valueRow = quantityRow + 1;
                        relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                        sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.pizzaTotal},
                                new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                    }
                    // The size blocks (mini, small, medium, large, family, giant) each follow the
                    // same pattern and are shown only for sizes with a positive count, in this
                    // fixed order.
                    if (relatorioActivity.miniPizzaCount > 0) {
                        ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Pizza mini", "\nQuantidade:       ")
                                .append(relatorioActivity.miniPizzaCount).append("\nValor arrecadado: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.miniPizzaTotal)));
                        TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Pizza mini",
                                "\nQuantidade:       ").append(relatorioActivity.miniPizzaCount)
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.miniPizzaTotal)));
                        if (relatorioActivity.createSheetCheck.isChecked()) {
                            int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Pizza mini", sheetRow, 1);
                            relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                            relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.miniPizzaCount);
                            int valueRow = quantityRow + 1;
                            relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                            sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.miniPizzaTotal},
                                    new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                        }
                    }
                    if (relatorioActivity.smallPizzaCount > 0) {
                        ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Pizza pequena", "\nQuantidade:       ")
                                .append(relatorioActivity.smallPizzaCount).append("\nValor arrecadado: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.smallPizzaTotal)));
                        TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Pizza pequena",
                                "\nQuantidade:       ").append(relatorioActivity.smallPizzaCount)
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.smallPizzaTotal)));
                        if (relatorioActivity.createSheetCheck.isChecked()) {
                            int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Pizza pequena", sheetRow, 1);
                            relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                            relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.smallPizzaCount);
                            int valueRow = quantityRow + 1;
                            relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                            sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.smallPizzaTotal},
                                    new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                        }
                    }
                    if (relatorioActivity.mediumPizzaCount > 0) {
                        ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Pizza média", "\nQuantidade:       ")
                                .append(relatorioActivity.mediumPizzaCount).append("\nValor arrecadado: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.mediumPizzaTotal)));
                        TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Pizza média",
                                "\nQuantidade:       ").append(relatorioActivity.mediumPizzaCount)
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.mediumPizzaTotal)));
                        if (relatorioActivity.createSheetCheck.isChecked()) {
                            int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Pizza média", sheetRow, 1);
                            relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                            relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.mediumPizzaCount);
                            int valueRow = quantityRow + 1;
                            relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                            sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.mediumPizzaTotal},
                                    new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                        }
                    }
                    if (relatorioActivity.largePizzaCount > 0) {
                        ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Pizza grande", "\nQuantidade:       ")
                                .append(relatorioActivity.largePizzaCount).append("\nValor arrecadado: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.largePizzaTotal)));
                        TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Pizza grande",
                                "\nQuantidade:       ").append(relatorioActivity.largePizzaCount)
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.largePizzaTotal)));
                        if (relatorioActivity.createSheetCheck.isChecked()) {
                            int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Pizza grande", sheetRow, 1);
                            relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                            relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.largePizzaCount);
                            int valueRow = quantityRow + 1;
                            relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                            sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.largePizzaTotal},
                                    new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                        }
                    }
                    if (relatorioActivity.familyPizzaCount > 0) {
                        ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Pizza família", "\nQuantidade:       ")
                                .append(relatorioActivity.familyPizzaCount).append("\nValor arrecadado: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.familyPizzaTotal)));
                        TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Pizza familia",
                                "\nQuantidade:       ").append(relatorioActivity.familyPizzaCount)
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.familyPizzaTotal)));
                        if (relatorioActivity.createSheetCheck.isChecked()) {
                            int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Pizza família", sheetRow, 1);
                            relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                            relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.familyPizzaCount);
                            int valueRow = quantityRow + 1;
                            relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                            sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.familyPizzaTotal},
                                    new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                        }
                    }
                    if (relatorioActivity.giantPizzaCount > 0) {
                        ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Pizza gigante", "\nQuantidade:       ")
                                .append(relatorioActivity.giantPizzaCount).append("\nValor arrecadado: R$ ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.giantPizzaTotal)));
                        TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Pizza gigante",
                                "\nQuantidade:       ").append(relatorioActivity.giantPizzaCount)
                                .append("\nValor arrecadado: RS ")
                                .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.giantPizzaTotal)));
                        if (relatorioActivity.createSheetCheck.isChecked()) {
                            int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Pizza gigante", sheetRow, 1);
                            relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                            relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.giantPizzaCount);
                            int valueRow = quantityRow + 1;
                            relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                            sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.giantPizzaTotal},
                                    new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                        }
                    }
                }
            }
            // The drink total follows the food blocks on the same sheet, continuing from whatever
            // row the last written food block returned.
            if (relatorioActivity.drinkCount > 0) {
                ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Total bebida", "\nQuantidade:       ").append(relatorioActivity.drinkCount)
                        .append("\nValor arrecadado: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.drinkTotal)));
                TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Total bebida", "\nQuantidade:       ")
                        .append(relatorioActivity.drinkCount).append("\nValor arrecadado: RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.drinkTotal)));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Total bebida", sheetRow, 1);
                    relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                    relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.drinkCount);
                    int valueRow = quantityRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                    sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.drinkTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                }
                // The alcoholic drink block is nested under drinkCount > 0 and uses alcoholTotal
                // as its amount.
                if (relatorioActivity.drinkAlcoholCount > 0) {
                    ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Bebida alcoólica", "\nQuantidade:       ")
                            .append(relatorioActivity.drinkAlcoholCount).append("\nValor arrecadado: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.alcoholTotal)));
                    TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Bebida alcoolica",
                            "\nQuantidade:       ").append(relatorioActivity.drinkAlcoholCount)
                            .append("\nValor arrecadado: RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.alcoholTotal)));
                    if (relatorioActivity.createSheetCheck.isChecked()) {
                        int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Bebida alcoólica", sheetRow, 1);
                        relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                        relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.drinkAlcoholCount);
                        int valueRow = quantityRow + 1;
                        relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                        sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.alcoholTotal},
                                new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                    }
                }
            }
            // The "Outros" block stands alone and does not depend on the food or drink counts.
            if (relatorioActivity.otherCount > 0) {
                ReportBuilder.appendToSummary(relatorioActivity, "\n\n>> Outros", "\nQuantidade:       ").append(relatorioActivity.otherCount)
                        .append("\nValor arrecadado: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.otherTotal)));
                TextAppender.appendToDetail(relatorioActivity, "\n-----------------------------", "\n\n>> Outros", "\nQuantidade:       ")
                        .append(relatorioActivity.otherCount).append("\nValor arrecadado: RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.otherTotal)));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int quantityRow = Mensagens.writeLabel(relatorioActivity, 0, sheetRow, "Outros", sheetRow, 1);
                    relatorioActivity.spreadsheet.addText(0, quantityRow, "Quantidade");
                    relatorioActivity.spreadsheet.addText(1, quantityRow, "" + relatorioActivity.otherCount);
                    int valueRow = quantityRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor arrecadado");
                    sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.otherTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                }
            }
            // This section is written only when some debit, credit or PIX amount exists. When
            // every payment was cash, the whole section, including the cash line, is left out.
            if (relatorioActivity.debitTotal > 0.0 || relatorioActivity.creditTotal > 0.0
                    || relatorioActivity.pixTotal > 0.0) {
                relatorioActivity.summaryBuilder.append("\n=============================");
                relatorioActivity.detailBuilder.append("\n================================");
                relatorioActivity.summaryBuilder.append("\n        << Valor recebido >>");
                relatorioActivity.detailBuilder.append("\n     << Valor recebido >>");
                // The payment sheet gets the next index, a heading row 0 with "Valor recebido" and
                // "R$", and each payment line present adds one row below it, starting at row 1.
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    sheetIndex++;
                    relatorioActivity.spreadsheet.insertRow("Valor recebido", sheetIndex);
                    relatorioActivity.spreadsheet.addFormattedText(0, 0, "Valor recebido");
                    relatorioActivity.spreadsheet.addFormattedText(1, 0, "R$");
                    sheetRow = 0;
                }
                // Each payment line, cash included, appears only for a positive amount. Unlike the
                // per-category cells, the sheet stores these amounts as formatted text without the
                // "R$ " prefix.
                if (relatorioActivity.cashTotal > 0.0) {
                    relatorioActivity.summaryBuilder.append("\nEm espécie: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.cashTotal)));
                    relatorioActivity.detailBuilder.append("\nEm especie: RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.cashTotal)));
                    if (relatorioActivity.createSheetCheck.isChecked()) {
                        sheetRow++;
                        relatorioActivity.spreadsheet.addFormattedText(0, sheetRow, "Em espécie");
                        relatorioActivity.spreadsheet.addText(1, sheetRow,
                                String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.cashTotal)));
                    }
                }
                if (relatorioActivity.debitTotal > 0.0) {
                    relatorioActivity.summaryBuilder.append("\nDébito: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.debitTotal)));
                    relatorioActivity.detailBuilder.append("\nDebito: RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.debitTotal)));
                    if (relatorioActivity.createSheetCheck.isChecked()) {
                        sheetRow++;
                        relatorioActivity.spreadsheet.addFormattedText(0, sheetRow, "Débito");
                        relatorioActivity.spreadsheet.addText(1, sheetRow,
                                String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.debitTotal)));
                    }
                }
                if (relatorioActivity.creditTotal > 0.0) {
                    relatorioActivity.summaryBuilder.append("\nCrédito: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.creditTotal)));
                    relatorioActivity.detailBuilder.append("\nCredito: RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.creditTotal)));
                    if (relatorioActivity.createSheetCheck.isChecked()) {
                        sheetRow++;
                        relatorioActivity.spreadsheet.addFormattedText(0, sheetRow, "Crédito");
                        relatorioActivity.spreadsheet.addText(1, sheetRow,
                                String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.creditTotal)));
                    }
                }
                if (relatorioActivity.pixTotal > 0.0) {
                    relatorioActivity.summaryBuilder.append("\nPIX: R$ ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.pixTotal)));
                    relatorioActivity.detailBuilder.append("\nPIX: RS ")
                            .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.pixTotal)));
                    if (relatorioActivity.createSheetCheck.isChecked()) {
                        sheetRow++;
                        relatorioActivity.spreadsheet.addFormattedText(0, sheetRow, "PIX");
                        relatorioActivity.spreadsheet.addText(1, sheetRow,
                                String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.pixTotal)));
                    }
                }
            }
            // The per-type section has no sheet of its own. Its cells go to whichever sheet was
            // inserted last: the payment sheet if that was written, otherwise the
            // food-versus-drink sheet.
            relatorioActivity.summaryBuilder.append("\n\n=============================").append("\n>>> Contas por tipo <<<");
            relatorioActivity.detailBuilder.append("\n\n=============================").append("\n>>> Contas por tipo <<<");
            // Two rows are skipped below the previous content before the "Contas por tipo"
            // heading.
            if (relatorioActivity.createSheetCheck.isChecked()) {
                sheetRow += 2;
                relatorioActivity.spreadsheet.addFormattedText(0, sheetRow, "Contas por tipo");
            }
            // Table accounts: count, value and average ticket appear only when at least one table
            // sale exists.
            if (relatorioActivity.tableSaleCount > 0) {
                relatorioActivity.summaryBuilder.append("\n\nQtd contas mesa: ").append(relatorioActivity.tableSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.tableTotal)));
                StringBuilder sb25 = relatorioActivity.summaryBuilder.append("\nTicket médio: R$ ");
                // The count is widened to double and passed three times to Average.of together
                // with the table total; whatever that call returns is printed under "Ticket
                // médio".
                double tableCount = relatorioActivity.tableSaleCount;
                sb25.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(tableCount, tableCount, relatorioActivity.tableTotal, tableCount)}));
                relatorioActivity.detailBuilder.append("\n\nQtd contas mesa: ").append(relatorioActivity.tableSaleCount);
                relatorioActivity.detailBuilder.append("\nValor:           RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.tableTotal)));
                StringBuilder sb28 = relatorioActivity.detailBuilder.append("\nTicket medio:    RS ");
                sb28.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(tableCount, tableCount, relatorioActivity.tableTotal, tableCount)}));
                // The table block starts one row below the heading: count, then value, then the
                // average ticket on the row returned by writeFormattedCell. sheetRow ends on the
                // ticket row so the next block can place itself after it.
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 1;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd contas mesa");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.tableSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    int ticketRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.tableTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                    relatorioActivity.spreadsheet.addText(0, ticketRow, "Ticket médio");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f",
                            new Object[]{Average.of(tableCount, tableCount, relatorioActivity.tableTotal, tableCount)},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, ticketRow);
                    sheetRow = ticketRow;
                }
            }
            // Counter accounts follow the same pattern as tables but start two rows below the
            // previous sheetRow, leaving a blank row between blocks. For example, if the table
            // ticket ended at row 8, the counter count goes to row 10.
            if (relatorioActivity.counterSaleCount > 0) {
                relatorioActivity.summaryBuilder.append("\n\nQtd contas balcão: ").append(relatorioActivity.counterSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.counterTotal)));
                StringBuilder sb31 = relatorioActivity.summaryBuilder.append("\nTicket médio: R$ ");
                double counterCount = relatorioActivity.counterSaleCount;
                sb31.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(counterCount, counterCount, relatorioActivity.counterTotal, counterCount)}));
                relatorioActivity.detailBuilder.append("\n\nQtd contas balcao: ").append(relatorioActivity.counterSaleCount);
                relatorioActivity.detailBuilder.append("\nValor:             RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.counterTotal)));
                StringBuilder sb33 = relatorioActivity.detailBuilder.append("\nTicket medio:      RS ");
                sb33.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(counterCount, counterCount, relatorioActivity.counterTotal, counterCount)}));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 2;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd contas balcão");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.counterSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    int ticketRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.counterTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                    relatorioActivity.spreadsheet.addText(0, ticketRow, "Ticket médio");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f",
                            new Object[]{Average.of(counterCount, counterCount, relatorioActivity.counterTotal, counterCount)},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, ticketRow);
                    sheetRow = ticketRow;
                }
            }
            // Direct sales repeat the same block layout as counter accounts, with their own count
            // and total.
            if (relatorioActivity.directSaleCount > 0) {
                relatorioActivity.summaryBuilder.append("\n\nQtd vendas diretas: ").append(relatorioActivity.directSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.directTotal)));
                StringBuilder sb36 = relatorioActivity.summaryBuilder.append("\nTicket médio: R$ ");
                double directCount = relatorioActivity.directSaleCount;
                sb36.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(directCount, directCount, relatorioActivity.directTotal, directCount)}));
                relatorioActivity.detailBuilder.append("\n\nQtd vendas diretas: ").append(relatorioActivity.directSaleCount);
                relatorioActivity.detailBuilder.append("\nValor:             RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.directTotal)));
                StringBuilder sb38 = relatorioActivity.detailBuilder.append("\nTicket medio:      RS ");
                sb38.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(directCount, directCount, relatorioActivity.directTotal, directCount)}));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 2;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd vendas diretas");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.directSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    int ticketRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.directTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                    relatorioActivity.spreadsheet.addText(0, ticketRow, "Ticket medio");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f",
                            new Object[]{Average.of(directCount, directCount, relatorioActivity.directTotal, directCount)},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, ticketRow);
                    sheetRow = ticketRow;
                }
            }
            // Token sales repeat the same block layout, with their own count and total.
            if (relatorioActivity.tokenSaleCount > 0) {
                relatorioActivity.summaryBuilder.append("\n\nQtd vendas fichas: ").append(relatorioActivity.tokenSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.tokenTotal)));
                StringBuilder sb41 = relatorioActivity.summaryBuilder.append("\nTicket médio: R$ ");
                double tokenCount = relatorioActivity.tokenSaleCount;
                sb41.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(tokenCount, tokenCount, relatorioActivity.tokenTotal, tokenCount)}));
                relatorioActivity.detailBuilder.append("\n\nQtd vendas fichas: ").append(relatorioActivity.tokenSaleCount);
                relatorioActivity.detailBuilder.append("\nValor:             RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.tokenTotal)));
                StringBuilder sb43 = relatorioActivity.detailBuilder.append("\nTicket medio:      RS ");
                sb43.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(tokenCount, tokenCount, relatorioActivity.tokenTotal, tokenCount)}));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 2;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd vendas fichas");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.tokenSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    int ticketRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.tokenTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                    relatorioActivity.spreadsheet.addText(0, ticketRow, "Ticket medio");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f",
                            new Object[]{Average.of(tokenCount, tokenCount, relatorioActivity.tokenTotal, tokenCount)},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, ticketRow);
                    sheetRow = ticketRow;
                }
            }
            // Delivery accounts are the last per-type block and follow the same layout.
            if (relatorioActivity.deliverySaleCount > 0) {
                relatorioActivity.summaryBuilder.append("\n\nQtd contas delivery: ").append(relatorioActivity.deliverySaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.deliveryTotal)));
                StringBuilder sb46 = relatorioActivity.summaryBuilder.append("\nTicket médio: R$ ");
                double deliveryCount = relatorioActivity.deliverySaleCount;
                sb46.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(deliveryCount, deliveryCount, relatorioActivity.deliveryTotal, deliveryCount)}));
                relatorioActivity.detailBuilder.append("\n\nQtd contas delivery: ").append(relatorioActivity.deliverySaleCount);
                relatorioActivity.detailBuilder.append("\nValor:               RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.deliveryTotal)));
                StringBuilder sb48 = relatorioActivity.detailBuilder.append("\nTicket medio:        RS ");
                sb48.append(String.format(relatorioActivity.brazil, "%.2f",
                        new Object[]{Average.of(deliveryCount, deliveryCount, relatorioActivity.deliveryTotal, deliveryCount)}));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 2;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd contas delivery");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.deliverySaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    int ticketRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.deliveryTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow, valueRow, 1);
                    relatorioActivity.spreadsheet.addText(0, ticketRow, "Ticket médio");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f",
                            new Object[]{Average.of(deliveryCount, deliveryCount, relatorioActivity.deliveryTotal, deliveryCount)},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, ticketRow);
                    sheetRow = ticketRow;
                }
            }
            // The summary section of the on-screen text starts with the number of registered
            // accounts.
            relatorioActivity.summaryBuilder.append("\n\n=============================")
                    .append("\n\n        ### Resumo ###").append("\nQtd contas registradas: ")
                    .append(relatorioActivity.saleCount);
            // The summary sheet gets the next index: heading on row 0 and the account count on row
            // 1, and later lines count down from sheetRow 1.
            if (relatorioActivity.createSheetCheck.isChecked()) {
                sheetIndex++;
                relatorioActivity.spreadsheet.insertRow("Resumo", sheetIndex);
                relatorioActivity.spreadsheet.addFormattedText(0, 0, "Resumo");
                relatorioActivity.spreadsheet.addText(0, 1, "Contas registradas");
                relatorioActivity.spreadsheet.addText(1, 1, "" + relatorioActivity.saleCount);
                sheetRow = 1;
            }
            // The gross total is discountTotal plus receivedTotal; for example 90.00 received with
            // 10.00 discount prints 100,00 or 100.00, depending on the brazil locale's decimal
            // separator.
            StringBuilder sb50 = relatorioActivity.summaryBuilder.append("\nTotal: R$ ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f",
                    new Object[]{relatorioActivity.discountTotal + relatorioActivity.receivedTotal}, sb50, "\n-----------------");
            if (relatorioActivity.createSheetCheck.isChecked()) {
                sheetRow++;
                relatorioActivity.spreadsheet.addText(0, sheetRow, "Total");
                CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f",
                        new Object[]{relatorioActivity.discountTotal + relatorioActivity.receivedTotal},
                        new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, sheetRow);
            }
            // Each type's count and value lines are added only when that type and at least one
            // other type both have sales. With table sales only, this breakdown is skipped. With
            // table and counter sales, both lines appear in table, counter, delivery, direct,
            // token order.
            if (relatorioActivity.tableSaleCount > 0 && (relatorioActivity.counterSaleCount > 0
                    || relatorioActivity.deliverySaleCount > 0 || relatorioActivity.directSaleCount > 0
                    || relatorioActivity.tokenSaleCount > 0)) {
                relatorioActivity.summaryBuilder.append("\nQtd contas mesa: ").append(relatorioActivity.tableSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.tableTotal)));
                // Each breakdown block on the sheet takes two rows directly below the previous
                // sheetRow, count then value, and leaves sheetRow on its value row.
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 1;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd contas mesa");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.tableSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.tableTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow);
                    sheetRow = valueRow;
                }
            }
            if (relatorioActivity.counterSaleCount > 0 && (relatorioActivity.tableSaleCount > 0
                    || relatorioActivity.deliverySaleCount > 0 || relatorioActivity.directSaleCount > 0
                    || relatorioActivity.tokenSaleCount > 0)) {
                relatorioActivity.summaryBuilder.append("\nQtd contas balcão: ").append(relatorioActivity.counterSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.counterTotal)));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 1;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd contas balcão");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.counterSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.counterTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow);
                    sheetRow = valueRow;
                }
            }
            if (relatorioActivity.deliverySaleCount > 0 && (relatorioActivity.tableSaleCount > 0
                    || relatorioActivity.counterSaleCount > 0 || relatorioActivity.directSaleCount > 0
                    || relatorioActivity.tokenSaleCount > 0)) {
                relatorioActivity.summaryBuilder.append("\nQtd contas delivery: ").append(relatorioActivity.deliverySaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.deliveryTotal)));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 1;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd contas delivery");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.deliverySaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.deliveryTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow);
                    sheetRow = valueRow;
                }
            }
            if (relatorioActivity.directSaleCount > 0 && (relatorioActivity.tableSaleCount > 0
                    || relatorioActivity.counterSaleCount > 0 || relatorioActivity.deliverySaleCount > 0
                    || relatorioActivity.tokenSaleCount > 0)) {
                relatorioActivity.summaryBuilder.append("\nQtd vendas diretas: ").append(relatorioActivity.directSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.directTotal)));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 1;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd vendas diretas");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.directSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.directTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow);
                    sheetRow = valueRow;
                }
            }
            if (relatorioActivity.tokenSaleCount > 0 && (relatorioActivity.tableSaleCount > 0
                    || relatorioActivity.counterSaleCount > 0 || relatorioActivity.deliverySaleCount > 0
                    || relatorioActivity.directSaleCount > 0)) {
                relatorioActivity.summaryBuilder.append("\nQtd vendas fichas: ").append(relatorioActivity.tokenSaleCount);
                relatorioActivity.summaryBuilder.append("\nValor: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.tokenTotal)));
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    int countRow = sheetRow + 1;
                    relatorioActivity.spreadsheet.addText(0, countRow, "Qtd vendas fichas");
                    relatorioActivity.spreadsheet.addText(1, countRow, "" + relatorioActivity.tokenSaleCount);
                    int valueRow = countRow + 1;
                    relatorioActivity.spreadsheet.addText(0, valueRow, "Valor");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.tokenTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, valueRow);
                    sheetRow = valueRow;
                }
            }
            // When any discount was given, the summary shows the discount and the net received
            // total as separate lines below the gross total. Without a discount, neither line
            // appears in the summary.
            if (relatorioActivity.discountTotal > 0.0) {
                StringBuilder sb52 = relatorioActivity.summaryBuilder.append("\nTotal em desconto: R$ ");
                Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.discountTotal}, sb52,
                        "\n-----------------");
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    sheetRow++;
                    relatorioActivity.spreadsheet.addText(0, sheetRow, "Total em desconto");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.discountTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, sheetRow);
                }
                StringBuilder sb53 = relatorioActivity.summaryBuilder.append("\nTotal arrecadado: R$ ");
                Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.receivedTotal}, sb53,
                        "\n-----------------");
                if (relatorioActivity.createSheetCheck.isChecked()) {
                    sheetRow++;
                    relatorioActivity.spreadsheet.addText(0, sheetRow, "Total arrecadado");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.receivedTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, sheetRow);
                }
            }
            // The four payment totals are always printed in the summary, zeros included. Each
            // appendFormatted call writes one amount followed by the next label, and the PIX
            // amount is appended last.
            StringBuilder sb54 = relatorioActivity.summaryBuilder;
            sb54.append("\nTotal em espécie: R$ ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.cashTotal}, sb54,
                    "\nTotal em débito: R$ ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.debitTotal}, sb54,
                    "\nTotal em crédito: R$ ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.creditTotal}, sb54,
                    "\nTotal em PIX: R$ ");
            sb54.append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.pixTotal)));
            // The sheet repeats the four payment totals on consecutive rows, each starting on the
            // row returned by the previous writeFormattedCell; the PIX value lands on the row
            // returned for credit.
            if (relatorioActivity.createSheetCheck.isChecked()) {
                sheetRow++;
                relatorioActivity.spreadsheet.addText(0, sheetRow, "Total em espécie");
                int debitRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.cashTotal},
                        new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, sheetRow, sheetRow, 1);
                relatorioActivity.spreadsheet.addText(0, debitRow, "Total em débito");
                int creditRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.debitTotal},
                        new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, debitRow, debitRow, 1);
                relatorioActivity.spreadsheet.addText(0, creditRow, "Total em crédito");
                sheetRow = PlatformLookupAdapter.writeFormattedCell(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.creditTotal},
                        new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, creditRow, creditRow, 1);
                relatorioActivity.spreadsheet.addText(0, sheetRow, "Total em PIX");
                CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.pixTotal},
                        new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, sheetRow);
            }
            // Commission, couvert and delivery-fee totals are added to the summary text only when
            // positive.
            if (relatorioActivity.commissionTotal > 0.0) {
                relatorioActivity.summaryBuilder.append("\nTotal em comissão: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.commissionTotal)));
            }
            if (relatorioActivity.couvertTotal > 0.0) {
                relatorioActivity.summaryBuilder.append("\nTotal em couvert: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.couvertTotal)));
            }
            if (relatorioActivity.deliveryFeeTotal > 0.0) {
                relatorioActivity.summaryBuilder.append("\nTotal em taxa entrega: R$ ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.deliveryFeeTotal)));
            }
            relatorioActivity.summaryBuilder.append("\n\n=============================");
            // On the sheet, commission takes the next row. Couvert goes one row below sheetRow
            // without moving it, and the delivery-fee total is not written to the sheet at all.
            if (relatorioActivity.createSheetCheck.isChecked()) {
                if (relatorioActivity.commissionTotal > 0.0) {
                    sheetRow++;
                    relatorioActivity.spreadsheet.addText(0, sheetRow, "Total comissão");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.commissionTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, sheetRow);
                }
                if (relatorioActivity.couvertTotal > 0.0) {
                    int couvertRow = sheetRow + 1;
                    relatorioActivity.spreadsheet.addText(0, couvertRow, "Total couvert");
                    CellFormatter.writeFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.couvertTotal},
                            new StringBuilder("R$ "), relatorioActivity.spreadsheet, 1, couvertRow);
                }
            }
            // The detail builder gets its own summary: padded labels, "RS", the gross total and
            // the payment totals. Unlike the on-screen summary, it has no per-type breakdown and
            // prints the net received total whether or not there was a discount.
            TextAppender.appendToDetail(relatorioActivity, "\n================================", "\n\n         ### Resumo ###",
                    "\nQtd contas registradas: ").append(relatorioActivity.saleCount);
            StringBuilder sb60 = relatorioActivity.detailBuilder.append("\nTotal:                  RS ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f",
                    new Object[]{relatorioActivity.discountTotal + relatorioActivity.receivedTotal}, sb60, "\n-----------------");
            // The detail discount line, like the summary's, appears only for a positive discount.
            if (relatorioActivity.discountTotal > 0.0) {
                StringBuilder sb62 = relatorioActivity.detailBuilder.append("\nTotal em desconto:      RS ");
                Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.discountTotal}, sb62,
                        "\n-----------------");
            }
            StringBuilder sb63 = relatorioActivity.detailBuilder.append("\nTotal arrecadado:       RS ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.receivedTotal}, sb63,
                    "\n-----------------");
            // The payment totals are chained the same way as in the summary, amount then next
            // label, so all four appear even when zero.
            StringBuilder sb64 = relatorioActivity.detailBuilder;
            sb64.append("\nTotal dinheiro:         RS ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.cashTotal}, sb64,
                    "\nTotal em debito:        RS ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.debitTotal}, sb64,
                    "\nTotal em credito:       RS ");
            Mensagens.appendFormatted(relatorioActivity.brazil, "%.2f", new Object[]{relatorioActivity.creditTotal}, sb64,
                    "\nTotal em PIX:           RS ");
            sb64.append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.pixTotal)));
            // Commission, couvert and delivery fee are added to the detail builder under the same
            // positive-only rule as in the summary.
            if (relatorioActivity.commissionTotal > 0.0) {
                relatorioActivity.detailBuilder.append("\nTotal em comissao:      RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.commissionTotal)));
            }
            if (relatorioActivity.couvertTotal > 0.0) {
                relatorioActivity.detailBuilder.append("\nTotal em couvert:       RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.couvertTotal)));
            }
            if (relatorioActivity.deliveryFeeTotal > 0.0) {
                relatorioActivity.detailBuilder.append("\nTotal em taxa entrega:  RS ")
                        .append(String.format(relatorioActivity.brazil, "%.2f", Double.valueOf(relatorioActivity.deliveryFeeTotal)));
            }
            // A closing rule and four blank lines end the detail text.
            relatorioActivity.detailBuilder.append("\n\n================================").append("\n\n\n\n");
        }
        // Finishing the spreadsheet needs every sheet inserted above. sheetIndex counts them, so
        // this loop visits indices 0 through the last one.
        if (relatorioActivity.createSheetCheck.isChecked()) {
            // loadSheet is called before getSheet so each sheet's current row count is read and
            // passed to hideRows in turn.
            for (int index = 0; index <= sheetIndex; index++) {
                relatorioActivity.spreadsheet.loadSheet(index);
                relatorioActivity.spreadsheet.hideRows(relatorioActivity.spreadsheet.getSheet().getRows());
            }
            // The file is saved and then shared; sharing comes second so the shared file holds
            // every sheet written above.
            relatorioActivity.spreadsheet.saveAndNotify();
            relatorioActivity.spreadsheet.share();
            // Both options are unchecked after an export, so the next report run starts without a
            // spreadsheet and without the simplified layout unless the user checks them again.
            relatorioActivity.createSheetCheck.setChecked(false);
            relatorioActivity.simplifiedCheck.setChecked(false);
        }
        // The dialog shown since the start of processing is dismissed whether or not any sale was
        // found.
        relatorioActivity.progressDialog.dismiss();
        relatorioActivity.showReport(relatorioActivity.sheetBuilder.toString() + relatorioActivity.summaryBuilder.toString());
    }
}
