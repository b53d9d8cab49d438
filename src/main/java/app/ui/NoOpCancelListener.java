/*
 * Empty dialog button handler; clicking the button only dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
    }
}
