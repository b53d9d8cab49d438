/*
 * Builds ESC/POS print jobs for a Bluetooth thermal printer: payment receipts, itemized bills,
 * partial-payment summaries, token sales with one label per unit, kitchen and order tickets, and
 * free text. Every public print method runs the same sequence. It takes the output stream of the
 * current PrinterConnection socket into the shared static stream and calls initPrinter,
 * reconnecting once if that write fails. It then emits an optional header driven by AppConfig,
 * writes the body through printLine, writeText and newLine, resets with initPrinter, cuts if
 * enabled and flushes. The helpers write only to the static stream, so they must run after a print
 * method has assigned it, and two jobs running at once would mix their bytes on it. Layout rests
 * on the static columns width, and most label-and-value rows pad so that label, spaces and value
 * add up exactly to columns.
 */
package app.sales;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import app.config.AppConfig;
import escpos.EscPosCommands;
import app.order.print.Agreement;
import app.order.print.BillItem;
import app.order.print.OrderItem;
import app.order.print.PrintOrder;
import app.order.print.Tab;
import app.util.DateFormatter;

/**
 * Has only static state and static methods, so every job shares the one stream and the one columns
 * value; nothing here keeps per-job state.
 */
public final class ReceiptPrinter {
    // Global connection
    public static OutputStream stream;
    /**
     * Computed when the class loads and again at each initPrinter, so a change to
     * AppConfig.paperWidth takes effect on the next receipt. 58mm paper gives 32 columns, and any other
     * value gives 48. Every padding sum in this class subtracts fixed label lengths from this
     * value.
     */
    public static int columns = AppConfig.paperWidth.equals("58mm") ? 32 : 48;

