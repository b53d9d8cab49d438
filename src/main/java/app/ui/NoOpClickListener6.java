package app.ui;

import android.content.DialogInterface;

/**
 * Does nothing when clicked; it is the handler for the "Não" button in the delete-customer dialog.
 */
public final class NoOpClickListener6 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // não há nenhum comando aqui, pois se trata somente do botão "Não"
    }
}
