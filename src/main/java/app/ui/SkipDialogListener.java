/*
 * Does nothing on click; the dialog is dismissed by the button itself.
 */
package app.ui;

import android.content.DialogInterface;

public final class SkipDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
