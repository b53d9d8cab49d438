/*
 * Confirms deletion of an open account once the typed text equals the code ContaAbertaAdapter
 * generated and showed in the dialog. On a match it writes null to three nodes for that account,
 * which removes them in the database. The first is its pending-payment entry under the customer
 * id; the other two are its full and summary history entries, nested by slices of the account's
 * cash-register id. A mismatch only shows "Número incorreto".
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.data.FirebaseProvider;
import app.order.print.Tab;
import app.sales.AppConstants;

public final class ConfirmarExclusaoContaListener implements DialogInterface.OnClickListener {

    public final ContaAbertaAdapter adapter;
    public final EditText input;
    public final Tab conta;

    public ConfirmarExclusaoContaListener(ContaAbertaAdapter adapter, EditText input, Tab conta) {
        this.adapter = adapter;
        this.input = input;
        this.conta = conta;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Both the typed text and the code it is compared with live on the adapter, so the most
        // recently generated code is the one any open dialog must match.
        adapter.textoDigitado = input.getText().toString();
        if(adapter.textoDigitado.equals(adapter.codigoConfirmacao)) {
            Tab contaASerRemovida = conta;
            FirebaseProvider.getReference()
                    .child(AppConstants.establishmentId)
                    .child("pagamentoPendente")
                    .child(contaASerRemovida.getIdCliente())
                    .child(contaASerRemovida.getId())
                    .setValue(null);

            FirebaseProvider.getReference()
                    .child(AppConstants.establishmentId)
                    .child("historicoPedidosContas")
                    .child(contaASerRemovida.getIdCaixa().substring(6, 8))
                    .child(contaASerRemovida.getIdCaixa().substring(2, 4))
                    .child(contaASerRemovida.getIdCaixa().substring(0, 2))
                    .child(contaASerRemovida.getIdCaixa())
                    .child(contaASerRemovida.getId())
                    .setValue(null);

            FirebaseProvider.getReference()
                    .child(AppConstants.establishmentId)
                    .child("historicoPedidosContasResumido")
                    .child(contaASerRemovida.getIdCaixa().substring(6, 8))
                    .child(contaASerRemovida.getIdCaixa().substring(2, 4))
                    .child(contaASerRemovida.getIdCaixa().substring(0, 2))
                    .child(contaASerRemovida.getIdCaixa())
                    .child(contaASerRemovida.getId())
                    .setValue(null);

            Toast.makeText(adapter.activity, "Conta removida", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(adapter.activity, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }
}
