/*
 * Deletes the agreement held in the adapter's convenio field by setting its node, keyed by the
 * agreement name, to null under the repository reference.
 */
package app.ui;

import com.google.firebase.database.DatabaseReference;

import android.content.DialogInterface;

public final class RemoverConvenioListener implements DialogInterface.OnClickListener {
    private final ConvenioAdapter adapter;

    public RemoverConvenioListener(ConvenioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((DatabaseReference) adapter.convenioRepository.reference).child(adapter.convenio.getNome()).setValue(null);
    }
}
