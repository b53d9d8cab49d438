/*
 * Dialog button handler with an empty body, so the click does nothing beyond the dialog's default
 * dismissal.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {}
}
