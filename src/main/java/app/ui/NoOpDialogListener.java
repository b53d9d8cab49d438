package app.ui;

import android.content.DialogInterface;

/**
 * Listener de diálogo que não faz nada.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    /**
     * Closes the dialog without doing anything else.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {}

}
