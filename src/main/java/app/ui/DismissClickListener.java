/*
 * Dialog button listener that dismisses the dialog it is attached to on any click.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is passed in by the framework, so one instance can serve any number of
        // dialogs.
        dialog.dismiss();
    }
}
