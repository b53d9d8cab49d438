/*
 * Loads the product list from a snapshot and, with storage permission granted, writes a stock
 * spreadsheet of one row per product plus summary lines, then saves and shares it. Activity
 * counters are zeroed first and filled while product rows are written, so the summary can use
 * them. The row index i is shared by both sections and only moves forward.
 */
package app.listeners;

import com.mellatra.meubarelanchonete.activity.ProdutosActivity;

import java.util.ArrayList;
import java.util.Date;

import app.order.print.Produto;
import app.sales.AppUtils;
import app.sales.SpreadsheetReport;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.util.DateFormatter;

public final class StockReportCallback implements ValueEventListener {
    public final ProdutosActivity activity;
    public StockReportCallback(ProdutosActivity activity) { this.activity = activity; }

    @Override
    public void onDataChange(DataSnapshot snapshot) { buildStockReport(snapshot); }

    @Override
    public void onCancelled(DatabaseError error) {}

    private void buildStockReport(final DataSnapshot dataSnapshot) {
        // A new list and zeroed counters each time, because the full product data arrives on every
        // change.
        activity.produtosFiltrados = new ArrayList<>();
        activity.precoTotal = 0;
        activity.contador = 0;
        activity.contadorDois = 0;
        activity.contadorTres = 0;
        activity.contadorCinco = 0;
        activity.contadorQuatro = 0;
        activity.contadorSeis = 0;
        activity.valorUm = 0;
        activity.valorDois = 0;

        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            Produto produto = ds.getValue(Produto.class);
            activity.produtosFiltrados.add(produto);
        }
        // The product list is refreshed on every snapshot, but the file is only built when
        // storage permission was granted.
        if (activity.permissaoConcedida) {
            Date data = new Date();
            // Hyphens keep date and time usable in the file name; in the header cells they become
            // slashes and colons, so dd-MM-yyyy shows as dd/MM/yyyy.
            String dataBrasil = DateFormatter.format("dd-MM-yyyy", data);
            String horaBrasil = DateFormatter.format("HH-mm-ss", data);

            String fileName = "Estoque - " + dataBrasil + " - " + horaBrasil;
            SpreadsheetReport writeSheet = new SpreadsheetReport(fileName, activity);
            writeSheet.openWriter();
            writeSheet.insertRow("Estoque", 0);
            // Here the first argument varies across header cells while the second stays 0 or 1, so
            // the first is the column and the second the row: row 0 holds title, date and time,
            // row 1 the six headers.
            writeSheet.addFormattedText(0, 0, "Estoque");
            writeSheet.addFormattedText(1, 0,  dataBrasil.replaceAll("-", "/"));
            writeSheet.addFormattedText(2, 0,  horaBrasil.replaceAll("-", ":"));
            writeSheet.addFormattedText(0, 1, "PRODUTO");
            writeSheet.addFormattedText(1, 1, "TIPO");
            writeSheet.addFormattedText(2, 1, "QUANTIDADE");
            writeSheet.addFormattedText(3, 1, "CUSTO");
            writeSheet.addFormattedText(4, 1, "VALOR");
            writeSheet.addFormattedText(5, 1, "DESATIVADO");
            // i starts at 1 and is raised before each write, so the first product lands on row 2,
            // just under the headers.
            int i = 1;
            for (Produto produto: activity.produtosFiltrados) {
                i = i + 1;
                writeSheet.addText(0, i, produto.getNome());
                writeSheet.addText(1, i, produto.getTipoProduto());
                // Weight-charged products show their kg quantity formatted with their unit; others
                // show the unit quantity.
                if (produto.isCobrancaPorPeso()) {
                    writeSheet.addText(2, i, AppUtils.formatQuantityShort(produto.getQuantidadeKg(), produto.getCobrancaUnidade()));
                } else {
                    writeSheet.addText(2, i, "".concat(String.valueOf(produto.getQuantidade())));
                }
                writeSheet.addText(3, i, String.format(activity.locale, "%.2f", produto.getCusto()));
                writeSheet.addText(4, i, String.format(activity.locale, "%.2f", produto.getValor()));
                writeSheet.addText(5, i, produto.isDesativado() ? "SIM" : "NÃO");
                // "Comida" counts in contadorTres, alcoholic "Bebida" in contadorQuatro, other
                // "Bebida" in contadorCinco, "Outros" in contadorSeis; any other type only in
                // contador.
                if (produto.getTipoProduto().equals("Comida")) {
                    activity.contadorTres++;
                } else if (produto.getTipoProduto().equals("Bebida")) {
                    if (produto.isBebidaAlcoolica()){
                        activity.contadorQuatro++;
                    } else {
                        activity.contadorCinco++;
                    }
                } else if (produto.getTipoProduto().equals("Outros")) {
                    activity.contadorSeis++;
                }
                activity.contador++;
                // Weight quantities go to valorDois when the unit is "Litro" and to valorUm
                // otherwise, even with no unit; unit quantities go to contadorDois. precoTotal
                // adds cost times quantity, so custo 2.5 and quantidade 4 add 10.
                if (produto.isCobrancaPorPeso()) {
                    if (produto.getCobrancaUnidade() != null && produto.getCobrancaUnidade().equals("Litro")) {
                        activity.valorDois += produto.getQuantidadeKg();
                    } else {
                        activity.valorUm += produto.getQuantidadeKg();
                    }
                    activity.precoTotal += produto.getCusto() * produto.getQuantidadeKg();
                } else {
                    activity.contadorDois += produto.getQuantidade();
                    activity.precoTotal += produto.getCusto() * produto.getQuantidade();
                }
            }
            // Adding 2 leaves one empty row: with three products i ends at 4 and the first summary
            // line goes on row 6.
            i = i + 2;

            writeSheet.addFormattedText(0, i, "Quantidade de pratos/petiscos");
            writeSheet.addText(1, i,  "".concat(String.valueOf(activity.contadorTres)));

            i = i + 1;
            writeSheet.addFormattedText(0, i, "Quantidade de bebidas não alcoólicas");
            writeSheet.addText(1, i,  "".concat(String.valueOf(activity.contadorCinco)));

            i = i + 1;
            writeSheet.addFormattedText(0, i, "Quantidade de bebidas alcoólicas");
            writeSheet.addText(1, i,  "".concat(String.valueOf(activity.contadorQuatro)));

            // Optional lines advance i only when written, so skipped lines leave no gaps.
            if (activity.contadorSeis > 0) {
                i = i + 1;
                writeSheet.addFormattedText(0, i, "Quantidade de outros tipos de itens");
                writeSheet.addText(1, i, "".concat(String.valueOf(activity.contadorSeis)));
            }

            i = i + 1;
            writeSheet.addFormattedText(0, i, "Quantidade de itens diferentes");
            writeSheet.addText(1, i,   "".concat(String.valueOf(activity.contador)));

            i = i + 1;
            writeSheet.addFormattedText(0, i, "Quantidade total de itens");
            writeSheet.addText(1, i,  "".concat(String.valueOf(activity.contadorDois)));

            if (activity.valorUm > 0) {
                i = i + 1;
                writeSheet.addFormattedText(0, i, "Peso total de itens por peso (kg)");
                writeSheet.addText(1, i, AppUtils.formatQuantityShort(activity.valorUm, "Quilo"));
            }

            if (activity.valorDois > 0) {
                i = i + 1;
                writeSheet.addFormattedText(0, i, "Total de litros (l)");
                writeSheet.addText(1, i, AppUtils.formatQuantityShort(activity.valorDois, "Litro"));
            }

            i = i + 1;
            writeSheet.addFormattedText(0, i, "Valor total (custo) em estoque R$");
            writeSheet.addText(1, i, "".concat(String.format(activity.locale, "%.2f", activity.precoTotal)));

            // Runs once, for sheet 0, passing that sheet's current row count to hideRows.
            for (int nSheet = 0; nSheet <= 0; nSheet++) {
                writeSheet.loadSheet(nSheet);
                writeSheet.hideRows(writeSheet.sheet.getRows());
            }

            // Save it and share
            writeSheet.saveAndNotify();
            writeSheet.share();

            // Aciona apenas uma vez quando for gerar o relatório
            activity.relatorioReference.removeEventListener(activity.stockReportCallback);

        }
    }
}
