/*
 * Dialog click handler with an empty body, for a button that needs no action.
 */
package app.listeners;

import android.content.DialogInterface;

final public class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
