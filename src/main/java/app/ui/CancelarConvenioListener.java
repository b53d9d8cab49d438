/*
 * Handles a dialog button by doing nothing, so pressing it only closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelarConvenioListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        return;
    }
}
