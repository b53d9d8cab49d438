/*
 * "Sim" handler for the customer delete dialog: it writes null to the customer's node under the
 * establishment's "clientes" and shows a toast. It reads the customer from
 * ClienteAdapter.clienteSelecionado when pressed, not from a value captured when the dialog
 * opened.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.data.FirebaseProvider;
import app.sales.AppConstants;

public final class RemoverClienteListener implements DialogInterface.OnClickListener {

    public final ClienteAdapter adapter;

    public RemoverClienteListener(ClienteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FirebaseProvider.getReference()
                .child(AppConstants.establishmentId)
                .child("clientes")
                .child(adapter.clienteSelecionado.getId())
                .setValue(null);


        Toast.makeText(adapter.activity, "Cliente removido com sucesso", Toast.LENGTH_SHORT).show();
    }
}
