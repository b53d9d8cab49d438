package app.listeners;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so the dialog just closes.
 */
public final class IgnoreDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Empty to ignore action and simply close the dialog
    }
}
