package app.ui;

import android.content.DialogInterface;

/**
 * Button handler that does nothing; the dialog closes on the click alone.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
    }
}
