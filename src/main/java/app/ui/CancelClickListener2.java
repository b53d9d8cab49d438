/*
 * Dialog button listener whose click does nothing; closing is left to the dialog's own button
 * handling.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener2 implements DialogInterface.OnClickListener {
    public CancelClickListener2() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
