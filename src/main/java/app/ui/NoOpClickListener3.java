package app.ui;

import android.content.DialogInterface;

/**
 * Does nothing when clicked; it is the handler for the "Não" button in the remove-tab dialog.
 */
public final class NoOpClickListener3 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // não há nenhum comando aqui, pois se trata somente do botão "Não"
    }
}
