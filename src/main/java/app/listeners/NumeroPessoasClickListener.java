/*
 * Dialog button handler that parses the typed party size. For a positive whole number it stores
 * the value in the activity, writes it to numeroPessoas under the current account in contas, and
 * shows it in parentheses on screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.PedidosPorMesaActivity;

import app.sales.AppConstants;
import app.data.FirebaseProvider;

// Anotações do callback:
// O OnClickListener pega o número digitado, valida se é maior que zero,
// atualiza dialogInput, numeroPessoas, o Firebase e a UI local.
public final class NumeroPessoasClickListener implements DialogInterface.OnClickListener {
    public final PedidosPorMesaActivity activity;
    public final EditText input;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The raw text is kept in dialogInput before parsing, so it is stored even when it later
        // proves invalid.
        this.activity.dialogInput = this.input.getText().toString();
        try {
            // Integer.parseInt rejects blanks, decimals and values beyond int range with a
            // NumberFormatException, which is caught below; for example "4" becomes 4 and the view
            // shows (4).
            int numero = Integer.parseInt(activity.dialogInput);
            if (numero > 0) {
                activity.numeroPessoas = numero;

                // Atualizar Firebase
                FirebaseProvider.database()
                        .child(AppConstants.establishmentId)
                        .child("contas").child(activity.contaId)
                        .child("numeroPessoas")
                        .setValue(activity.numeroPessoas);

                // Atualizar UI
                activity.peopleCountView.setText("(" + activity.numeroPessoas + ")");

                Toast.makeText(activity,
                        "Número de pessoas na mesa atualizado!",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Zero and negative numbers leave the activity field, the database and the view
                // unchanged.
                Toast.makeText(activity, "Número inválido", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(activity, "Número inválido", Toast.LENGTH_SHORT).show();
        }
    }
    public NumeroPessoasClickListener(PedidosPorMesaActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
}
