/*
 * Turns a Firebase snapshot of agreements, each holding tabs, into a spreadsheet file named with
 * the current date and time, then saves and shares it. addText takes the column first and the row
 * second, and row 0 holds the headers.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.order.print.Tab;
import app.sales.SpreadsheetReport;
import app.util.DateFormatter;

import java.util.Date;

public final class PaymentReportTask implements ValueEventListener {

    public final ControleConveniosActivity activity;

    public PaymentReportTask(ControleConveniosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // One Date object feeds both the day part and the time part, so both come from the same
        // instant.
        Date date = new Date();
        String name = "Convênios - Pagamentos em aberto - " + DateFormatter.format("dd-MM-yyyy", date) +
                " - " + DateFormatter.format("HH-mm-ss", date);
        SpreadsheetReport writer = new SpreadsheetReport(name, activity);
        writer.openWriter();
        // One row an agreement with charges: how many tabs (cars) and what they add up to.
        writer.insertRow("Convênios", 0);
        writer.addFormattedText(0, 0, "CONVÊNIO");
        writer.addFormattedText(1, 0, "QTD DE CARROS");
        writer.addFormattedText(2, 0, "TOTAL (R$)");
        int linha = 0;
        for (DataSnapshot convenio : snapshot.getChildren()) {
            int carros = 0;
            double total = 0;
            for (DataSnapshot carro : convenio.getChildren()) {
                carros++;
                total += carro.getValue(Tab.class).getValorCobrado();
            }
            // linha is increased before writing, so the first agreement lands on row 1 under the
            // headers; an agreement with no tabs still gets a row with a zero count and a zero
            // total.
            linha++;
            writer.addText(0, linha, convenio.getKey());
            writer.addText(1, linha, "" + carros);
            // Formatted to two decimals in the writer's locale, e.g. 12.5 becomes 12.50 or 12,50
            // depending on the locale.
            writer.addText(2, linha, String.format(writer.locale, "%.2f", total));
        }
        writer.saveAndNotify();
        writer.share();
    }

    @Override
    public final void onCancelled(DatabaseError event) {
    }
}