    /**
     * Prints a fixed-layout receipt for one payment made under an agreement: optional header,
     * agreement and contact names, payment date and time, method and amount. The amount uses the
     * pt-BR locale, so 1234.5 prints as 1234,50, with a comma and no thousands separator. The date
     * and time strings are printed exactly as passed in.
     */
    public static void printPaymentReceipt(Agreement agreement, double valorPagamento, String dataPagamento, String horaPagamento, String formaPagamento) {
        // An IOException from socket handling or flush, or a NullPointerException from a missing
        // socket, agreement or config string, ends the job in the handlers below; most write
        // errors never get there because the helpers catch their own.
        try {
            // Format
            Locale brazil = new Locale("pt", "BR");

            // Open connection
            BluetoothSocket socket = PrinterConnection.socket;
            // Each job rebinds the shared stream to the current socket before any helper writes,
            // so every helper called afterwards targets this connection.
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                // initPrinter returns false only when writing its reset bytes threw IOException;
                // the old socket is then closed, connect2 is called, and PrinterConnection.socket
                // is read again so the rest of the job writes to whatever socket that field then
                // holds.
                socket.close();
                PrinterConnection.connect2();
                // After a failed reset columns has not been recomputed, because initPrinter sets
                // it only after its writes succeed; the initPrinter call after the header
                // refreshes it before any column math runs.
                stream = PrinterConnection.socket.getOutputStream();
            }

            // imprimirMarca is matched by exact string: the two logotipo options print the logo,
            // the two nome options print the name, the combined option prints both, and any other
            // value prints neither.
            if (AppConfig.imprimirMarca.equals("Imprimir logotipo") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // Print logo
                printLogo(AppConfig.logoBitmap);
            }
            // Print receipt header establishment name ">> <<"
            if (AppConfig.imprimirMarca.equals("Imprimir nome") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // Size 3 and alignment 1 select the big mode and centered text; that mode stays in
                // force for the address, phone and CNPJ rows, which set their own size, until the
                // reset after the header.
                printLine(">> " + removeAccents(AppConfig.nomeFantasia) + " <<", 3, 1);
            }
            // Print cashier name if enabled
            if (AppConfig.imprimirEndereco) {
                // Uses AppConfig.endereco, stripped of accents and centered in the bold mode; a
                // null address would throw inside removeAccents and end the job in the
                // NullPointerException handler.
                printLine(removeAccents(AppConfig.endereco), 1, 1);
            }
            // Print header label and return header value if enabled
            if (AppConfig.adicionarTelefone) {
                // The phone label and number skip removeAccents, so any accented character is sent
                // in the platform default charset.
                printLine(AppConfig.tipoTelefone + ": " + AppConfig.telefone, 1, 1);
            }
            // Print establishment taxId if enabled
            if (AppConfig.adicionarCnpj) {
                // The CNPJ is printed exactly as stored, with no formatting or padding.
                printLine("CNPJ: " + AppConfig.cnpj, 1, 1);
            }

            // Resets size and alignment after the header so the body does not inherit the big
            // centered mode, and recomputes columns from AppConfig.paperWidth.
            initPrinter();

            newLine();
            printLine("- Comprovante de pagamento -", 1, 1);

            newLine();// Line
            // This printLine sets bold left mode; the writeText calls that follow send no mode
            // bytes, so the contact row and the detail rows keep that style.
            printLine("Convenio:       " + agreement.getNome(), 1, 0);

            // Concat Agreement and contact name
            writeText("Contato:        " + agreement.getNomeContato());

            // Add table Header
            writeText("\n-----------------------");
            // Each detail row begins with its own newline because writeText, unlike printLine,
            // adds no line feed at the end.
            writeText("\nData pagamento:  " + dataPagamento);
            writeText("\nHora pagamento:  " + horaPagamento);

            // Print payment method
            if (formaPagamento.equals("Dinheiro")) {// Money
                // Only the exact value Dinheiro is replaced by the Em especie wording; any other
                // method name is printed as given after accent removal.
                writeText("\nForma pgto:  Em especie");
            } else {// Debit, credid or PIX
                writeText("\nForma pgto:  " + removeAccents(formaPagamento));
            }
            // The label is padded by hand so the amount lines up under the date and time values
            // above; 25.5 prints as R$ 25,50.
            writeText("\nValor:           R$ " + String.format(brazil, "%.2f", valorPagamento));
            // Both rules on this receipt are fixed-length strings, not built from columns, so they
            // keep the same length on 58mm and 80mm paper.
            writeText("\n=======================");


            // Two feeds plus the two newline characters below leave blank paper between the last
            // row and the cut.
            newLine();
            newLine();

            writeText("\n\n");

            // End of operation -> reset printer
            initPrinter();

            // The cut is sent after the final reset, so the printer is back in default mode when
            // the cut command arrives.
            if (AppConfig.cutPaperEnabled) {
                cutPaper();
            }

            // flush pushes any buffered bytes to the socket; if it throws, the IOException handler
            // catches it and the job ends with no retry.
            stream.flush();

        } catch (IOException e) {
            // Failures are only printed as stack traces; the method returns normally, so a caller
            // cannot tell that the receipt did not print.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the itemized bill or payment receipt for a tab. pago picks the bill or paid view,
     * contaAtualizada marks a paid tab that still has a balance and adds Valor pago and Em aberto
     * rows, considerarAssinatura allows the signature line, and mostrarTempoPermanencia allows the
     * stay-duration row. The tab type Delivery, Venda direta or any other value selects the
     * identification block.
     */
    public static void printAccount(ArrayList<BillItem> itens, Tab conta, boolean pago,
                                    boolean considerarAssinatura, boolean mostrarTempoPermanencia,
                                    boolean contaAtualizada) {
        // The handlers at the end catch only IOException and NullPointerException; other runtime
        // exceptions, such as a substring past the end of a string, leave this method.
        try {
            // Format
            Locale brazil = new Locale("pt", "BR");

            // Open connection
            BluetoothSocket socket = PrinterConnection.getSocket();
            // Uses PrinterConnection.getSocket here, while printPaymentReceipt reads the socket
            // field directly; both results feed the same shared stream.
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                // Same recovery as printPaymentReceipt: close the failed socket, reconnect, and
                // take the new socket's stream for the rest of the job.
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.getSocket().getOutputStream();
            }

            // Check the header configuration
            if (AppConfig.imprimirMarca.equals("Imprimir logotipo") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // Print logo
                printLogo(AppConfig.logoBitmap);
            }
            // Print receipt header establishment name ">> <<"
            if (AppConfig.imprimirMarca.equals("Imprimir nome") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // The header block is the same on every receipt and is driven only by AppConfig,
                // never by the tab.
                printLine(">> " + removeAccents(AppConfig.nomeFantasia) + " <<", 3, 1);
            }
            // Print cashier name if enabled
            if (AppConfig.imprimirEndereco) {
                // The address is centered bold; long addresses wrap on the printer with no
                // truncation here.
                printLine(removeAccents(AppConfig.endereco), 1, 1);
            }
            // Print header label and return header value if enabled
            if (AppConfig.adicionarTelefone) {
                printLine(AppConfig.tipoTelefone + ": " + AppConfig.telefone, 1, 1);
            }
            // Print establishment taxId if enabled
            if (AppConfig.adicionarCnpj) {
                printLine("CNPJ: " + AppConfig.cnpj, 1, 1);
            }


            // Clears the big centered header mode so the title and body start from normal size,
            // left alignment and a freshly computed columns.
            initPrinter();

            newLine();
            // Title choice: an unpaid tab gets the account-information title; a paid tab with
            // contaAtualizada gets the open-payment title; any other paid tab gets the
            // payment-receipt title.
            if (!pago) {// Receipt
                // The embedded newline plus printLine's own line feed leaves one blank line under
                // the title.
                printLine("-> Informacoes da conta <-\n", 1, 1);
            } else {
                if (contaAtualizada) {// Payment update
                    printLine("-> Pagamento em aberto <-\n", 1, 1);
                } else {// Receipt
                    printLine("-> Comprovante de pagamento <-\n", 1, 1);
                }
            }

            // Print base Info
            if (conta.getTipo().equals("Delivery")) {
                // Delivery tabs show the search id, a rule and the opening and closing times; each
                // date has every hyphen replaced by a slash before printing.
                printLine("-> PEDIDO " + conta.getIdBusca() + " <-", 1, 1);
                // The rule is exactly columns characters long and follows printLine's line feed,
                // so it needs no leading newline.
                writeText((repeatText("-")));// Line
                // Print initial hour and date
                writeText("\nHora pedido: " + conta.getDataAbertura().replace("-", "/") + " - " + conta.getHoraAbertura());
                // Print closed hour and date
                writeText("\nHora pgto:   " + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
            }
            else if (conta.getTipo().equals("Venda direta")) {
                // Direct sales print the search id, the client when known and the closing time,
                // with no table or opening time.
                printLine("-> VENDA " + conta.getIdBusca() + " <-", 1, 1);
                writeText(repeatText("-"));// Line
                // Date and hour variable
                if (conta.getNomeCliente() != null && !conta.getNomeCliente().isEmpty()) {
                    // Names over 23 characters are cut to 23 and printed without padding; the
                    // 9-character label plus 23 fills a 32-column line exactly.
                    if (conta.getNomeCliente().length() > 23) {
                        printLine("Cliente: " + removeAccents(conta.getNomeCliente().substring(0,23)), 1, 0);
                    } else {
                        // Right-aligns the name: the pad is columns minus the 9-character label
                        // minus the name length, so Ana on 32 columns gets 20 spaces.
                        printLine("Cliente: " + spaces(columns - 9 - conta.getNomeCliente().length()) + removeAccents(conta.getNomeCliente()), 1, 0);
                    }

                    // Only date and hour
                    writeText("Hora pgto:   " + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
                } else {// Date and hour
                    // Here the last output was the rule sent by writeText, which ends with no line
                    // feed, so the row supplies its own newline; in the client branch above
                    // printLine already ended the line.
                    writeText("\nHora pgto:   " + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
                }
            } else {
                // Client name
                if (conta.getNomeCliente() != null && !conta.getNomeCliente().isEmpty()) {
                    // Same client row as in the direct-sale branch: cut at 23 characters or
                    // right-aligned by padding.
                    if (conta.getNomeCliente().length() > 23) {
                        printLine("Cliente: " + removeAccents(conta.getNomeCliente().substring(0,23)), 1, 0);
                    } else {
                        printLine("Cliente: " + spaces(columns - 9 - conta.getNomeCliente().length()) + removeAccents(conta.getNomeCliente()), 1, 0);
                    }
                }

                // Set table number
                // If is special table
                if (conta.getNumeroMesa() == AppState.counterSaleTable || conta.getNumeroMesa() == AppState.directSaleTable) {
                    // Tables equal to AppState.counterSaleTable or AppState.directSaleTable are
                    // pseudo tables and get a label row instead of a Mesa row.
                    if (conta.getTipo().equals("Venda direta")) {
                        printLine("Venda", 1, 0);
                    } else {
                        printLine("Atendimento balcao", 1, 0);
                    }
                } else {// Common table
                    // 'Mesa: ' is 6 characters, so table 12 on 32 columns gets 32 - 6 - 2 = 24
                    // spaces and the number ends at the right edge.
                    printLine("Mesa: " + spaces(columns - 6 - String.valueOf(conta.getNumeroMesa()).length()) + conta.getNumeroMesa(), 1, 0);
                }
                writeText(repeatText("-"));// Line

                // Table service initial hour
                if (conta.getTipo().equals("Venda direta")) {
                    writeText("\nHora:" + remainingSpaces(24) + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
                } else {
                    // 'Entrada:' (8 characters) with remainingSpaces(27), and 'Saida:' (6) with
                    // remainingSpaces(25), both start the value at column columns - 19, which
                    // leaves 19 columns for date, ' - ' and time.
                    writeText("\nEntrada:" + remainingSpaces(27) + conta.getDataAbertura().replace("-", "/") + " - " + conta.getHoraAbertura());
                    // Payment hour
                    writeText("\nSaida:" + remainingSpaces(25) + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
                }
                // Client number
                if (conta.getTaxaCouvert() > 0) {// Client number if has minimum consume value
                    // The head count is printed only when a cover charge exists, since the couvert
                    // row below divides that charge by it; 'Num pessoas: ' is 13 characters.
                    writeText("\nNum pessoas: " + spaces(columns - 13 - String.valueOf(conta.getNumeroPessoas()).length()) + conta.getNumeroPessoas());
                }
            }
            // The waiter row depends on imprimirGarcomNoComprovante and on a non-empty opening
            // employee, and is skipped for delivery tabs.
            if (AppConfig.imprimirGarcomNoComprovante) {
                if (!conta.getTipo().equals("Delivery")) {
                    // Waiter name

                    if (conta.getFuncionarioAbertura() != null && !conta.getFuncionarioAbertura().isEmpty()) {
                        String cutEmployeeAbertura = conta.getFuncionarioAbertura();
                        // Names longer than 24 are cut to 21 characters plus three dots, exactly
                        // 24, so 'Garcom: ' (8) and the name fill a 32-column line; the length is
                        // taken before accents are stripped, which keeps the same count for
                        // precomposed letters.
                        if (cutEmployeeAbertura.length() > 24) {
                            // Cut long names
                            cutEmployeeAbertura = cutEmployeeAbertura.substring(0, 21).concat("...") ;
                        }
                        // Print open order waiter
                        writeText("\nGarcom: " + spaces(columns - cutEmployeeAbertura.length() - 8) + removeAccents(cutEmployeeAbertura));
                    }
                }
            }
            // The stay duration appears only for table tabs; remainingSpaces(12 + length) pads
            // with columns minus the 12-character label minus the value, so the value ends at the
            // right edge.
            if (mostrarTempoPermanencia) {
                if (!conta.getTipo().equals("Delivery") && !conta.getTipo().equals("Venda direta")) {
                    writeText("\nPermanencia:" + remainingSpaces(12 + conta.getPermanencia().length()) + conta.getPermanencia());
                }
            }

            // The feed ends the last identification row, which writeText left open, before the
            // double rule.
            newLine();
            // The double rule and the header row after it are each exactly columns wide; the
            // header is 15 characters of 'Itens do pedido', columns - 24 spaces and 9 of
            // 'Valor(R$)', so on 32 columns it has 8 spaces.
            writeText(repeatText("="));// Double line
            // Title Items and Value under Items table title
            writeText("Itens do pedido" + remainingSpaces(24) + "Valor(R$)");
            writeText(repeatText("-"));// Line

            // Order Items
            for (BillItem item : itens) {
                // Each item value is formatted pt-BR with two decimals, so 5 becomes 5,00 (4
                // characters) and 1234.5 becomes 1234,50 (7).
                String valorTotal = String.format(brazil, "%.2f", item.getValorTotal());// Money
                // Names of 22 or more characters use a fixed-width layout; shorter names are
                // padded by arithmetic in the else branch.
                if (item.getNome().length() >= 22) {
                    String espacos = " ";
                    // espacos comes from the value length so that 22 name characters, the pad and
                    // the value total 32: length 4 gets 6 spaces, 5 gets 5, and so on down to 8
                    // getting 2; any other length keeps the single space.
                    if(valorTotal.length() == 4){
                        espacos = "      ";
                    } else if(valorTotal.length() == 5){
                        espacos = "     ";
                    } else if(valorTotal.length() == 6){
                        espacos = "    ";
                    } else if(valorTotal.length() == 7){
                        espacos = "   ";
                    } else if(valorTotal.length() == 8){
                        espacos = "  ";
                    }
                    // Pizza or long names with comma are printed whole, value aligned on the last line
                    if((item.getNome().startsWith("Pizza") || item.getNome().contains(","))
                            && (item.getNome().startsWith("Pizza") || item.getNome().length() >= 26)){
                        // The condition reduces to: the name starts with Pizza, or it contains a
                        // comma and is at least 26 characters long; such names print whole and
                        // wrap, and length % columns is the number of characters on the last
                        // wrapped line.
                        int subsequentLines = item.getNome().length() % columns;
                        // The pad makes the value end at the right edge of that last line: a
                        // 40-character pizza name on 32 columns leaves 8 characters there, so a
                        // 5-character value gets 32 - 8 - 5 = 19 spaces.
                        int billNewSpaces = columns - subsequentLines - valorTotal.length();
                        printLine(removeAccents(item.getNome()) + spaces(billNewSpaces) + valorTotal, 1, 0);
                    } else {
                        // Long name is cut to fit the value on the same line
                        printLine(removeAccents(item.getNome().substring(0, 22)) + espacos + valorTotal, 1, 0);
                    }
                } else {
                    // Pad between name and money value
                    String spaces = spaces(columns - item.getNome().length() - valorTotal.length());
                    // Short names: the pad is columns minus name and value lengths, so Coca-Cola
                    // (9) with 5,00 (4) on 32 columns gets 19 spaces.
                    printLine(removeAccents(item.getNome()) + spaces + valorTotal, 1, 0);
                }

                // Each item gets a detail row in mode 0, left aligned: quantity by weight or
                // volume with the unit price for weighed items, otherwise count and unit price.
                if (item.isCobrancaPorPeso()) {// Weight
                    // Only tipoUnidade equal to Litro uses the Qtd label and per-litre price; a
                    // null or any other unit falls to the Peso row priced per kg.
                    if (item.getTipoUnidade() != null && item.getTipoUnidade().equals("Litro")) {
                        printLine("Qtd:  " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      l: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    } else {
                        printLine("Peso: " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      kg: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    }
                } else {// Quantity
                    // getQuantidade is printed by string concatenation, so its text is exactly
                    // whatever its type yields.
                    printLine("Quantidade: " + item.getQuantidade() + "  Unidade: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                }
            }

            // printLine is used for this closing rule so the totals below start after its line
            // feed and inherit the bold left mode.
            printLine(repeatText("="), 1, 0);// Line

            // Delivery fee
            if (conta.getTaxaEntrega() > 0) {
                // The delivery fee row appears only when positive: 'Taxa de entrega: ' is 17
                // characters and 'R$ ' is 3, which gives the 20 taken from columns.
                String valorEntrega = String.format(brazil, "%.2f", (conta.getTaxaEntrega()));// Money
                writeText("Taxa de entrega: " + spaces(columns - valorEntrega.length() - 20) + "R$ " + valorEntrega);
                // The rule has a newline before it and none after; it is exactly columns wide, so
                // the Total row follows it with no newline of its own.
                writeText("\n" + repeatText("-"));// Line
            }

            // Total
            String valorTotal = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega()));
            // Total is items plus delivery fee, before discount, cover or commission; 'Total: '
            // (7) and 'R$ ' (3) make the 10, so 45,00 on 32 columns gets 17 spaces.
            writeText("Total: " + spaces(columns - valorTotal.length() - 10) + "R$ " + valorTotal);

            // Discont
            if (conta.getDesconto() > 0) {// Has discont
                // The minus sign sits in the fixed 'R$ -' prefix, so 'Desconto: ' (10) plus that
                // 4-character prefix gives the 14.
                String valorDesconto = String.format(brazil, "%.2f", (conta.getDesconto()));// Money
                writeText("\nDesconto: " + spaces(columns - valorDesconto.length() - 14) + "R$ -" + valorDesconto);
            }

            // Cover charge split per person
            if (conta.getTaxaCouvert() > 0) {// Has minimum consume
                // Per-person cover is the total cover divided by the head count; a cover of 30 for
                // 3 people shows 10,00 in the label and 30,00 as the row value.
                double valorCouvert = conta.getTaxaCouvert() / conta.getNumeroPessoas();
                String valorCouvert2 = String.format(brazil, "%.2f", (conta.getTaxaCouvert()));// Money
                // The label length depends on the per-person value, so its formatted length is
                // subtracted along with 18 for 'Couvert (R$ ', '): ' and 'R$ '.
                writeText("\nCouvert (R$ " + String.format(brazil, "%.2f", valorCouvert) + "): " + spaces(columns - valorCouvert2.length() - 18 - String.format(brazil, "%.2f", valorCouvert).length()) + "R$ " + valorCouvert2);
            }
            // Total with discont
            if (conta.getDesconto() > 0) {
                // The discounted total is items plus delivery fee minus discount, with no
                // commission or cover; 'Total com desconto: ' is 20 characters, and 'R$ ' brings
                // it to 23.
                String totalDesconto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() - conta.getDesconto()));// Money
                writeText("\nTotal com desconto: " + spaces(columns - totalDesconto.length() - 23) + "R$ " + totalDesconto);
            }
            if (conta.getComissao() > 0) {
                // The label shows the configured service rate, and its printed length is
                // subtracted along with 18 for '*Comissao (', '%): ' and 'R$ '; rate 10 with 5,00
                // on 32 columns gets 32 - 4 - 18 - 2 = 8 spaces.
                String valorComissao = String.format(brazil, "%.2f", (conta.getComissao()));// Money
                writeText("\n*Comissao (" + AppConfig.taxaServico + "%): " + spaces(columns - valorComissao.length() - 18 - String.valueOf(AppConfig.taxaServico).length()) + "R$ " + valorComissao);
            }
            if (conta.getDesconto() > 0 || conta.getComissao() > 0 || conta.getTaxaCouvert() > 0) {
                // Valor final appears only when discount, commission or cover is positive, and
                // equals total plus delivery fee plus commission plus cover minus discount; for
                // example 100 + 0 + 10 + 0 - 5 gives 105,00.
                String totalComDesconto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto()));// Money
                writeText("\nValor final: " + spaces(columns - totalComDesconto.length() - 16) + "R$ " + totalComDesconto);
            }
            // With contaAtualizada the receipt adds the amount received and the balance, which is
            // the final value minus valorRecebido; a final value of 105 with 60 received leaves
            // 45,00.
            if (contaAtualizada) {// Payment update
                writeText("\n" + repeatText("-"));// Line

                String valorPago = String.format(brazil, "%.2f", (conta.getValorRecebido()));// Money
                // 'Valor pago: ' is 12 characters, so 15 with 'R$ '.
                writeText("\nValor pago: " + spaces(columns - valorPago.length() - 15) + "R$ " + valorPago);

                // Opened order
                String totalAberto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto() - conta.getValorRecebido()));// Money
                // 'Em aberto: ' is 11 characters, so 14 with 'R$ '; a balance below zero keeps its
                // minus sign here.
                writeText("\nEm aberto: " + spaces(columns - totalAberto.length() - 14) + "R$ " + totalAberto);
            }

            // Paid with multiples methods
            if (pago && (conta.getValorRecebidoEmEspecie() > 0 && (conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoCredito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoDebito() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoCredito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoCredito() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoPIX() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoCredito() > 0))) {
                // This block runs only for paid tabs where at least two of cash, debit, credit and
                // PIX are positive, since each of the four clauses pairs one method with any
                // other; cash 20 and PIX 30 print two Pago em rows between rules.
                writeText("\n" + repeatText("-"));// Line

                if (conta.getValorRecebidoEmEspecie() > 0) {
                    String valorEmEspecie = String.format(brazil, "%.2f", (conta.getValorRecebidoEmEspecie()));// Money
                    // 'Pago em especie: ' and 'Pago em credito: ' are 17 characters, 20 with 'R$
                    // '; the debit and PIX labels are 16 and 13, hence 19 and 16.
                    writeText("\nPago em especie: " + spaces(columns - valorEmEspecie.length() - 20) + "R$ " + valorEmEspecie);

                }
                // The rows follow the fixed order cash, credit, debit, PIX, not the order in which
                // payments were made.
                if (conta.getValorRecebidoCredito() > 0) {
                    String valorCredito = String.format(brazil, "%.2f", (conta.getValorRecebidoCredito()));// Money
                    writeText("\nPago em credito: " + spaces(columns - valorCredito.length() - 20) + "R$ " + valorCredito);

                }
                if (conta.getValorRecebidoDebito() > 0) {
                    String valorDebito = String.format(brazil, "%.2f", (conta.getValorRecebidoDebito()));// Money
                    writeText("\nPago em debito: " + spaces(columns - valorDebito.length() - 19) + "R$ " + valorDebito);

                }
                if (conta.getValorRecebidoPIX() > 0) {
                    String valorPIX = String.format(brazil, "%.2f", (conta.getValorRecebidoPIX()));// Money
                    writeText("\nPago em PIX: " + spaces(columns - valorPIX.length() - 16) + "R$ " + valorPIX);

                }
                // The split-payment block is closed by a rule that starts on a new line.
                writeText("\n" + repeatText("-"));// Line
            } else if (pago) {// Single payment method
                // Reached for paid tabs with at most one positive method; when none is positive
                // only the two rules print.
                writeText("\n" + repeatText("-"));// Line

                if (conta.getValorRecebidoEmEspecie() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoEmEspecie()));
                    // Each remainingSpaces argument is 16 for 'Forma pagamento:' plus the method
                    // name's length, so the name ends at the right edge: 26 for Em especie, 23 for
                    // Credito, 22 for Debito and 19 for PIX.
                    writeText("\nForma pagamento:" + remainingSpaces(26) + "Em especie");
                }
                if (conta.getValorRecebidoCredito() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoCredito()));
                    writeText("\nForma pagamento:" + remainingSpaces(23) + "Credito");
                }
                if (conta.getValorRecebidoDebito() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoDebito()));
                    writeText("\nForma pagamento:" + remainingSpaces(22) + "Debito");
                }
                if (conta.getValorRecebidoPIX() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoPIX()));
                    writeText("\nForma pagamento:" + remainingSpaces(19) + "PIX");
                }
                writeText("\n" + repeatText("-"));// Line
            }

            // The signature needs the global habilitarAssinaturaCliente setting, the caller's
            // considerarAssinatura flag and a paid tab.
            if (AppConfig.habilitarAssinaturaCliente) {// Signature
                if (considerarAssinatura && pago) {// Paid order
                    // The three newlines leave room to sign above the centered underscore line;
                    // the caption sent after it keeps the centered bold mode because writeText
                    // sends no mode bytes.
                    printLine("\n\n\n____________________________", 1, 1);
                    writeText("Assinatura do cliente");
                }
            }

            // Has footer
            if (AppConfig.mensagemRecibo != null && !AppConfig.mensagemRecibo.isEmpty()) {
                // The footer starts on its own line and is printed centered in bold with accents
                // removed.
                writeText("\n");
                printLine(removeAccents(AppConfig.mensagemRecibo), 1, 1);// Observations
            }

            newLine();
            newLine();
            // Motivational message
            if (!conta.getTipo().equals("Delivery")) {// Not Delivery order
                // Delivery tabs get no closing message; other tabs get Volte sempre when paid and
                // Obrigado otherwise.
                if (pago) {// Paid order
                    printLine(">>>> Volte sempre! <<<<\n", 1, 1);
                } else {// No payment
                    printLine(">>>> Obrigado! <<<<\n", 1, 1);
                }
            }

            // Trailing blank lines are sent before the reset so the last text clears the print
            // head before any cut.
            writeText("\n\n");

            // End of operation -> reset printer
            initPrinter();

            // The cut follows the reset; with cutting off, the paper simply stops after the
            // trailing feeds.
            if (AppConfig.cutPaperEnabled) {
                cutPaper();
            }


            // Reached only if nothing above threw; a NullPointerException from a null tab field
            // skips the remaining rows and this flush.
            stream.flush();

        } catch (IOException e) {
            // As in printPaymentReceipt, the failure is printed and the method returns normally.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Partial payment receipt
    public static void printPartialBill(ArrayList<BillItem> itens, Tab conta, Date data) {
        // Prints a summary of a tab that is only partly paid: items, totals, what has been paid
        // and either the open balance or a credit. The exit time comes from the data argument,
        // formatted dd/MM/yy and HH:mm:ss, not from the tab.
        try {
            // Format
            Locale brazil = new Locale("pt", "BR");

            // Hour and date
            String dataFechamento = DateFormatter.format("dd/MM/yy", data);
            // Both strings are 8 characters, which with ' - ' is exactly the 19 columns the Saida
            // row leaves for them.
            String horaFechamento = DateFormatter.format("HH:mm:ss", data);


            // Open connection
            BluetoothSocket socket = PrinterConnection.getSocket();
            // Stream setup and reconnect follow the same sequence as printAccount.
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                // The reconnect path reads the new socket through getSocket, the same accessor
                // used to open the stream.
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.getSocket().getOutputStream();
            }

            if (AppConfig.imprimirMarca.equals("Imprimir logotipo") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // Print logo
                printLogo(AppConfig.logoBitmap);
            }
            // Print receipt header establishment name ">> <<"
            if (AppConfig.imprimirMarca.equals("Imprimir nome") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                printLine(">> " + removeAccents(AppConfig.nomeFantasia) + " <<", 3, 1);
            }
            // Print cashier name if enabled
            if (AppConfig.imprimirEndereco) {
                printLine(removeAccents(AppConfig.endereco), 1, 1);
            }
            // Print header label and return header value if enabled
            if (AppConfig.adicionarTelefone) {
                printLine(AppConfig.tipoTelefone + ": " + AppConfig.telefone, 1, 1);
            }
            // Print establishment taxId if enabled
            if (AppConfig.adicionarCnpj) {
                printLine("CNPJ: " + AppConfig.cnpj, 1, 1);
            }

            // Reset after the header so the titles below start from normal size and left
            // alignment.
            initPrinter();

            newLine();
            // Two centered titles, each followed by a blank line from its embedded newline.
            printLine("-Comprovante pagamento parcial-\n", 1, 1);

            printLine("-Resumo da conta ate agora-\n", 1, 1);

            // Client name if informed
            if (conta.getNomeCliente() != null && !conta.getNomeCliente().isEmpty()) {
                // The client row uses the same 23-character cut and right alignment as on
                // printAccount.
                if (conta.getNomeCliente().length() > 23) {
                    printLine("Cliente: " + removeAccents(conta.getNomeCliente().substring(0,23)), 1, 0);
                } else {
                    printLine("Cliente: " + spaces(columns - 9 - conta.getNomeCliente().length()) + removeAccents(conta.getNomeCliente()), 1, 0);
                }
            }

            // Counter, direct sale or common table
            if (conta.getNumeroMesa() == AppState.counterSaleTable) {
                // Unlike printAccount, the two pseudo tables are told apart here: counterSaleTable
                // prints Atendimento balcao and directSaleTable prints Venda.
                printLine("Atendimento balcao", 1, 0);
            } else if (conta.getNumeroMesa() == AppState.directSaleTable) {
                printLine("Venda", 1, 0);
            }
            else {
                printLine("Mesa: " + spaces(columns - 6 - String.valueOf(conta.getNumeroMesa()).length()) + conta.getNumeroMesa(), 1, 0);
            }
            writeText(repeatText("-"));// Line

            // Direct sales show only the tab's closing time, where 'Hora:' (5) with
            // remainingSpaces(24) also leaves 19 columns; other tabs show the opening time and, as
            // exit time, the formatted data argument.
            if (conta.getTipo().equals("Venda direta")) {
                // Receipt hour and date
                writeText("\nHora:" + remainingSpaces(24) + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
            } else {
                // Table service initial hour
                writeText("\nEntrada:" + remainingSpaces(27) + conta.getDataAbertura().replace("-", "/") + " - " + conta.getHoraAbertura());
                // Payment hour
                writeText("\nSaida:" + remainingSpaces(25) + dataFechamento + " - " + horaFechamento);
            }
            // Client number
            if (conta.getTaxaCouvert() > 0) {// Client number if has minimum consume value
                // Head count only when a cover exists, as on printAccount.
                writeText("\nNum pessoas: " + spaces(columns - 13 - String.valueOf(conta.getNumeroPessoas()).length()) + conta.getNumeroPessoas());
            }


            // Ends the last open row before the double rule.
            newLine();
            // Here the item header and the rule after it each begin with a newline.
            writeText(repeatText("="));// Double line
            // Title Items and Value under Items table title
            writeText("\nItens do pedido" + remainingSpaces(24) + "Valor(R$)");
            writeText("\n" + repeatText("-"));// Line

            // Order Items
            for (BillItem item : itens) {
                // Same item layout as printAccount: short names padded to the right edge, long
                // names either cut with a fixed pad or printed whole with the value on the last
                // line.
                String valorTotal = String.format(brazil, "%.2f", item.getValorTotal());// Money
                if (item.getNome().length() >= 22) {
                    String espacos = " ";
                    if(valorTotal.length() == 4){
                        espacos = "      ";
                    } else if(valorTotal.length() == 5){
                        espacos = "     ";
                    } else if(valorTotal.length() == 6){
                        espacos = "    ";
                    } else if(valorTotal.length() == 7){
                        espacos = "   ";
                    } else if(valorTotal.length() == 8){
                        espacos = "  ";
                    }
                    // Pizza or long names with comma are printed whole, value aligned on the last line
                    if((item.getNome().startsWith("Pizza") || item.getNome().contains(","))
                            && (item.getNome().startsWith("Pizza") || item.getNome().length() >= 26)){
                        int subsequentLines = item.getNome().length() % columns;
                        int billNewSpaces = columns - subsequentLines - valorTotal.length();
                        printLine(removeAccents(item.getNome()) + spaces(billNewSpaces) + valorTotal, 1, 0);
                    } else {
                        // Long name is cut to fit the value on the same line
                        printLine(removeAccents(item.getNome().substring(0, 22)) + espacos + valorTotal, 1, 0);
                    }
                } else {
                    // Pad between name and money value
                    String spaces = spaces(columns - item.getNome().length() - valorTotal.length());
                    printLine(removeAccents(item.getNome()) + spaces + valorTotal, 1, 0);
                }

                if (item.isCobrancaPorPeso()) {// Weight
                    if (item.getTipoUnidade() != null && item.getTipoUnidade().equals("Litro")) {
                        printLine("Qtd:  " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      l: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    } else {
                        printLine("Peso: " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      kg: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    }
                } else {// Quantity
                    printLine("Quantidade: " + item.getQuantidade() + "  Unidade: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                }
            }

            printLine(repeatText("="), 1, 0);// Line

            // Total
            String valorTotal = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega()));// Money
            // Same total as printAccount: items plus delivery fee, with no delivery fee row
            // printed on this receipt.
            writeText("Total: " + spaces(columns - valorTotal.length() - 10) + "R$ " + valorTotal);

            // Discont
            if (conta.getDesconto() > 0) {// Has discont
                String valorDesconto = String.format(brazil, "%.2f", (conta.getDesconto()));// Money
                writeText("\nDesconto: " + spaces(columns - valorDesconto.length() - 14) + "R$ -" + valorDesconto);
            }

            // Cover charge split per person
            if (conta.getTaxaCouvert() > 0) {// Has minimum consume
                // Same per-person split and padding as printAccount; the head count has been
                // printed above whenever this row appears.
                double valorCouvert = conta.getTaxaCouvert() / conta.getNumeroPessoas();
                String valorCouvert2 = String.format(brazil, "%.2f", (conta.getTaxaCouvert()));// Money
                writeText("\nCouvert (R$ " + String.format(brazil, "%.2f", valorCouvert) + "): " + spaces(columns - valorCouvert2.length() - 18 - String.format(brazil, "%.2f", valorCouvert).length()) + "R$ " + valorCouvert2);
            }
            if (conta.getComissao() > 0) {
                String valorComissao = String.format(brazil, "%.2f", (conta.getComissao()));// Money
                writeText("\n*Comissao (" + AppConfig.taxaServico + "%): " + spaces(columns - valorComissao.length() - 18 - String.valueOf(AppConfig.taxaServico).length()) + "R$ " + valorComissao);
            }
            if (conta.getDesconto() > 0 || conta.getComissao() > 0 || conta.getTaxaCouvert() > 0) {
                // Same final-value formula as printAccount; this receipt has no separate
                // discounted-total row.
                String totalComDesconto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto()));// Money
                writeText("\nValor final: " + spaces(columns - totalComDesconto.length() - 16) + "R$ " + totalComDesconto);
            }
            // A rule always separates the totals from the payment summary here, whatever the tab's
            // state.
            writeText("\n" + repeatText("-"));// Line

            // Last receipt paid
            String valorPago = String.format(brazil, "%.2f", (conta.getValorRecebido()));// Money
            // 'Valor pago ate agora: ' is 22 characters, so 25 with 'R$ '.
            writeText("\nValor pago ate agora: " + spaces(columns - valorPago.length() - 25) + "R$ " + valorPago);

            // Opened order
            String totalAberto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto() - conta.getValorRecebido()));// Money
            // Negative opened value -> Credit
            if ((conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto() - conta.getValorRecebido()) < 0) {
                // When payments exceed the final value the balance is negative, so the minus is
                // removed and the row is labelled Credito; a final value of 100 with 120 received
                // gives -20,00, printed as 20,00.
                totalAberto = totalAberto.replace("-", "");
                writeText("\nCredito: " + spaces(columns - totalAberto.length() - 12) + "R$ " + totalAberto);
            } else {
                // A zero or positive balance prints as Em aberto with the same 14-character
                // allowance as on printAccount.
                writeText("\nEm aberto: " + spaces(columns - totalAberto.length() - 14) + "R$ " + totalAberto);
            }

            // Paid with multiples methods
            if (conta.getValorRecebidoEmEspecie() > 0 && (conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoCredito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoDebito() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoCredito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoCredito() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoPIX() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoCredito() > 0)) {
                // Listed only when at least two payment methods are positive; this receipt has no
                // pago flag and no single-method rows.
                writeText("\n" + repeatText("-"));// Line

                if (conta.getValorRecebidoEmEspecie() > 0) {
                    String valorEmEspecie = String.format(brazil, "%.2f", (conta.getValorRecebidoEmEspecie()));// Money
                    writeText("\nPago em especie: " + spaces(columns - valorEmEspecie.length() - 20) + "R$ " + valorEmEspecie);

                }
                if (conta.getValorRecebidoCredito() > 0) {
                    String valorCredito = String.format(brazil, "%.2f", (conta.getValorRecebidoCredito()));// Money
                    writeText("\nPago em credito: " + spaces(columns - valorCredito.length() - 20) + "R$ " + valorCredito);

                }
                if (conta.getValorRecebidoDebito() > 0) {
                    String valorDebito = String.format(brazil, "%.2f", (conta.getValorRecebidoDebito()));// Money
                    writeText("\nPago em debito: " + spaces(columns - valorDebito.length() - 19) + "R$ " + valorDebito);

                }
                if (conta.getValorRecebidoPIX() > 0) {
                    String valorPIX = String.format(brazil, "%.2f", (conta.getValorRecebidoPIX()));// Money
                    writeText("\nPago em PIX: " + spaces(columns - valorPIX.length() - 16) + "R$ " + valorPIX);

                }
                writeText(repeatText("-"));// Line
            }

            // Has footer
            if (AppConfig.mensagemRecibo != null && !AppConfig.mensagemRecibo.isEmpty()) {
                writeText("\n");
                printLine(removeAccents(AppConfig.mensagemRecibo), 1, 1);// Observations
            }

            newLine();
            newLine();

            Random random = new Random();
            int n = random.nextInt(1);
            if (n == 0) {
                printLine(">>>> Volte sempre! <<<<\n", 1, 1);
            } else {
                printLine(">>>> Obrigado! <<<<\n", 1, 1);
            }

            writeText("\n\n");

            // End of operation -> reset printer
            initPrinter();

            // Cut only when enabled, after the final reset.
            if (AppConfig.cutPaperEnabled) {
                cutPaper();
            }

            stream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Sale for tokens
    public static void printTokenSale(ArrayList<BillItem> itens, Tab conta, boolean pago, boolean considerarAssinatura,
                                      boolean contaAtualizada) {
        // Prints a token-sale receipt with nearly the same body as printAccount, then one label
        // per unit through printItemLabels on the same stream. The identification block prints
        // only when the tab type is Venda ficha. There is no delivery fee row, discounted-total
        // row or stay-duration row.
        try {
            // Format
            Locale brazil = new Locale("pt", "BR");

            // The socket is taken before the stream so the reconnect path can close this exact
            // socket.
            BluetoothSocket socket = PrinterConnection.getSocket();

            // Open connection
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.getSocket().getOutputStream();
            }

            if (AppConfig.imprimirMarca.equals("Imprimir logotipo") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // Print logo
                printLogo(AppConfig.logoBitmap);
            }
            // Print receipt header establishment name ">> <<"
            if (AppConfig.imprimirMarca.equals("Imprimir nome") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                printLine(">> " + removeAccents(AppConfig.nomeFantasia) + " <<", 3, 1);
            }
            // Print cashier name if enabled
            if (AppConfig.imprimirEndereco) {
                printLine(removeAccents(AppConfig.endereco), 1, 1);
            }
            // Print header label and return header value if enabled
            if (AppConfig.adicionarTelefone) {
                printLine(AppConfig.tipoTelefone + ": " + AppConfig.telefone, 1, 1);
            }
            // Print establishment taxId if enabled
            if (AppConfig.adicionarCnpj) {
                printLine("CNPJ: " + AppConfig.cnpj, 1, 1);
            }

            // Reset after the header, as on the other receipts.
            initPrinter();

            newLine();
            if (!pago) {// Receipt
                printLine("-> Informacoes da conta <-\n", 1, 1);
            } else {
                if (contaAtualizada) {// Payment update
                    printLine("-> Pagamento em aberto <-\n", 1, 1);
                } else {// Receipt
                    printLine("-> Comprovante de pagamento <-\n", 1, 1);
                }
            }

            // Print base Info
            if (conta.getTipo().equals("Venda ficha")) {
                // Token sales get a centered id line and a rule, then the client and payment time
                // as in the direct-sale block of printAccount.
                printLine("-> VENDA DE FICHAS " + conta.getIdBusca() + " <-", 1, 1);
                writeText(repeatText("-"));// Line
                // Date and hour variable
                if (conta.getNomeCliente() != null && !conta.getNomeCliente().isEmpty()) {
                    if (conta.getNomeCliente().length() > 23) {
                        printLine("Cliente: " + removeAccents(conta.getNomeCliente().substring(0,23)), 1, 0);
                    } else {
                        printLine("Cliente: " + spaces(columns - 9 - conta.getNomeCliente().length()) + removeAccents(conta.getNomeCliente()), 1, 0);
                    }

                    // Only date and hour
                    writeText("Hora pgto:   " + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
                } else {// Date and hour
                    writeText("\nHora pgto:   " + conta.getDataFechamento().replace("-", "/") + " - " + conta.getHoraFechamento());
                }
            }

            if (AppConfig.imprimirGarcomNoComprovante) {
                if (!conta.getTipo().equals("Delivery")) {
                    // Waiter name
                    if (conta.getFuncionarioAbertura() != null && !conta.getFuncionarioAbertura().isEmpty()) {
                        String cutEmployeeAbertura = conta.getFuncionarioAbertura();
                        // Same 24-character cut as printAccount: 21 characters plus three dots.
                        if (cutEmployeeAbertura.length() > 24) {
                            // Cut long names
                            cutEmployeeAbertura = cutEmployeeAbertura.substring(0, 21).concat("...") ;
                        }
                        // Print open order waiter
                        writeText("\nGarcom: " + spaces(columns - cutEmployeeAbertura.length() - 8) + removeAccents(cutEmployeeAbertura));
                    }
                }
            }

            newLine();
            writeText(repeatText("="));// Double line
            // Title Items and Value under Items table title
            writeText("Itens do pedido" + remainingSpaces(24) + "Valor(R$)");
            writeText(repeatText("-"));// Line

            // Order Items
            for (BillItem item : itens) {
                // Item rows use the same padding rules as printAccount.
                String valorTotal = String.format(brazil, "%.2f", item.getValorTotal());// Money
                if (item.getNome().length() >= 22) {
                    String espacos = " ";
                    if(valorTotal.length() == 4){
                        espacos = "      ";
                    } else if(valorTotal.length() == 5){
                        espacos = "     ";
                    } else if(valorTotal.length() == 6){
                        espacos = "    ";
                    } else if(valorTotal.length() == 7){
                        espacos = "   ";
                    } else if(valorTotal.length() == 8){
                        espacos = "  ";
                    }
                    // Pizza or long names with comma are printed whole, value aligned on the last line
                    if((item.getNome().startsWith("Pizza") || item.getNome().contains(","))
                            && (item.getNome().startsWith("Pizza") || item.getNome().length() >= 26)){
                        int subsequentLines = item.getNome().length() % columns;
                        int billNewSpaces = columns - subsequentLines - valorTotal.length();
                        printLine(removeAccents(item.getNome()) + spaces(billNewSpaces) + valorTotal, 1, 0);
                    } else {
                        // Long name is cut to fit the value on the same line
                        printLine(removeAccents(item.getNome().substring(0, 22)) + espacos + valorTotal, 1, 0);
                    }
                } else {
                    // Pad between name and money value
                    String spaces = spaces(columns - item.getNome().length() - valorTotal.length());
                    printLine(removeAccents(item.getNome()) + spaces + valorTotal, 1, 0);
                }

                if (item.isCobrancaPorPeso()) {// Weight
                    if (item.getTipoUnidade() != null && item.getTipoUnidade().equals("Litro")) {
                        printLine("Qtd:  " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      l: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    } else {
                        printLine("Peso: " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      kg: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    }
                } else {// Quantity
                    printLine("Quantidade: " + item.getQuantidade() + "  Unidade: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                }
            }

            printLine(repeatText("="), 1, 0);// Line

            // Total
            String valorTotal = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega()));
            // The total still adds the delivery fee even though no fee row is printed on this
            // receipt.
            writeText("Total: " + spaces(columns - valorTotal.length() - 10) + "R$ " + valorTotal);

            // Discont
            if (conta.getDesconto() > 0) {// Has discont
                String valorDesconto = String.format(brazil, "%.2f", (conta.getDesconto()));// Money
                writeText("\nDesconto: " + spaces(columns - valorDesconto.length() - 14) + "R$ -" + valorDesconto);
            }

            // Cover charge split per person
            if (conta.getTaxaCouvert() > 0) {// Has minimum consume
                double valorCouvert = conta.getTaxaCouvert() / conta.getNumeroPessoas();
                String valorCouvert2 = String.format(brazil, "%.2f", (conta.getTaxaCouvert()));// Money
                writeText("\nCouvert (R$ " + String.format(brazil, "%.2f", valorCouvert) + "): " + spaces(columns - valorCouvert2.length() - 18 - String.format(brazil, "%.2f", valorCouvert).length()) + "R$ " + valorCouvert2);
            }
            if (conta.getComissao() > 0) {
                String valorComissao = String.format(brazil, "%.2f", (conta.getComissao()));// Money
                writeText("\n*Comissao (" + AppConfig.taxaServico + "%): " + spaces(columns - valorComissao.length() - 18 - String.valueOf(AppConfig.taxaServico).length()) + "R$ " + valorComissao);
            }
            // Final value appears only with a discount, commission or cover, using the same
            // formula as printAccount.
            if (conta.getDesconto() > 0 || conta.getComissao() > 0 || conta.getTaxaCouvert() > 0) {
                String totalComDesconto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto()));// Money
                writeText("\nValor final: " + spaces(columns - totalComDesconto.length() - 16) + "R$ " + totalComDesconto);
            }
            if (contaAtualizada) {// Payment update
                writeText("\n" + repeatText("-"));// Line

                String valorPago = String.format(brazil, "%.2f", (conta.getValorRecebido()));// Money
                writeText("\nValor pago: " + spaces(columns - valorPago.length() - 15) + "R$ " + valorPago);

                // Opened order
                String totalAberto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto() - conta.getValorRecebido()));// Money
                writeText("\nEm aberto: " + spaces(columns - totalAberto.length() - 14) + "R$ " + totalAberto);
            }

            // Paid with multiples methods
            if (pago && (conta.getValorRecebidoEmEspecie() > 0 && (conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoCredito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoDebito() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoCredito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoCredito() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoPIX() > 0) ||
                    conta.getValorRecebidoPIX() > 0 && (conta.getValorRecebidoEmEspecie() > 0 || conta.getValorRecebidoDebito() > 0 || conta.getValorRecebidoCredito() > 0))) {
                // Split-payment rows as on printAccount, shown only for a paid tab with two or
                // more positive methods.
                writeText("\n" + repeatText("-"));// Line

                if (conta.getValorRecebidoEmEspecie() > 0) {
                    String valorEmEspecie = String.format(brazil, "%.2f", (conta.getValorRecebidoEmEspecie()));// Money
                    writeText("\nPago em especie: " + spaces(columns - valorEmEspecie.length() - 20) + "R$ " + valorEmEspecie);

                }
                if (conta.getValorRecebidoCredito() > 0) {
                    String valorCredito = String.format(brazil, "%.2f", (conta.getValorRecebidoCredito()));// Money
                    writeText("\nPago em credito: " + spaces(columns - valorCredito.length() - 20) + "R$ " + valorCredito);

                }
                if (conta.getValorRecebidoDebito() > 0) {
                    String valorDebito = String.format(brazil, "%.2f", (conta.getValorRecebidoDebito()));// Money
                    writeText("\nPago em debito: " + spaces(columns - valorDebito.length() - 19) + "R$ " + valorDebito);

                }
                if (conta.getValorRecebidoPIX() > 0) {
                    String valorPIX = String.format(brazil, "%.2f", (conta.getValorRecebidoPIX()));// Money
                    writeText("\nPago em PIX: " + spaces(columns - valorPIX.length() - 16) + "R$ " + valorPIX);

                }
                writeText("\n" + repeatText("-"));// Line
            } else if (pago) {// Single payment method
                // Single-method rows as on printAccount, each right-aligned by the same
                // remainingSpaces arguments.
                writeText("\n" + repeatText("-"));// Line

                if (conta.getValorRecebidoEmEspecie() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoEmEspecie()));
                    writeText("\nForma pagamento:" + remainingSpaces(26) + "Em especie");
                }
                if (conta.getValorRecebidoCredito() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoCredito()));
                    writeText("\nForma pagamento:" + remainingSpaces(23) + "Credito");
                }
                if (conta.getValorRecebidoDebito() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoDebito()));
                    writeText("\nForma pagamento:" + remainingSpaces(22) + "Debito");
                }
                if (conta.getValorRecebidoPIX() > 0) {
                    String.format(brazil, "%.2f", (conta.getValorRecebidoPIX()));
                    writeText("\nForma pagamento:" + remainingSpaces(19) + "PIX");
                }
                writeText("\n" + repeatText("-"));// Line
            }

            // The signature needs the global setting, considerarAssinatura and a paid tab, as on
            // printAccount.
            if (AppConfig.habilitarAssinaturaCliente) {// Signature
                if (considerarAssinatura && pago) {// Paid order
                    printLine("\n\n\n____________________________", 1, 1);
                    writeText("Assinatura do cliente");
                }
            }

            // Has footer
            if (AppConfig.mensagemRecibo != null && !AppConfig.mensagemRecibo.isEmpty()) {
                writeText("\n");
                printLine(removeAccents(AppConfig.mensagemRecibo), 1, 1);// Observations
            }

            newLine();
            newLine();
            // Motivational message
            if (!conta.getTipo().equals("Delivery")) {// Not Delivery order
                // Closing message as on printAccount: Volte sempre when paid, Obrigado otherwise,
                // none for delivery tabs.
                if (pago) {// Paid order
                    printLine(">>>> Volte sempre! <<<<\n", 1, 1);
                } else {// No payment
                    printLine(">>>> Obrigado! <<<<\n", 1, 1);
                }
            }

            writeText("\n\n");

            // End of operation -> reset printer
            initPrinter();

            // The receipt is reset and cut before the labels, so with cutting on the labels start
            // on fresh paper.
            if (AppConfig.cutPaperEnabled) {
                cutPaper();
            }

            // Print one label per token
            printItemLabels(itens, conta.getNomeCliente(), conta.getIdBusca());

            // flush runs after the labels, so receipt and labels leave together on the same
            // stream.
            stream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Print one label per unit of each item
    public static void printItemLabels(ArrayList<BillItem> orderItems, String clientInfo, String orderID) {
        // Writes to the shared stream without opening a connection, so it must run after a print
        // method has set stream, as printTokenSale does; the outer loop walks items and the inner
        // loop prints one label per unit.
        for (int i = 0; i < orderItems.size(); i++) {
            // An item with quantity 3 yields three identical labels, each headed '# 1 NAME #'; a
            // quantity of zero yields none.
            for (int j = 0; j < orderItems.get(i).getQuantidade(); j++) {

                // Print receipt header establishment name ">> <<"
                printLine(">> " + removeAccents(AppConfig.nomeFantasia) + " <<", 3, 1);

                // Print establishment taxId if enabled
                if (AppConfig.adicionarCnpj) {
                    printLine("CNPJ: " + AppConfig.cnpj, 1, 1);
                }

                // The item name is upper-cased and stripped of accents, then printed big and
                // centered between the blank lines made by the embedded newlines.
                printLine( "\n# 1 " + removeAccents(orderItems.get(i).getNome().toUpperCase()) + " #\n", 3, 1);

                // Client name if informed
                if (clientInfo != null && !clientInfo.isEmpty()) {
                    // The client row is centered and printed in full, with no 23-character cut
                    // here.
                    printLine("Cliente: " + removeAccents(clientInfo), 1, 1);
                }

                // orderID is printed as given, so every label in the job carries the same code.
                printLine("Cod: " + orderID, 1, 1);

                newLine();
                writeText(repeatText("-"));// Line
                newLine();

                // The cut is written directly here, without the trailing line feed that cutPaper
                // adds, and its IOException is handled locally so a failed cut does not stop later
                // labels.
                if (AppConfig.cutPaperEnabled) {
                    // Cut printer paper
                    try {
                        stream.write(EscPosCommands.CUT_PAPER);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // End of operation -> reset printer
                initPrinter();
                // Each label ends with a reset, so the next label's header starts from normal size
                // and left alignment.
                newLine();
            }
        }

        // On 80mm paper with cutting off, seven extra feeds follow the last label; any other width
        // gets only the two final feeds below.
        if(AppConfig.paperWidth.equals("80mm") && !AppConfig.cutPaperEnabled){
            // Feed extra lines when the paper is not cut
            newLine();
            newLine();
            newLine();
            newLine();
            newLine();
            newLine();
            newLine();
        }

        // These two feeds run for every width and cut setting.
        newLine();
        newLine();
    }

    // Order ticket with the list of ordered items
    public static void printDeliveryOrder(ArrayList<OrderItem> itens, String clientInfo, int tableNumber, String currentDate, String currentHour, String typeOrder, String accountId, String orderID, int tablePersonNumber){

        // Prints an order ticket from a list of ordered items: a big heading chosen by typeOrder,
        // time, client, attendant, order number, one row per item with notes, and for tables the
        // head count. No prices are printed.
        try {
            // Reads the socket field directly; a null field makes getOutputStream throw a
            // NullPointerException, which the handler below catches.
            BluetoothSocket socket = PrinterConnection.socket;

            // Open connection
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.socket.getOutputStream();
            }

            // Employee name
            String employeeName = "";
            // Get first order item employee name
            if(itens != null && itens.get(0) != null && itens.get(0).getNomeFuncionario() != null){
                // The attendant comes from the first item only; the list must not be empty,
                // because get(0) on an empty list throws IndexOutOfBoundsException, which neither
                // handler catches.
                employeeName = itens.get(0).getNomeFuncionario();
            }

            // The heading is chosen by exact match on Mesa, Delivery, Venda direta or Venda
            // balcão; any other value prints no heading.
            if (typeOrder.equals("Mesa")) {
                printLine(">> MESA " + tableNumber + " <<", 3, 1);
            } else if(typeOrder.equals("Delivery")) {// Delivery
                printLine(">> PEDIDO DELIVERY <<", 3, 1);
                // Prints the part of accountId after the first hyphen, so abc-123 prints 123; with
                // no hyphen indexOf returns -1 and the whole id prints.
                printLine(accountId.substring(accountId.indexOf("-") + 1), 3, 1);
            } else if(typeOrder.equals("Venda direta")) {// Direct sale
                printLine(">> VENDA <<", 3, 1);
                printLine(accountId.substring(accountId.indexOf("-") + 1), 3, 1);
            }
            else if(typeOrder.equals("Venda balc\u00e3o")) {// Counter order
                // The compared literal writes the a-tilde as a Unicode escape, so it matches the
                // accented Venda balcão label.
                printLine(">> PEDIDO BALCAO <<", 3, 1);
                printLine(accountId.substring(accountId.indexOf("-") + 1), 3, 1);
            }

            // Hour
            printLine("\nHora: " + currentHour + " - " + currentDate.replace("-", "/"), 1, 0);

            // Client name
            if (clientInfo != null && !clientInfo.isEmpty()) {
                // The client text is printed in full, left aligned in bold, with no cut.
                printLine("Cliente: " + removeAccents(clientInfo), 1, 0);
            }

            if(employeeName != null && !employeeName.isEmpty()){
                // Attendant names over 24 characters are cut to 24, with no dots and no
                // right-alignment padding.
                if(employeeName.length() > 24){
                    printLine("Atend.: " + removeAccents(employeeName.substring(0, 24)), 1, 0);
                }  else {
                    printLine("Atend.: " +  removeAccents(employeeName), 1, 0);
                }
            }

            // Order number
            printLine("Pedido: " + orderID, 1, 0);

            // printLine adds a line feed after the full-width rule, so the first item starts on
            // its own line.
            printLine(repeatText("-"), 1, 0);// Line

            // Order Items
            for (int i = 0; i < itens.size(); i++) {
                // Non-pizza rows are quantity, a dash and the item name, with the formatted weight
                // appended directly for items charged by weight; pizza rows print size and flavour
                // instead of the name.
                if(!itens.get(i).isPizza()){
                    String weight = "";
                    if(itens.get(i).isCobrancaPorPeso()){
                        weight = AppUtils.formatQuantity(itens.get(i).getPeso(), itens.get(i).getTipoUnidade());
                    }

                    // No separator is inserted before weight, so any spacing comes from the string
                    // AppUtils.formatQuantity returns.
                    printLine(itens.get(i).getQuantidade() + " - " + removeAccents(itens.get(i).getItem()) +weight, 1, 0);

                }
                else{
                    printLine(itens.get(i).getQuantidade() + " - Pizza " + removeAccents(itens.get(i).getTamanho()) + " " + removeAccents(itens.get(i).getSabor()), 1, 0);
                }

                // Notes are printed in mode 0 on their own line under the item, only when present.
                if(itens.get(i).getObservacoes() != null && !itens.get(i).getObservacoes().isEmpty()){// Options
                    printLine("Obs: " + removeAccents(itens.get(i).getObservacoes()), 0, 0);
                }
            }

            printLine(repeatText("-"), 1, 0);// Line

            // Only table orders show the head count, centered between rules.
            if(typeOrder.equals("Mesa")){
                printLine("> Num. pessoas na mesa: " + tablePersonNumber + " <", 1, 1);
                printLine(repeatText("-"), 1, 0);// Line

            }

            newLine();
            newLine();

            writeText("\n\n");

            // End of operation -> reset printer
            initPrinter();

            if(AppConfig.cutPaperEnabled){
                cutPaper();
            }

            // The flush is skipped if any step above threw.
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    // Order ticket for a record holding up to 15 items
    public static void printOrderDetails(PrintOrder order) {
        // Prints the same ticket layout as printDeliveryOrder, but from a PrintOrder record whose
        // items sit in numbered slots 1 to 15, each with its own getters. A slot prints only when
        // its item name is non-null and non-empty, so empty slots leave no gap.
        try {
            // Open connection
            BluetoothSocket socket = PrinterConnection.getSocket();
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.getSocket().getOutputStream();
            }

            // Employee name
            String employeeName = "";
            // The attendant is read only when slot 1 holds an item; a null order passes this check
            // but fails on the next line with a NullPointerException that the handler below
            // catches.
            if(order != null && order.getPedidoItem1() != null && order.getNomeFuncionario() != null){
                employeeName = order.getNomeFuncionario();
            }

            // Heading rules match printDeliveryOrder, with getTipoAtendimento in place of
            // typeOrder.
            if (order.getTipoAtendimento().equals("Mesa")) {
                printLine(">> MESA " + order.getNumeroMesa() + " <<", 3, 1);
            } else if(order.getTipoAtendimento().equals("Delivery")) {// Delivery
                printLine(">> PEDIDO DELIVERY <<", 3, 1);
                // Same substring rule: the id text after the first hyphen, or all of it when there
                // is none.
                printLine(order.getIdConta().substring(order.getIdConta().indexOf("-") + 1), 3, 1);
            } else if(order.getTipoAtendimento().equals("Venda direta")) {// Direct sale
                printLine(">> VENDA <<", 3, 1);
                printLine(order.getIdConta().substring(order.getIdConta().indexOf("-") + 1), 3, 1);
            }
            else if(order.getTipoAtendimento().equals("Venda balc\u00e3o")) {// Counter order
                printLine(">> PEDIDO BALCAO <<", 3, 1);
                printLine(order.getIdConta().substring(order.getIdConta().indexOf("-") + 1), 3, 1);
            }

            // Hour
            printLine("\nHora: " + order.getHora() + " - " + order.getData().replace("-", "/"), 1, 0);

            // Client name
            if (order.getNomeCliente() != null && !order.getNomeCliente().isEmpty()) {
                printLine("Cliente: " + removeAccents(order.getNomeCliente()), 1, 0);
            }

            if(employeeName != null && !employeeName.isEmpty()){
                if(employeeName.length() > 24){
                    printLine("Atend.: " + removeAccents(employeeName.substring(0, 24)), 1, 0);
                }  else {
                    printLine("Atend.: " +  removeAccents(employeeName), 1, 0);
                }
            }

            // Order number
            printLine("Pedido: " + order.getIdPedido(), 1, 0);

            printLine(repeatText("-"), 1, 0);// Line

            // Items
            if(order.getPedidoItem1() != null && !order.getPedidoItem1().isEmpty()) {
                // Each slot follows the row rules of printDeliveryOrder: quantity, name and
                // optional weight, or size and flavour for pizzas, then a notes row when present.
                if(!order.isPedidoisPizza1()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso1()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso1(), order.getPedidoTipoUnidade1());
                    }

                    printLine(order.getPedidoQuantidade1() + " - " + removeAccents(order.getPedidoItem1()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade1() + " - Pizza " + removeAccents(order.getPedidoTamanho1()) + " " + removeAccents(order.getPedidoSabor1()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes1() != null && !order.getPedidoObservacoes1().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes1()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem2() != null && !order.getPedidoItem2().isEmpty()) {
                // Slot 2 repeats the slot 1 logic with its own getters; the same holds for every
                // later slot through 15.
                if(!order.isPedidoisPizza2()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso2()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso2(), order.getPedidoTipoUnidade2());
                    }

                    printLine(order.getPedidoQuantidade2() + " - " + removeAccents(order.getPedidoItem2()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade2() + " - Pizza " + removeAccents(order.getPedidoTamanho2()) + " " + removeAccents(order.getPedidoSabor2()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes2() != null && !order.getPedidoObservacoes2().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes2()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem3() != null && !order.getPedidoItem3().isEmpty()) {
                if(!order.isPedidoisPizza3()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso3()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso3(), order.getPedidoTipoUnidade3());
                    }

                    printLine(order.getPedidoQuantidade3() + " - " + removeAccents(order.getPedidoItem3()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade3() + " - Pizza " + removeAccents(order.getPedidoTamanho3()) + " " + removeAccents(order.getPedidoSabor3()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes3() != null && !order.getPedidoObservacoes3().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes3()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem4() != null && !order.getPedidoItem4().isEmpty()) {
                if(!order.isPedidoisPizza4()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso4()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso4(), order.getPedidoTipoUnidade4());
                    }

                    printLine(order.getPedidoQuantidade4() + " - " + removeAccents(order.getPedidoItem4()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade4() + " - Pizza " + removeAccents(order.getPedidoTamanho4()) + " " + removeAccents(order.getPedidoSabor4()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes4() != null && !order.getPedidoObservacoes4().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes4()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem5() != null && !order.getPedidoItem5().isEmpty()) {
                if(!order.isPedidoisPizza5()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso5()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso5(), order.getPedidoTipoUnidade5());
                    }

                    printLine(order.getPedidoQuantidade5() + " - " + removeAccents(order.getPedidoItem5()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade5() + " - Pizza " + removeAccents(order.getPedidoTamanho5()) + " " + removeAccents(order.getPedidoSabor5()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes5() != null && !order.getPedidoObservacoes5().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes5()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem6() != null && !order.getPedidoItem6().isEmpty()) {
                if(!order.isPedidoisPizza6()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso6()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso6(), order.getPedidoTipoUnidade6());
                    }

                    printLine(order.getPedidoQuantidade6() + " - " + removeAccents(order.getPedidoItem6()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade6() + " - Pizza " + removeAccents(order.getPedidoTamanho6()) + " " + removeAccents(order.getPedidoSabor6()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes6() != null && !order.getPedidoObservacoes6().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes6()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem7() != null && !order.getPedidoItem7().isEmpty()) {
                if(!order.isPedidoisPizza7()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso7()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso7(), order.getPedidoTipoUnidade7());
                    }

                    printLine(order.getPedidoQuantidade7() + " - " + removeAccents(order.getPedidoItem7()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade7() + " - Pizza " + removeAccents(order.getPedidoTamanho7()) + " " + removeAccents(order.getPedidoSabor7()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes7() != null && !order.getPedidoObservacoes7().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes7()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem8() != null && !order.getPedidoItem8().isEmpty()) {
                if(!order.isPedidoisPizza8()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso8()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso8(), order.getPedidoTipoUnidade8());
                    }

                    printLine(order.getPedidoQuantidade8() + " - " + removeAccents(order.getPedidoItem8()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade8() + " - Pizza " + removeAccents(order.getPedidoTamanho8()) + " " + removeAccents(order.getPedidoSabor8()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes8() != null && !order.getPedidoObservacoes8().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes8()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem9() != null && !order.getPedidoItem9().isEmpty()) {
                if(!order.isPedidoisPizza9()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso9()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso9(), order.getPedidoTipoUnidade9());
                    }

                    printLine(order.getPedidoQuantidade9() + " - " + removeAccents(order.getPedidoItem9()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade9() + " - Pizza " + removeAccents(order.getPedidoTamanho9()) + " " + removeAccents(order.getPedidoSabor9()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes9() != null && !order.getPedidoObservacoes9().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes9()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem10() != null && !order.getPedidoItem10().isEmpty()) {
                if(!order.isPedidoisPizza10()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso10()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso10(), order.getPedidoTipoUnidade10());
                    }

                    printLine(order.getPedidoQuantidade10() + " - " + removeAccents(order.getPedidoItem10()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade10() + " - Pizza " + removeAccents(order.getPedidoTamanho10()) + " " + removeAccents(order.getPedidoSabor10()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes10() != null && !order.getPedidoObservacoes10().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes10()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem11() != null && !order.getPedidoItem11().isEmpty()) {
                if(!order.isPedidoisPizza11()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso11()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso11(), order.getPedidoTipoUnidade11());
                    }

                    printLine(order.getPedidoQuantidade11() + " - " + removeAccents(order.getPedidoItem11()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade11() + " - Pizza " + removeAccents(order.getPedidoTamanho11()) + " " + removeAccents(order.getPedidoSabor11()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes11() != null && !order.getPedidoObservacoes11().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes11()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem12() != null && !order.getPedidoItem12().isEmpty()) {
                if(!order.isPedidoisPizza12()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso12()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso12(), order.getPedidoTipoUnidade12());
                    }

                    printLine(order.getPedidoQuantidade12() + " - " + removeAccents(order.getPedidoItem12()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade12() + " - Pizza " + removeAccents(order.getPedidoTamanho12()) + " " + removeAccents(order.getPedidoSabor12()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes12() != null && !order.getPedidoObservacoes12().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes12()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem13() != null && !order.getPedidoItem13().isEmpty()) {
                if(!order.isPedidoisPizza13()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso13()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso13(), order.getPedidoTipoUnidade13());
                    }

                    printLine(order.getPedidoQuantidade13() + " - " + removeAccents(order.getPedidoItem13()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade13() + " - Pizza " + removeAccents(order.getPedidoTamanho13()) + " " + removeAccents(order.getPedidoSabor13()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes13() != null && !order.getPedidoObservacoes13().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes13()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem14() != null && !order.getPedidoItem14().isEmpty()) {
                if(!order.isPedidoisPizza14()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso14()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso14(), order.getPedidoTipoUnidade14());
                    }

                    printLine(order.getPedidoQuantidade14() + " - " + removeAccents(order.getPedidoItem14()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade14() + " - Pizza " + removeAccents(order.getPedidoTamanho14()) + " " + removeAccents(order.getPedidoSabor14()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes14() != null && !order.getPedidoObservacoes14().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes14()), 0, 0);
                }
            }

            // Items
            if(order.getPedidoItem15() != null && !order.getPedidoItem15().isEmpty()) {
                // Slot 15 is the last one this method reads.
                if(!order.isPedidoisPizza15()){
                    String weight = "";
                    if(order.isPedidoCobrancaPorPeso15()){
                        weight = AppUtils.formatQuantity(order.getPedidoPeso15(), order.getPedidoTipoUnidade15());
                    }

                    printLine(order.getPedidoQuantidade15() + " - " + removeAccents(order.getPedidoItem15()) + weight, 1, 0);
                } else {
                    printLine(order.getPedidoQuantidade15() + " - Pizza " + removeAccents(order.getPedidoTamanho15()) + " " + removeAccents(order.getPedidoSabor15()), 1, 0);
                }

                // Options
                if(order.getPedidoObservacoes15() != null && !order.getPedidoObservacoes15().isEmpty()){
                    printLine("Obs: " + removeAccents(order.getPedidoObservacoes15()), 0, 0);
                }
            }

            // The closing rule follows the last filled slot.
            printLine(repeatText("-"), 1, 0);// Line

            newLine();
            newLine();

            writeText("\n\n");

            // End of operation -> reset printer
            initPrinter();

            if(AppConfig.cutPaperEnabled){
                cutPaper();
            }

            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    // Delivery receipt with address, fee and change
    public static void printDeliveryReceipt(ArrayList<BillItem> itens, Tab conta) {
        // Prints a delivery receipt with the customer address, items, delivery fee, totals,
        // payment method and change. The delivery fee row is always printed, even when zero, and
        // the receipt always ends with Obrigado.
        try {
            // Format
            Locale brazil = new Locale("pt", "BR");

            // Open connection
            BluetoothSocket socket = PrinterConnection.getSocket();
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.getSocket().getOutputStream();
            }

            if (AppConfig.imprimirMarca.equals("Imprimir logotipo") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // Print logo
                printLogo(AppConfig.logoBitmap);
            }
            // Print receipt header establishment name ">> <<"
            if (AppConfig.imprimirMarca.equals("Imprimir nome") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                printLine(">> " + removeAccents(AppConfig.nomeFantasia) + " <<", 3, 1);
            }
            // Print cashier name if enabled
            if (AppConfig.imprimirEndereco) {
                printLine(removeAccents(AppConfig.endereco), 1, 1);
            }
            // Print header label and return header value if enabled
            if (AppConfig.adicionarTelefone) {
                printLine(AppConfig.tipoTelefone + ": " + AppConfig.telefone, 1, 1);
            }
            // Print establishment taxId if enabled
            if (AppConfig.adicionarCnpj) {
                printLine("CNPJ: " + AppConfig.cnpj, 1, 1);
            }

            initPrinter();

            newLine();
            // The order id is printed big and centered, then a full-width rule.
            printLine("-> PEDIDO " + conta.getIdBusca() + " <-", 3, 1);
            printLine(repeatText("-"), 1, 0);// Line

            // Client and address
            if (conta.getNomeCliente() != null && !conta.getNomeCliente().isEmpty()) {
                // Client and street are printed as given after accent removal and may wrap; only
                // the neighbourhood row is right-aligned.
                writeText("\nCliente: " + removeAccents(conta.getNomeCliente()));
            }
            if (conta.getRua() != null && !conta.getRua().isEmpty()) {
                writeText("\nEndereco: " + removeAccents(conta.getRua()));
            }
            if (conta.getBairro() != null && !conta.getBairro().isEmpty()) {
                // Neighbourhoods of up to 24 characters are padded after the 8-character 'Bairro:
                // ' so they end at the right edge; longer ones follow the label directly.
                if (conta.getBairro().length() <= 24) {
                    writeText("\nBairro: " + spaces(columns - conta.getBairro().length() - 8) + conta.getBairro());
                } else {
                    writeText("\nBairro: " + removeAccents(conta.getBairro()));
                }
            }
            if (conta.getCep() != null && !conta.getCep().isEmpty()) {
                // The CEP label uses a fixed run of spaces rather than one computed from columns.
                writeText("\nCEP:                   " + conta.getCep());
            }
            if (conta.getPontoReferencia() != null && !conta.getPontoReferencia().isEmpty()) {
                writeText("\nPonto ref: " + removeAccents(conta.getPontoReferencia()));
            }
            // 'Data/Hora:' is 10 characters against remainingSpaces(29), leaving 19 columns for
            // the opening date and time.
            writeText("\nData/Hora:" + remainingSpaces(29) + conta.getDataAbertura().replace("-", "/") + " - " + conta.getHoraAbertura());

            newLine();
            // The double rule and the item header each begin with a newline, as on
            // printPartialBill.
            writeText("\n" + repeatText("="));// Double line
            // Title Items and Value under Items table title
            writeText("\nItens do pedido" + remainingSpaces(24) + "Valor(R$)");
            writeText("\n" + repeatText("-"));// Line

            // Order Items
            for (BillItem item : itens) {
                // Item rows use the same padding rules as printAccount.
                String valorTotal = String.format(brazil, "%.2f", item.getValorTotal());// Money
                if (item.getNome().length() >= 22) {
                    String espacos = " ";
                    if(valorTotal.length() == 4){
                        espacos = "      ";
                    } else if(valorTotal.length() == 5){
                        espacos = "     ";
                    } else if(valorTotal.length() == 6){
                        espacos = "    ";
                    } else if(valorTotal.length() == 7){
                        espacos = "   ";
                    } else if(valorTotal.length() == 8){
                        espacos = "  ";
                    }
                    // Pizza or long names with comma are printed whole, value aligned on the last line
                    if((item.getNome().startsWith("Pizza") || item.getNome().contains(","))
                            && (item.getNome().startsWith("Pizza") || item.getNome().length() >= 26)){
                        int subsequentLines = item.getNome().length() % columns;
                        int billNewSpaces = columns - subsequentLines - valorTotal.length();
                        printLine(removeAccents(item.getNome()) + spaces(billNewSpaces) + valorTotal, 1, 0);
                    } else {
                        // Long name is cut to fit the value on the same line
                        printLine(removeAccents(item.getNome().substring(0, 22)) + espacos + valorTotal, 1, 0);
                    }
                } else {
                    // Pad between name and money value
                    String spaces = spaces(columns - item.getNome().length() - valorTotal.length());
                    printLine(removeAccents(item.getNome()) + spaces + valorTotal, 1, 0);
                }

                if (item.isCobrancaPorPeso()) {// Weight
                    if (item.getTipoUnidade() != null && item.getTipoUnidade().equals("Litro")) {
                        printLine("Qtd:  " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      l: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    } else {
                        printLine("Peso: " + AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade()) + "      kg: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                    }
                } else {// Quantity
                    printLine("Quantidade: " + item.getQuantidade() + "  Unidade: RS " + String.format(brazil, "%.2f", item.getValorUnitario()), 0, 0);
                }
            }

            printLine(repeatText("="), 1, 0);// Line

            // Delivery fee
            String valorEntrega = String.format(brazil, "%.2f", (conta.getTaxaEntrega()));// Money
            // Delivery fee is printed unconditionally here, so a zero fee shows 0,00.
            writeText("Taxa de entrega: " + spaces(columns - valorEntrega.length() - 20) + "R$ " + valorEntrega);
            writeText("\n" + repeatText("-"));// Line

            // Total
            String valorTotal = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega()));// Money
            // Total is items plus delivery fee, the same sum as on the other receipts.
            writeText("\nTotal: " + spaces(columns - valorTotal.length() - 10) + "R$ " + valorTotal);

            // Discont
            if (conta.getDesconto() > 0) {// Has discont
                String valorDesconto = String.format(brazil, "%.2f", (conta.getDesconto()));// Money
                writeText("\nDesconto: " + spaces(columns - valorDesconto.length() - 14) + "R$ -" + valorDesconto);
            }
            // Final value uses the same formula as the other receipts, including commission and
            // cover when the tab has them.
            if (conta.getDesconto() > 0 || conta.getComissao() > 0 || conta.getTaxaCouvert() > 0) {
                String totalComDesconto = String.format(brazil, "%.2f", (conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert() - conta.getDesconto()));// Money
                writeText("\nValor final: " + spaces(columns - totalComDesconto.length() - 16) + "R$ " + totalComDesconto);
            }

            // Payment method and change
            if (conta.getFormaPagamento() != null && !conta.getFormaPagamento().isEmpty()) {
                // The payment block shows only when a method is set; without one, neither method
                // nor change is printed.
                printLine(repeatText("="), 1, 0);// Line
                // The replacement goes through setFormaPagamento on the caller's Tab instead of a
                // local variable, and the next line reads it back through the getter.
                if (conta.getFormaPagamento().equals("Dinheiro")) {
                    conta.setFormaPagamento("Em esp\u00e9cie");
                }
                // The pad uses the method length before accents are stripped; removing a
                // precomposed accent keeps the count, so Em espécie still takes 10 columns.
                writeText("Forma pgto: " + spaces(columns - conta.getFormaPagamento().length() - 12) + removeAccents(conta.getFormaPagamento()));
                String valorTroco = String.format(brazil, "%.2f", (conta.getTroco()));// Money
                // Change is printed whenever a method is set, even at 0,00; 'Troco: ' plus 'R$ '
                // is 10 characters.
                writeText("\nTroco: " + spaces(columns - valorTroco.length() - 10) + "R$ " + valorTroco);
            }

            // Has footer
            if (AppConfig.mensagemRecibo != null && !AppConfig.mensagemRecibo.isEmpty()) {
                writeText("\n");
                printLine(removeAccents(AppConfig.mensagemRecibo), 1, 1);// Observations
            }

            newLine();
            newLine();
            // Delivery receipts end with Obrigado regardless of payment state.
            printLine(">>>> Obrigado! <<<<\n", 1, 1);

            writeText("\n\n");

            // End of operation -> reset printer
            initPrinter();

            if (AppConfig.cutPaperEnabled) {
                cutPaper();
            }

            stream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a kitchen ticket for one ordered item: a heading from the item's status and table,
     * the item and its quantity in the big centered mode, then time, client, notes and head count
     * in bold centered text.
     */
    public static void printPreparationTicket(OrderItem item){

        try {
            // Format
            Locale brazil = new Locale("pt", "BR");

            // Open connection
            BluetoothSocket socket = PrinterConnection.socket;
            // Reads the socket field directly, like printPaymentReceipt and printDeliveryOrder.
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.socket.getOutputStream();
            }

            // Status Preparando produto gives a counter, sale or table heading from the table
            // number; Preparando produto delivery gives the delivery heading; any other status
            // prints no heading.
            if(item.getStatus().equals("Preparando produto")){// Table order
                // Check table or sale receipt
                if (item.getNumeroMesa() == AppState.counterSaleTable) {
                    printLine(">> BALCAO <<", 3, 1);
                } else if (item.getNumeroMesa() == AppState.directSaleTable) {
                    printLine(">> VENDA <<", 3, 1);
                }
                else {
                    printLine(">> MESA " + item.getNumeroMesa() + " <<", 3, 1);
                }
            } else if(item.getStatus().equals("Preparando produto delivery")){// Delivery order
                printLine(">> DELIVERY <<", 3, 1);
            }

            // Reset before the body so the heading mode does not carry over; each body row then
            // sets its own mode through printLine.
            initPrinter();

            newLine();

            if(item.isPizza()){
                // Pizza items show size and flavour in place of the item name.
                printLine("Pedido: Pizza " + removeAccents(item.getTamanho()) + " " + removeAccents(item.getSabor()), 3, 1);
            } else {
                // Weight
                String weight = "";
                if (item.isCobrancaPorPeso()) {
                    weight = AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade());
                }
                // For weighed items the weight goes on a second line of the same centered text;
                // otherwise the embedded newline is followed by nothing, which leaves an empty
                // line.
                printLine("Pedido: " + removeAccents(item.getItem()) + "\n" + weight, 3, 1);
            }

            // Quantity is printed big and centered so it stands out on the ticket.
            printLine("Quantidade: " + item.getQuantidade(), 3, 1);

            newLine();

            printLine("Hora pedido: " + item.getHoraPedido(), 1, 1);

            if (item.getNomeCliente() != null && !item.getNomeCliente().isEmpty()) {
                printLine("Cliente: " + removeAccents(item.getNomeCliente()), 1, 1);
            }

            // Notes are preceded by a blank line and printed only when present.
            if (item.getObservacoes() != null && !item.getObservacoes().isEmpty()) {// Inform only if not empty
                newLine();
                printLine("Observacoes: " + removeAccents(item.getObservacoes()), 1, 1);
            }

            // Show number of people if table order
            if (item.getNumeroPessoas() > 0 && item.getNumeroMesa() > 0 && item.getNumeroMesa() < 1000) {
                // The head count is shown only for a positive count and a table number strictly
                // between 0 and 1000; concatenating an empty string turns the number into the
                // String that removeAccents needs.
                printLine("Num. pessoas na mesa: " + removeAccents(item.getNumeroPessoas() + ""), 1, 1);
            }

            newLine();
            printLine(repeatText("-"), 1, 1);// Line
            newLine();
            newLine();

            // End of operation -> reset printer
            initPrinter();

            // Cut first; the extra feeds below can run only when cutting is off.
            if(AppConfig.cutPaperEnabled){
                cutPaper();
            }

            // As with the token labels, 80mm paper with cutting off gets seven extra feeds.
            if(AppConfig.paperWidth.equals("80mm") && !AppConfig.cutPaperEnabled){
                // Feed extra lines when the paper is not cut
                newLine();
                newLine();
                newLine();
                newLine();
                newLine();
                newLine();
                newLine();
            }

            // Flush after all feeds so the whole ticket leaves in one pass.
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Prints the configured header followed by the caller's text as raw bytes, then cuts if
     * enabled. Line breaks and layout inside the text are up to the caller, and the text is sent
     * without accent removal.
     */
    public static void printPlainText(String text) {
        try {
            // Open connection
            BluetoothSocket socket = PrinterConnection.socket;
            stream = socket.getOutputStream();

            // Reset the printer; reconnect if the stream can't be written
            if (!initPrinter()) {
                socket.close();
                PrinterConnection.connect2();
                stream = PrinterConnection.socket.getOutputStream();
            }

            if (AppConfig.imprimirMarca.equals("Imprimir logotipo") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                // Print logo
                printLogo(AppConfig.logoBitmap);
            }
            // Print receipt header establishment name ">> <<"
            if (AppConfig.imprimirMarca.equals("Imprimir nome") ||
                    AppConfig.imprimirMarca.equals("Imprimir nome e logotipo")) {
                printLine(">> " + removeAccents(AppConfig.nomeFantasia) + " <<", 3, 1);
            }
            // Print cashier name if enabled
            if (AppConfig.imprimirEndereco) {
                printLine(removeAccents(AppConfig.endereco), 1, 1);
            }
            // Print header label and return header value if enabled
            if (AppConfig.adicionarTelefone) {
                printLine(AppConfig.tipoTelefone + ": " + AppConfig.telefone, 1, 1);
            }
            // Print establishment taxId if enabled
            if (AppConfig.adicionarCnpj) {
                printLine("CNPJ: " + AppConfig.cnpj, 1, 1);
            }

            // The text is written in the normal size and left alignment set by this reset.
            initPrinter();

            // Text body
            writeText(text);

            // The cut follows the text directly, with no final reset or trailing feeds in between.
            if(AppConfig.cutPaperEnabled){
                cutPaper();
            }

            stream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    // Print margin between fixed columns
    public static String remainingSpaces(int spaces){
        // Returns columns minus the argument in blanks, used to push a value to the right edge
        // after a fixed label; remainingSpaces(24) on 48 columns gives 24 spaces.
        String space = "";
        // When the argument is at or above columns this count is zero or negative, the loop does
        // not run and the result is empty.
        int numberOfSpaces = columns - spaces;
        for (int i = 0; i < numberOfSpaces; i++) {
            space += " ";
        }

        return space;
    }

    // Repeat line or character once per column
    public static String repeatText(String character){
        // Builds columns copies of the argument; a one-character argument gives exactly one full
        // printed line, and a longer one a proportionally longer run.
        String doubleLine = "";
        for (int i = 0; i < columns; i++) {
            doubleLine += character;
        }

        return doubleLine;
    }

    // Print a line with the given size (0-3) and alignment (0 left, 1 center, 2 right)
    public static void printLine(String text, int sizeType, int alignmentType){
        // Each array is a three-byte mode command that differs only in its last byte; sizeType
        // picks one, and a value outside 0 to 3 writes none, so the previous mode stays in force.
        byte[] mode = {0x1B,0x21,0x03};
        byte[] bold = {0x1B,0x21,0x08};
        byte[] underline = {0x1B,0x21,0x20};
        byte[] bigFont = {0x1B,0x21,0x10};

        try {
            // The mode is written before the alignment, and both come before the text they apply
            // to.
            switch (sizeType){
                case 0:
                    stream.write(mode);
                    break;
                case 1:
                    stream.write(bold);
                    break;
                case 2:
                    stream.write(underline);
                    break;
                case 3:
                    stream.write(bigFont);
                    break;
            }

            // Alignment bytes come from EscPosCommands; a value outside 0 to 2 writes nothing and
            // keeps the previous alignment.
            switch (alignmentType){
                case 0:
                    stream.write(EscPosCommands.ALIGN_LEFT);
                    break;
                case 1:
                    stream.write(EscPosCommands.ALIGN_CENTER);
                    break;
                case 2:
                    stream.write(EscPosCommands.ALIGN_RIGHT);
                    break;
            }

            // getBytes uses the platform default charset, which is one reason most callers strip
            // accents first.
            stream.write(text.getBytes());
            // Byte 10, the ASCII line feed, ends the line; the mode and alignment set above stay
            // active for any writeText that follows.
            stream.write(10);

        } catch (IOException e) {
            // Errors are swallowed here, so the caller keeps writing the remaining rows after the
            // stream has failed.
            e.printStackTrace();
        }
    }

    // Feed one line
    public static void newLine(){
        try {
            // One feed from EscPosCommands; like the other helpers it needs stream to be set.
            stream.write(EscPosCommands.LINE_FEED);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Cut thermal paper
    public static void cutPaper(){
        try {
            // Writes the cut command followed by one line feed; printItemLabels writes the cut
            // without this feed.
            stream.write(EscPosCommands.CUT_PAPER);
            stream.write(EscPosCommands.LINE_FEED);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Print logo
    public static void printLogo(Bitmap logo){

        try {
            // A null bitmap only logs an error and prints nothing; encoding and writing happen
            // only for a non-null bitmap.
            if (logo != null) {
                // Encode image
                byte[] imageEncoded = BitmapEncoder.encode(logo);

                // Centers the image; centering then stays until the next alignment change, which
                // the name header's printLine makes.
                stream.write(EscPosCommands.ALIGN_CENTER);
                try {
                    // A failed image write is caught by the inner handler and skips the trailing
                    // newLine.
                    stream.write(imageEncoded);
                    newLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Missing logos are logged, not thrown, so the rest of the header still prints.
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            // The outer handler catches Exception, so a failure from BitmapEncoder.encode, an
            // IOException from the alignment write or any runtime exception is logged and the job
            // goes on.
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    // Write raw text without changing the print mode
    public static void writeText(String text){
        try {
            // Sends the text bytes in the platform default charset, with no mode bytes and no line
            // feed, so rows built with it carry their own newline characters.
            stream.write(text.getBytes());
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    // Remove all accents (acentos) and cedilla (cedilha)
    public static String removeAccents(String value){
        // NFD splits each accented letter into a base letter and combining marks: Balcão becomes
        // Balca followed by the base o, and the pattern below drops the marks, giving Balcao. A
        // null value makes Normalizer.normalize throw NullPointerException, which the print
        // methods catch.
        value = Normalizer.normalize(value, Normalizer.Form.NFD);
        // Only characters in the combining diacritical marks block are removed, so a ç becomes c
        // while letters with no decomposition pass through unchanged.
        value = Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(value).replaceAll("");
        return value;
    }

    // Initialize printer
    public static boolean initPrinter(){
        // Writes reset, left alignment and normal size in that order; a failure on any write
        // returns false before columns is recomputed.
        try {
            stream.write(EscPosCommands.INIT);
            stream.write(EscPosCommands.ALIGN_LEFT);
            stream.write(EscPosCommands.NORMAL_SIZE);
            columns = AppConfig.paperWidth.equals("58mm") ? 32 : 48;
            return true;
        } catch (IOException e1) {
            // Only IOException is caught; a null stream throws NullPointerException to the caller.
            return false;
        }
    }

    // Print espacos
    public static String spaces(int espacos){
        // Returns a blank run of exactly the requested length for 0 to 42; any value outside that
        // range takes the default case, which returns one fixed longer run.
        String spaces = "";
        // Callers pass columns minus fixed label and value lengths, so on 32 columns the request
        // stays well within the listed cases for short values.
        switch (espacos) {
            case 0:
                spaces = "";
                break;
            case 1:
                spaces = " ";
                break;
            case 2:
                spaces = "  ";
                break;
            case 3:
                spaces = "   ";
                break;
            case 4:
                spaces = "    ";
                break;
            case 5:
                spaces = "     ";
                break;
            case 6:
                spaces = "      ";
                break;
            case 7:
                spaces = "       ";
                break;
            case 8:
                spaces = "        ";
                break;
            case 9:
                spaces = "         ";
                break;
            case 10:
                spaces = "          ";
                break;
            case 11:
                spaces = "           ";
                break;
            case 12:
                spaces = "            ";
                break;
            case 13:
                spaces = "             ";
                break;
            case 14:
                spaces = "              ";
                break;
            case 15:
                spaces = "               ";
                break;
            case 16:
                spaces = "                ";
                break;
            case 17:
                spaces = "                 ";
                break;
            case 18:
                spaces = "                  ";
                break;
            case 19:
                spaces = "                   ";
                break;
            case 20:
                spaces = "                    ";
                break;
            case 21:
                spaces = "                     ";
                break;
            case 22:
                spaces = "                      ";
                break;
            case 23:
                spaces = "                       ";
                break;
            case 24:
                spaces = "                        ";
                break;
            case 25:
                spaces = "                         ";
                break;
            case 26:
                spaces = "                          ";
                break;
            case 27:
                spaces = "                           ";
                break;
            case 28:
                spaces = "                            ";
                break;
            case 29:
                spaces = "                             ";
                break;
            case 30:
                spaces = "                              ";
                break;
            case 31:
                spaces = "                               ";
                break;
            case 32:
                spaces = "                                ";
                break;
            case 33:
                spaces = "                                 ";
                break;
            case 34:
                spaces = "                                  ";
                break;
            case 35:
                spaces = "                                   ";
                break;
            case 36:
                spaces = "                                    ";
                break;
            case 37:
                spaces = "                                     ";
                break;
            case 38:
                spaces = "                                      ";
                break;
            case 39:
                spaces = "                                       ";
                break;
            case 40:
                spaces = "                                        ";
                break;
            case 41:
                spaces = "                                         ";
                break;
            case 42:
                spaces = "                                          ";
                break;
            // Any count outside 0 to 42 returns this same run.
            default:
                spaces = "                                           ";
                break;
        }
        return spaces;
    }
}
