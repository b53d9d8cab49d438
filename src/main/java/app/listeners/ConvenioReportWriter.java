/*
 * Realtime database listener that turns an agreement's charged tabs into a report. It always
 * builds a plain-text report in the activity's shared builder, counting the tabs and totalling
 * their charged values. When printReport is set it also writes a spreadsheet with title rows, one
 * row per tab and summary rows, then saves it. Afterwards it updates the total label and, by
 * shareReport, either opens the payment confirmation or shows the text report. Any exception is
 * printed and swallowed, so a failure part-way leaves the fields as far as they got and opens no
 * dialog.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

import java.io.IOException;
import java.util.Date;

import app.order.print.Tab;
import app.sales.AppState;
import app.sales.ReceiptPrinter;
import app.sales.SpreadsheetReport;
import app.util.DateFormatter;

public final class ConvenioReportWriter implements ValueEventListener {

    public final ControleConveniosActivity activity;
    /**
     * Despite its name, this flag only decides whether the spreadsheet is written; the text report
     * is built either way.
     */
    public final boolean printReport;
    public final boolean shareReport;

    public ConvenioReportWriter(ControleConveniosActivity activity, boolean printReport, boolean shareReport) {
        this.activity = activity;
        this.printReport = printReport;
        this.shareReport = shareReport;
    }

    @Override
    public final void onCancelled(DatabaseError error) {}

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        try {
            // The builder and both figures are replaced on each snapshot, since it holds the whole
            // list and ControleConveniosBinder writes the same two fields.
            activity.sb = new StringBuilder();
            activity.quantidadePendentes = 0;
            activity.valorTotal = 0.0;

            // One Date feeds both strings, so date and time agree. The time uses hyphens rather
            // than colons, for example 14-05-09, and both strings also go into the spreadsheet
            // title.
            Date now = new Date();
            String time = DateFormatter.format("HH-mm-ss", now);
            String date = DateFormatter.format("dd-MM-YY", now);

            activity.sb.append("\n>> Convenio ")
                    .append(ReceiptPrinter.removeAccents(activity.selectedAgreement.getNome()))
                    .append(" <<")
                    .append("\n** Data: ")
                    .append(date)
                    .append(" - ")
                    .append(time)
                    .append(" **");

            // excelRow is the index of the last spreadsheet row written: row 0 holds the title
            // cells, row 1 the headers, and each tab takes the next row.
            int excelRow = 0;
            SpreadsheetReport excel = null;
            int carOffset;

            if (printReport) {
                String title = "Relatório convênio " + activity.selectedAgreement.getNome() + " - " + date + " - " + time;
                excel = new SpreadsheetReport(title, activity);
                excel.openWriter();
                excel.insertRow("Relatório convênio " + activity.selectedAgreement.getNome(), 0);
                excel.addFormattedText(0, 0, "Relatório");
                excel.addFormattedText(1, 0, "Convênio");
                excel.addFormattedText(2, 0, activity.selectedAgreement.getNome());
                carOffset = 3;
                excel.addFormattedText(3, 0, date);
                excel.addFormattedText(4, 0, time);
                excelRow = 1;
                excel.addFormattedText(0, 1, "PLACA");
                excel.addFormattedText(1, 1, "SERVIÇO(S)");
                // With AppState.connecting set, a PRODUTO(S) header takes column 2 and the
                // remaining headers start at column 3; otherwise they start at column 2. The ten
                // headers thus run over columns 3 to 12, or 2 to 11.
                if (AppState.connecting) {
                    excel.addFormattedText(2, 1, "PRODUTO(S)");
                } else {
                    carOffset = 2;
                }
                excel.addFormattedText(carOffset++, 1, "DATA ENTRADA");
                excel.addFormattedText(carOffset++, 1, "HORA ENTRADA");
                excel.addFormattedText(carOffset++, 1, "DATA SAÍDA");
                excel.addFormattedText(carOffset++, 1, "HORA SAÍDA");
                excel.addFormattedText(carOffset++, 1, "PERMANÊNCIA");
                excel.addFormattedText(carOffset++, 1, "CANCELADO");
                excel.addFormattedText(carOffset++, 1, "DESCONTO");
                excel.addFormattedText(carOffset++, 1, "TOTAL");
                excel.addFormattedText(carOffset++, 1, "FUNC ENTRADA");
                // The last header takes no increment, because no column follows it.
                excel.addFormattedText(carOffset, 1, "FUNC SAÍDA");
            } else {
                excelRow = 0;
                excel = null;
            }

            // One line of text and one row a car: each child is a tab charged to the agreement.
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                Tab conta = child.getValue(Tab.class);
                activity.quantidadePendentes++;
                activity.valorTotal += conta.getValorCobrado();
                // Each tab adds two text lines: first the search id and the items with accents
                // removed, then the opening date, the opening time and the charged value in the
                // activity's locale.
                activity.sb.append("\n").append(conta.getIdBusca()).append(" - ").append(ReceiptPrinter.removeAccents(conta.getItens()))
                        .append("\n").append(conta.getDataAbertura()).append(" ").append(conta.getHoraAbertura())
                        .append(" - RS ").append(String.format(activity.locale, "%.2f", conta.getValorCobrado()));
                if (printReport) {
                    excelRow++;
                    int coluna = 0;
                    excel.addText(coluna++, excelRow, conta.getIdBusca());
                    excel.addText(coluna++, excelRow, conta.getItens());
                    // When the products column exists its cells stay empty, which keeps the values
                    // below under the headers written above.
                    if (AppState.connecting) coluna++;
                    // The ten values follow the header order exactly, and the empty string fills
                    // the CANCELADO column. Adding or moving a header means changing this array
                    // too.
                    for (String valor : new String[]{conta.getDataAbertura(), conta.getHoraAbertura(), conta.getDataFechamento(),
                            conta.getHoraFechamento(), conta.getPermanencia(), "", String.format(activity.locale, "%.2f", conta.getDesconto()),
                            String.format(activity.locale, "%.2f", conta.getValorCobrado()), conta.getFuncionarioAbertura(), conta.getFuncionarioFechamento()}) {
                        excel.addText(coluna++, excelRow, valor);
                    }
                }
            }

            activity.valorText.setText("R$ " +
                    String.format(activity.locale, "%.2f", new Object[]{activity.valorTotal}));
            activity.sb.append("\n\n=============================")
                    .append("\nQtd de carros: ")
                    .append(activity.quantidadePendentes)
                    .append("\nTotal: RS ")
                    .append(String.format(activity.locale, "%.2f", new Object[]{activity.valorTotal}))
                    .append("\n=============================")
                    .append("\n\n\n\n");

            int row;
            if (printReport) {
                // One empty row is left before the summary. With three tabs the data sits in rows
                // 2 to 4, so the count goes in row 6 and the total in row 7.
                row = excelRow + 2;
                excel.addFormattedText(0, row, "Qtd de carros");
                excel.addText(1, row, "" + activity.quantidadePendentes);
                row++;
                excel.addFormattedText(0, row, "Total (R$)");
                excel.addText(1, row, String.format(activity.locale, "%.2f",
                        new Object[]{activity.valorTotal}));
                // The loop runs once, for sheet 0, and passes it its current row count before the
                // file is saved.
                for (int sheet = 0; sheet <= 0; sheet++) {
                    excel.loadSheet(sheet);
                    excel.hideRows(excel.sheet.getRows());
                }
                excel.saveAndNotify();
            }

            // From the payment button the report leads on to the payment; otherwise it is shown, to print.
            if (shareReport) {
                ControleConveniosActivity.showPaymentConfirmDialog(activity);
            } else {
                ControleConveniosActivity controleConveniosActivity = activity;
                controleConveniosActivity.showReportDialog(controleConveniosActivity.sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
