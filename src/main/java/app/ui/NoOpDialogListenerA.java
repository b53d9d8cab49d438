/*
 * Does nothing on click, so the button just closes its dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpDialogListenerA implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
