package app.ui;

import android.content.DialogInterface;

/**
 * Does nothing when clicked; it is used as the handler for buttons that only close the dialog.
 */
public final class NoOpClickListener4 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // não há nenhum comando aqui
    }
}
