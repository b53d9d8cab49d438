/*
 * Handles the confirm button of the agreement payment dialog. If the name field still shows its
 * placeholder, it only asks the user to pick an agreement. Otherwise it resets the screen fields
 * and buttons and deletes the agreement's charges from the database. If a printer is configured,
 * it then prints a receipt and offers the second copy and report dialogs. Finally it reloads the
 * agreement list if a search filter was active, and any exception along the way is only logged.
 */
package app.listeners;

import com.google.firebase.database.DatabaseReference;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

import java.io.IOException;
import java.util.Date;

import app.sales.AppConstants;
import app.data.FirebaseProvider;
import report.RelatorioException;
import app.config.AppConfig;

public final class ConvenioPaymentListener implements DialogInterface.OnClickListener {
    public final ControleConveniosActivity activity;

    public ConvenioPaymentListener(ControleConveniosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ControleConveniosActivity thisActivity = activity;
        // The name field holds the placeholder "Nome convênio" until an agreement is selected, so
        // comparing against that exact text is the only selection check here.
        if (thisActivity.nomeConvenioText.getText().toString().equals("Nome convênio")) {
            Toast.makeText(thisActivity, "Selecione o convênio", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(thisActivity, "Pagamento efetuado", Toast.LENGTH_SHORT).show();

                thisActivity.nomeConvenioText.getText().toString();
                // Each field goes back to the same placeholder strings, so a repeated click
                // without a new selection is refused by the check above.
                thisActivity.nomeConvenioText.setText("Nome convênio");
                thisActivity.contatoText.setText("Contato");
                thisActivity.telefoneText.setText("Celular");
                thisActivity.valorText.setText("R$");
                thisActivity.dataCriacaoText.setText("");

                // With the selection cleared, these buttons are disabled so no other action runs
                // against an empty form.
                thisActivity.btnEfetuarPagamento.setEnabled(false);
                thisActivity.btnPagamentoCarro.setEnabled(false);
                thisActivity.btnLimparPagamento.setEnabled(false);
                thisActivity.btnRelatorio.setEnabled(false);

                thisActivity.rgFormaPagamento.setVisibility(View.INVISIBLE);

                thisActivity.spOpcoesPagamento.setVisibility(View.INVISIBLE);

                // Date and hour come from one Date instance, so both stamps on the receipt
                // describe the same moment, formatted as "dd-MM-yyyy" and "HH:mm:ss".
                Date date = new Date();
                String data = app.util.DateFormatter.format("dd-MM-yyyy", date);
                String hourFormat = "HH:mm:ss";
                String hora = app.util.DateFormatter.format(hourFormat, date);

                FirebaseProvider.getReference().child(AppConstants.establishmentId).child("clientes");
                FirebaseProvider.getReference().child(AppConstants.establishmentId).child("historicoContas");

                // Removes the paid charges; the agreement itself stays
                String nome = thisActivity.selectedAgreement.getNome();
                ((DatabaseReference) thisActivity.cobrancaQuery).child(nome).setValue(null);

                // Printer failures are caught inside this branch, so they do not skip the search
                // reset that follows.
                if (AppConfig.printerConfigured) {
                    try {
                        // Connects only when no connection is open, reusing an existing one
                        // otherwise.
                        if (!app.sales.PrinterConnection.isConnected()) {
                            app.sales.PrinterConnection.connect();
                        }

                        Toast.makeText(thisActivity, "Pagamento efetuado", Toast.LENGTH_SHORT).show();
                        Toast.makeText(thisActivity, "Imprimindo comprovante...", Toast.LENGTH_SHORT).show();

                        // The receipt reads selectedAgreement, valorTotal and formaPagamento from
                        // the activity, which still hold their values even though the visible
                        // fields were cleared above.
                        app.sales.ReceiptPrinter.printPaymentReceipt(thisActivity.selectedAgreement, thisActivity.valorTotal, data, hora, thisActivity.formaPagamento);

                        // The second copy is offered only when printing is also enabled, because
                        // this call sits inside the printing branch.
                        if (AppConfig.segundaViaReciboSaida) {
                            thisActivity.showSecondCopyDialog(data, hora, thisActivity.formaPagamento);
                        }

                        // Shows the report dialog with whatever text the activity's builder holds
                        // at this moment.
                        thisActivity.showReportDialog(thisActivity.sb.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // When a search term was typed, it is cleared and convenioListener is attached
                // again so the list reloads without the filter.
                if (!thisActivity.etProcurar.getText().toString().isEmpty()) {
                    thisActivity.etProcurar.setText("");
                    thisActivity.convenioQuery.addValueEventListener(thisActivity.convenioListener);
                }
            } catch (Exception e) {
                // An exception here stops the remaining steps, but fields already reset stay reset
                // and nothing is reported to the user.
                e.printStackTrace();
            }
        }
    }
}
