/*
 * Dialog click listener whose onClick does nothing, for a button needing no action of its own.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelNoOpListener implements DialogInterface.OnClickListener {
    public CancelNoOpListener(){

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
