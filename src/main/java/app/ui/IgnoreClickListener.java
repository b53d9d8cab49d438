package app.ui;

import android.content.DialogInterface;

/**
 * Descarta o diálogo sem ação alguma.
 */
public final class IgnoreClickListener implements DialogInterface.OnClickListener {

    /**
     * Does nothing; the dialog closes by itself after the click.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
