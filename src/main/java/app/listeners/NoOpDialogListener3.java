/*
 * Dialog click handler that ignores the click and does nothing.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDialogListener3 implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) {}
}
