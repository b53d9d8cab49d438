/*
 * Serves as the "NÃO" button of the supplier removal dialog; its click does nothing, so the
 * supplier stays in place.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelarFornecedorListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        return;
    }
}
