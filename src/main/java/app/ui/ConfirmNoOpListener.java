/*
 * Dialog click listener that ignores the click, so the button runs no code.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmNoOpListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
