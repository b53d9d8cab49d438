/*
 * Dialog click listener whose onClick does nothing, for buttons that need no action.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpClickListener7 implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
