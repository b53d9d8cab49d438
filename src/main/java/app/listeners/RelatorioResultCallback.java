/*
 * Database value listener that handles the sales of one cash register session in a period report.
 * Every tab is passed to the activity's helpers for products, totals, commission grouping and a
 * sale row, while received values are summed. A summary line is then added to the text report, and
 * a row to the spreadsheet when enabled. When this session is the last in boxesInPeriod, the block
 * is closed with a separator line.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RelatorioResultCallback implements ValueEventListener {
    public final RelatorioActivity activity;
    public final app.order.print.CashRegister conta;

    public RelatorioResultCallback(RelatorioActivity activity, app.order.print.CashRegister conta) {
        this.activity = activity;
        this.conta = conta;
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        double totalSumWithDiscount = 0;
        boolean hasSdt = false;

        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            app.order.print.Tab sdt = snapshot.getValue(app.order.print.Tab.class);
            // The running sum adds each tab's received value, and this figure becomes the day's
            // total in the summary.
            totalSumWithDiscount += sdt.getValorRecebido();
            hasSdt = true;
            RelatorioActivity.parseProductItems(activity, sdt.getItens());
            RelatorioActivity.accumulateTotals(activity, sdt);
            // Commission by the opening employee, as in the daily report; PeriodExpensesListener lists it.
            RelatorioActivity.addGroupTotal(activity, sdt.getIdFuncionarioAbertura(), sdt.getFuncionarioAbertura(), sdt.getComissao());
            RelatorioActivity.writeSaleRow(activity, sdt);
        }

        // The summary is written whether or not tabs were found, because with no tabs the sum
        // stays 0.
        if (hasSdt || totalSumWithDiscount == 0) {
            // The opening date is held as dd-MM-yyyy, so its first five characters give the dd-MM
            // day and month.
            String date = conta.getDataAbertura().substring(0, 5);

            // Dashes become slashes to match the dd/MM/yyyy pattern used for parsing.
            String stringDate = conta.getDataAbertura().replaceAll("-", "/");
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH);
            Date finalDate = null;
            try {
                finalDate = inputFormat.parse(stringDate);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(finalDate);
            // The weekday name has its accents stripped in the text report but is written
            // unchanged to the spreadsheet.
            String dayOfWeek = app.util.DateFormatter.format("EEEE", calendar.getTime());
            // Two decimals in the Brazilian locale use a comma without grouping, so 1234.5 becomes
            // "1234,50".
            String totalSum = String.format(activity.brazilLocale, "%.2f",
                    totalSumWithDiscount);

            activity.reportBuilder.append("\n ").append(date)
                    .append(" - ").append(app.sales.ReceiptPrinter.removeAccents(dayOfWeek))
                    .append(": R$ ").append(totalSum).append("\n Aberto por: ")
                    .append(app.sales.ReceiptPrinter.removeAccents(conta.getAbertoPor()));

            if (activity.createSheetCheck.isChecked()) {
                // The first sheet is loaded before the row advances, and columns 0 to 3 take the
                // date, weekday, total and opener.
                activity.spreadsheet.loadSheet(0);
                RelatorioActivity.nextPeriodRow(activity);
                activity.spreadsheet.writeCell(0, activity.periodRow,
                        conta.getDataAbertura());
                activity.spreadsheet.writeCell(1, activity.periodRow, dayOfWeek);
                activity.spreadsheet.writeCell(2, activity.periodRow, totalSum);
                activity.spreadsheet.writeCell(3, activity.periodRow,
                        conta.getAbertoPor());
            }

            // The separator follows only the session whose identifier matches the last entry of
            // boxesInPeriod, which must therefore not be empty.
            if (conta.getIdentificador().equals(activity.boxesInPeriod
                    .get(activity.boxesInPeriod.size() - 1).getIdentificador())) {
                activity.reportBuilder.append("\n-----------------------------");
            }
        }
    }
}
