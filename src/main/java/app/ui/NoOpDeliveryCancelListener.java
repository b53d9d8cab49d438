/*
 * Empty "Não" handler of the delivery dialog; the dialog just closes.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpDeliveryCancelListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
    }
}
