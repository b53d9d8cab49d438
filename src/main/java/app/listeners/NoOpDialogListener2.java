package app.listeners;

import android.content.DialogInterface;

/**
 * Does nothing on click; an AlertDialog button dismisses the dialog by itself.
 */
final public class NoOpDialogListener2 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
