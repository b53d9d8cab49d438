/*
 * Deletes the supplier it was built with by setting its node, keyed by supplier id, to null under
 * the repository's suppliers reference. It then shows a short "Fornecedor removido" toast in the
 * adapter's activity right after requesting the write, without waiting for the write to finish.
 */
package app.ui;

import com.google.firebase.database.DatabaseReference;

import android.content.DialogInterface;
import android.widget.Toast;

import app.order.print.Fornecedor;

public final class RemoverFornecedorListener implements DialogInterface.OnClickListener {
    private final FornecedorAdapter adapter;
    private final Fornecedor fornecedor;

    public RemoverFornecedorListener(FornecedorAdapter adapter, Fornecedor fornecedor) {
        this.adapter = adapter;
        this.fornecedor = fornecedor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((DatabaseReference) adapter.fornecedorRepository.fornecedoresRef).child(fornecedor.getId()).setValue(null);
        Toast.makeText(adapter.activity, "Fornecedor removido", Toast.LENGTH_SHORT).show();
    }
}
