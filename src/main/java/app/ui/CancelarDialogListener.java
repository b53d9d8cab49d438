/*
 * Dialog click handler with an empty body, so the dialog's default dismissal is its only effect.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelarDialogListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface d, int w) {
    }

    public CancelarDialogListener() {
    }
}
