/*
 * Serves as the "Não" button of the product removal dialog and does nothing, so no product or
 * photo is deleted.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelarProdutoListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        return;
    }
}
